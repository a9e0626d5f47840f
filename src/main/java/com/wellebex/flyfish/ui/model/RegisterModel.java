/*
 * Collects the values of one registration as String fields with plain getters and setters and no
 * checks. The fields are declared below the accessors, which has no effect on behaviour.
 */
package com.wellebex.flyfish.ui.model;

public class RegisterModel {
	public String getAdminNo() {
		return adminNo;
	}

	public String getCompName() {
		return compName;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getPlan() {
		return plan;
	}

	public String getReKey() {
		return reKey;
	}

	public String getSource() {
		return source;
	}

	public String getType() {
		return type;
	}

	public String getVerifyNo() {
		return verifyNo;
	}

	public void setAdminNo(String adminNo) {
		this.adminNo = adminNo;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public void setReKey(String reKey) {
		this.reKey = reKey;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVerifyNo(String verifyNo) {
		this.verifyNo = verifyNo;
	}

	private String adminNo;
	private String compName;
	private String linkPhone;
	private String name;
	/**
	 * Stored as given; nothing here compares it with reKey, so any check that the two match must
	 * be made by the caller.
	 */
	private String password;
	private String plan;
	/** 重复密码 **/
	private String reKey;
	private String source;
	private String type;
	/**
	 * Kept as text, so leading zeros in a code such as "0123" are preserved.
	 */
	private String verifyNo;

}
