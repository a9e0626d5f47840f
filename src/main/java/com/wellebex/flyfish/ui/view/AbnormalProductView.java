/*
 * Callback through which paged abnormal-goods results reach a screen.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.bean.AbnormalGoods;
import com.wellebex.flyfish.bean.Pager;

public interface AbnormalProductView {
	void getAndOrderData(Pager<AbnormalGoods> data);
}
