/*
 * View contract for an operating-summary screen: refreshUI carries the models plus an isRefresh
 * flag, and errors arrive as validation or network messages.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.model.OperateSummaryModel;

import java.util.List;

public interface OperateSummaryView extends BaseView{
	void showValidateError(String msg);
	void showVolleyError(String msg);
	void refreshUI(List<OperateSummaryModel> list,boolean isRefresh);
}
