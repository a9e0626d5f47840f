/*
 * View contract for a tabbed order screen: initializeViews pairs fragments with tab titles, and
 * both addData and refreshUI carry the row models together with a list of order-bill detail lists.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.model.RawsModel;

import java.util.List;

public interface OrderView {
	void abnormalOperation(String orderId, String status);
	void addData(List<RawsModel> list, List<List<OrderBillDetalsModel>> listModels);
	void refreshHead();
	void refreshUI(List<RawsModel> list, List<List<OrderBillDetalsModel>> listModels);
	void showValidateError(String msg);
	void initializeViews(List<BaseFragment> fragments, String[] tabTitles);
}
