/*
 * Plain bean for version-update data: four string fields, each with a getter and setter and no
 * validation or conversion, so every value stays null until set.
 */
package com.wellebex.flyfish.ui.model;

/**
 * 版本更新model
 */
public class VersionUpdateModel {
	private String	android_version;
	private String	appDownloadUrl;
	/**
	 * Kept as a raw string; its allowed values are not checked here.
	 */
	private String	update_Mode;
	private String	versionCode;
	public String getAndroid_version() {
		return android_version;
	}
	public String getAppDownloadUrl() {
		return appDownloadUrl;
	}
	public String getUpdate_Mode() {
		return update_Mode;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public void setAndroid_version(String android_version) {
		this.android_version = android_version;
	}
	public void setAppDownloadUrl(String appDownloadUrl) {
		this.appDownloadUrl = appDownloadUrl;
	}
	public void setUpdate_Mode(String update_Mode) {
		this.update_Mode = update_Mode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
}
