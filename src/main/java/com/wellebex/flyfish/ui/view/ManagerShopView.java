/*
 * View contract for a shop-management list: refreshUI and addData both take shop detail models,
 * errors arrive as validation or network messages, and the screen can return home.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.model.ManageShopDetailsModel;

import java.util.List;

public interface ManagerShopView extends BaseView{
	void showValidateError(String mag);
	void showVolleyError(String msg);
	void refreshUI(List<ManageShopDetailsModel> list);
	void addData(List<ManageShopDetailsModel> list);
	void navigateToHomePage();
}
