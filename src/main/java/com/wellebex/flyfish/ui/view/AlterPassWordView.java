/*
 * View contract for a password-change screen: errors, phone pre-fill, return home.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;

public interface AlterPassWordView extends BaseView{
	void showValidateError(String msg);
	void initializeViews(String phone);
	void navigateToHome();
}
