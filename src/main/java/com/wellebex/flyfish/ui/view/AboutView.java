/*
 * View contract whose only addition to BaseView is showing validation messages.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;

public interface AboutView extends BaseView{
	void showValidateError(String msg);
}
