/*
 * Pairs an account id with a phone number as two strings with getters and setters.
 */
package com.wellebex.flyfish.ui.model;

public class NoteValidateModel {
	 private String tolenId;//账号
	 private String phoneNo;//手机号
	 
	public String getPhoneNo() {
		return phoneNo;
	}
	public String getTolenId() {
		return tolenId;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public void setTolenId(String tolenId) {
		this.tolenId = tolenId;
	}
	 
	 
}
