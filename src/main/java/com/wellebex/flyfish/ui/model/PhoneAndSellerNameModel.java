/*
 * Pairs two text values, compName and linkPhone, with plain getters and setters and no validation;
 * both start null.
 */
package com.wellebex.flyfish.ui.model;

public class PhoneAndSellerNameModel {
	private String compName;
	private String linkPhone;

	public String getCompName() {
		return compName;
	}
	public String getLinkPhone() {
		return linkPhone;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}
	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}
}
