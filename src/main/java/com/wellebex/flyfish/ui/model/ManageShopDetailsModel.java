/*
 * Holds one shop's authorization record: access and refresh tokens, auth status, authorization
 * time, id, platform type, nick and title. All fields are public strings with matching getters and
 * setters, and no value is checked or converted.
 */
package com.wellebex.flyfish.ui.model;

public class ManageShopDetailsModel {
	public String accessToken;
	/**
	 * authStatus and createAuthTime are strings, so parsing a status code or a time is left to the
	 * caller.
	 */
	public String authStatus;
	public String createAuthTime;
	public String id;
	public String platType;
	public String refreshToken;
	public String shopNick;
	public String shopTitle;

	public String getAccessToken() {
		return accessToken;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public String getCreateAuthTime() {
		return createAuthTime;
	}

	public String getId() {
		return id;
	}

	public String getPlatType() {
		return platType;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getShopNick() {
		return shopNick;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public void setCreateAuthTime(String createAuthTime) {
		this.createAuthTime = createAuthTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPlatType(String platType) {
		this.platType = platType;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setShopNick(String shopNick) {
		this.shopNick = shopNick;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

}
