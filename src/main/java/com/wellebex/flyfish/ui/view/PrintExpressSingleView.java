/*
 * View contract for printing express slips: refreshUI takes print models with an integer list
 * state, printExpress takes row models, and errors arrive as text.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.model.PrintExpressModel;
import com.wellebex.flyfish.ui.model.RawsModel;

import java.util.List;

public interface PrintExpressSingleView extends BaseView{
	void showValidateError(String msg);
	void showVolleyError(String toastMsg);
	void refreshUI(List<PrintExpressModel> list, int listState);
	void printExpress(List<RawsModel> list);
}
