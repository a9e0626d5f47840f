/*
 * Bundles the texts and addresses for one share action in public String fields with plain getters
 * and setters. The URL fields are kept as raw strings, so nothing checks their format or whether
 * they can be reached, and callers may write the fields directly without the setters.
 */
package com.wellebex.flyfish.ui.model;

public class ShareContentModel {
	public String shareContent;// 分享内容
	public String shareImageSmallUrl;// 小分享Logoicon
	public String shareImageUrl;// 大分享Logo
	public String shareTitle;// 分享标题
	public String shareUrl;// 点击分享跳转网址

	public String getShareContent() {
		return shareContent;
	}

	public String getShareImageSmallUrl() {
		return shareImageSmallUrl;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImageSmallUrl(String shareImageSmallUrl) {
		this.shareImageSmallUrl = shareImageSmallUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
