package com.wellebex.flyfish.ui.model;

/**
 * One system message (TR01005 item), also stored in the local sys_info table per account.
 */
public class SystemInfoDatils {
	private String id;
	private String title;
	private String content;
	private String createTime;
	/** The account the message belongs to (UserInfo.getUniqueKey()). */
	private String accountSole;
	private boolean isRead;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getAccountSole() {
		return accountSole;
	}

	public void setAccountSole(String accountSole) {
		this.accountSole = accountSole;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
}
