/*
 * Describes one shop entry with public String fields and plain accessors. It is Serializable, and
 * since every instance field is a String, standard Java serialization can write it out and read it
 * back.
 */
package com.wellebex.flyfish.ui.model;

import java.io.Serializable;

public class SelectShopModel implements Serializable {

	/**
	 * Fixed serialization version; changing it stops previously serialized instances from being
	 * read back.
	 */
	private static final long serialVersionUID = -7934039726505489939L;
	public String id;
	public String platType;
	public String shopNick;
	public String shopNum;
	public String shopTitle;

	public String getId() {
		return id;
	}

	public String getPlatType() {
		return platType;
	}

	public String getShopNick() {
		return shopNick;
	}

	public String getShopNum() {
		return shopNum;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPlatType(String platType) {
		this.platType = platType;
	}

	public void setShopNick(String shopNick) {
		this.shopNick = shopNick;
	}

	public void setShopNum(String shopNum) {
		this.shopNum = shopNum;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}
}
