package com.wellebex.flyfish.ui.view;

import android.view.View;

import com.wellebex.flyfish.ui.activity.base.BaseFragment;

import java.util.List;

/**
 * Does not extend BaseView; initializeViews receives the fragment list and the tab view list
 * together.
 */
public interface MainView {
	/**
	 *未读提示显示
	 * @param unreadCnt
	 * @param b
	 */
	void refreshUI(String unreadCnt, boolean b);
	/**
	 * @param initCustomConfigView
	 * @param drawableResId
	 * @param showProgress 
	 *主线程自己对账权鉴
	 */
	void showAuthorizedDialog(boolean initCustomConfigView, int drawableResId, boolean showProgress);
	void initializeViews(List<BaseFragment> fragments, List<View> tabT);
	void showValidateError(String msg);
}
