/*
 * View contract for the home screen: menu items, a banner image array, a staff-count block, and a
 * sync result string with a boolean flag.
 */
package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.bean.view.IndexMenu;

import java.util.List;

import org.json.JSONArray;

public interface IndexView {
	/**
	 * 获取首页菜单
	 * @param indexMenus
	 */
	void getIndexMenus(List<IndexMenu> indexMenus);
	/**
	 * 设置轮播图
	 * @param bannerImage
	 */
	void setBannerImages(JSONArray bannerImage);
	/**
	 * 员工数量未0不让用
	 */
	void navigateStaffSize();
	void setSynStatus(String result, boolean boo);
}
