/*
 * View contract for the login screen: errors, phone pre-fill, and navigation to home,
 * registration, password reset or an industry page.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;

public interface LoginView extends BaseView{
	void showValidateError(String msg);
	void navigateToHomePage();
	void initializeViews(String phone);
	void navigateToRegiester();
	void navigateForgetPassword();
	void navigateIndustry(String industry);
}
