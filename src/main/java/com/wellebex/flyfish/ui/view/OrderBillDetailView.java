/*
 * View contract for an order-bill detail screen: bill list, bottom state, check state with a
 * second string, send result, and validation or network errors.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.model.OrderBillModel;

import java.util.List;

public interface OrderBillDetailView extends BaseView{
	void refreshUI(List<OrderBillModel> list);
	void refreshButtom(String state);
	void showValidateError(String msg);
	void refreshCheckState(String msg, String list);
	void showVolleyError(String msg);
	void sendOrder(String result);
}
