/*
 * Holds one user's account and session data as a mutable bean with plain getters and setters, plus
 * public string constants such as "mac" and "tokenId" that nothing in this class reads. Apart from
 * isFirstLogin, every field starts null until its setter runs.
 */
package com.wellebex.flyfish.ui.model;

import java.util.List;

public class UserInfo {
	public static final String	MAC			= "mac";
	public static final String	SELLERNAME	= "sellerName";
	public static final String	STARTACC	= "startAcc";
	public static final String	TOKENID		= "tokenId";
	public static final String	USERININFO	= "userinfo";
	public static final String	USERNAME	= "userName";
	public static final String	USERTYPE	= "userType";
	/**
	 * Unlike the constants above, these three are not final and can be reassigned at run time.
	 */
	public static String islogin = "isLogin";
	public static String iFLogin = "isFirstLogin";
	public static String versionInfo = "versionInfo";
	private String loginName;
	private String tokenId;
	private String startAcc;
	private String adminName;
	private String versionCode;
	private String isGuest;
	private String mac;
	private String userType;
	private String userPassword;
	/**
	 * Starts as true, so a new instance counts as a first login until setIsFirstLogin(false) is
	 * called.
	 */
	private Boolean isFirstLogin = true;
	private List<FlowModel> list;
	
	public String getAdminName() {
		return adminName;
	}
	public Boolean getIsFirstLogin() {
		return isFirstLogin;
	}
	public String getIsGuest() {
		return isGuest;
	}
	public List<FlowModel> getList() {
		return list;
	}
	public String getLoginName() {
		return loginName;
	}
	public String getMac() {
		return mac;
	}
	public String getStartAcc() {
		return startAcc;
	}
	public String getTokenId() {
		return tokenId;
	}
	/**
	 * Plain string concatenation: adminName "shop" and loginName "amy" give "shopamy", and a null
	 * field becomes the text "null".
	 */
	public String getUniqueKey() {
		return adminName + loginName;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public String getUserType() {
		return userType;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}
	public void setIsFirstLogin(Boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
	public void setIsGuest(String isGuest) {
		this.isGuest = isGuest;
	}
	public void setList(List<FlowModel> list) {
		this.list = list;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setStartAcc(String startAcc) {
		this.startAcc = startAcc;
	}
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
}
