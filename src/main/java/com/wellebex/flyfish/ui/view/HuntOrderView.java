/*
 * View contract for an order-search screen: refreshUI and addData both take order lists, and
 * errors arrive as validation or network messages.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.model.OrderBillModel;

import java.util.List;

public interface HuntOrderView extends BaseView{
	void showValidateError(String msg);
	void showVolleyError(String msg);
	void refreshUI(List<OrderBillModel> list);
	void addData(List<OrderBillModel> list);
}
