/*
 * View contract for an entry screen: errors, then login or registration.
 */
package com.wellebex.flyfish.ui.view;

public interface GuideView {
	void showValidateError(String msg);
	void navigateToLoginPage();
	void navigateToRegisterPage();
}
