/*
 * View contract for recovering a seller account: errors carry the phone, and the screen can go
 * home or to login.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;

public interface FindSellerBackView extends BaseView{
	void showValidateError(String msg,String phone);
	void navigateToHome();
	void initializeViews(String phone);
	void navigateToLogin();
	void refreshUI(String msg,String type);
	void setCode();
}
