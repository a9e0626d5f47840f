/*
 * Holds the latest release data as three public strings, android_version, appDownloadUrl and
 * versionCode. They can be read and written directly or through the accessors.
 */
package com.wellebex.flyfish.ui.model;

/**最新下载
 */

public class DownloadVersion {
    public String android_version;
  
    public String appDownloadUrl;

	public String getAndroid_version() {
		return android_version;
	}

	public String getAppDownloadUrl() {
		return appDownloadUrl;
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

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * This field is declared after the methods that use it, which Java allows for instance fields
	 * read inside methods.
	 */
	public String versionCode;
}
