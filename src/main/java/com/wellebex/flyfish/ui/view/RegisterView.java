/*
 * View contract for registration: shows a code, reports errors with the phone, and navigates
 * onward.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;

public interface RegisterView extends BaseView{
	void showCode();
	void navigateToLoginPage();
	void showValidateError(String msg,String phone);
	void navigateToGetCodePage();
}
