/*
 * View contract for a scan-order screen: order lists, bottom status, abnormal-order actions and
 * validation errors; it does not extend BaseView.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.model.OrderBillModel;

import java.util.List;

public interface ScanOrderView {
	void refreshUI(List<OrderBillModel> list);
	void refreshButtom(String status);
	void abnormalOperation(String orderId, String status);
	void addData(List<OrderBillModel> list);
	void showValidateError(String msg);
}
