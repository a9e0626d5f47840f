/*
 * Holds one authorized shop and its platform as plain strings: ids, icon links for enabled and
 * disabled states, the platform name, an order status code and two links. Nothing here validates
 * or converts the codes. shopType and isNeedOrder must therefore be compared as strings, for
 * example "-1" rather than -1.
 */
package com.wellebex.flyfish.bean;

/**
 * 
 * 查询用户的授权店铺信息 关联店铺平台<br/>
 * 
 *
 */
public class ShopPlatform {

	/**
	 * id;授权店铺表的主键<br/>
	 * shopType;授权店铺的平台类型，1:淘宝，2:京东<br/>
	 * iconUri;启用状态的平台图标链接<br/>
	 * invalidIconUri;未启用状态的平台图标链接<br/>
	 * data;授权的淘宝用户id，授权的京东用户id<br/>
	 * platName;平台名称<br/>
	 * isNeedOrder;只有在使用餐道订货只该字段才有意义<br/>
	 * -1：店铺授权订货数据重拉中<br/>
	 * 0：未使用餐道订货<br/>
	 * 1：使用餐道订货<br/>
	 * 2：门禁密码错误<br/>
	 * 3:店铺授权过期-绑定宝订货<br/>
	 * 4:店铺授权过期(未绑定宝订货)<br/>
	 * authoriedUrl;店铺授权链接<br/>
	 * orderUrl;授权后的店铺订货跳转链接<br/>
	 */
	/** 授权的店铺信息 **/
	private String id, shopType, iconUri, invalidIconUri, data, platName, isNeedOrder, authoriedUrl, orderUrl;

	public String getAuthoriedUrl() {
		return authoriedUrl;
	}

	public String getData() {
		return data;
	}

	/**
	 * The enabled and disabled icons have separate getters, so the caller picks iconUri or
	 * invalidIconUri based on the state it shows.
	 */
	public String getIconUri() {
		return iconUri;
	}

	public String getId() {
		return id;
	}

	public String getInvalidIconUri() {
		return invalidIconUri;
	}

	/**
	 * Returns the raw status string. An absent value is null, not "0".
	 */
	public String getIsNeedOrder() {
		return isNeedOrder;
	}

	public String getOrderUrl() {
		return orderUrl;
	}

	public String getPlatName() {
		return platName;
	}

	public String getShopType() {
		return shopType;
	}

	public void setAuthoriedUrl(String authoriedUrl) {
		this.authoriedUrl = authoriedUrl;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInvalidIconUri(String invalidIconUri) {
		this.invalidIconUri = invalidIconUri;
	}

	public void setIsNeedOrder(String isNeedOrder) {
		this.isNeedOrder = isNeedOrder;
	}

	public void setOrderUrl(String orderUrl) {
		this.orderUrl = orderUrl;
	}

	public void setPlatName(String platName) {
		this.platName = platName;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

}
