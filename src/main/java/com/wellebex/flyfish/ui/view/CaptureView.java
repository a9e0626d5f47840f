/*
 * View contract for a capture screen: dialog refresh, two error kinds, showing a mac string,
 * closing.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.ui.activity.base.BaseView;

public interface CaptureView extends BaseView{
	void refreshDialog();
	void showVolleyError(String msg);
	void showValidateError(String msg);
	void showInfo(String mac);
	void closeActivity();
}
