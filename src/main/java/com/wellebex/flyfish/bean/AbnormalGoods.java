/*
 * Holds one goods record for display, with paging fields inherited from Pager and every attribute
 * kept as a string behind a plain getter and setter. Apart from the accessors, getSpecStr is the
 * only derived value: it gives the UI a label instead of an empty specification.
 */
package com.wellebex.flyfish.bean;

public class AbnormalGoods extends Pager {

	/**
	 * Fixed serialization version for this class; changing it makes previously serialized copies
	 * unreadable.
	 */
	private static final long serialVersionUID = -6840642087197633400L;

	private String artNo;// 货号
	private String barcode;// 条形码
	private String downNotice;// 是否已下架1： 是
	private String id;// 商品id

	private String master;// 商品规格
	private String numIid;
	private String outerId;
	private String outerSkuId;

	private String platType;
	private String propUrl;
	private String shopId;
	private String shopNick;
	/**
	 * Raw specification text; read it through getSpecStr wherever an empty value should show a
	 * label instead.
	 */
	private String spec;
	private String title;

	public String getArtNo() {
		return artNo;
	}

	public String getBarcode() {
		return barcode;
	}

	public String getDownNotice() {
		return downNotice;
	}

	public String getId() {
		return id;
	}

	public String getMaster() {
		return master;
	}

	public String getNumIid() {
		return numIid;
	}

	public String getOuterId() {
		return outerId;
	}

	public String getOuterSkuId() {
		return outerSkuId;
	}

	public String getPlatType() {
		return platType;
	}

	public String getPropUrl() {
		return propUrl;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopNick() {
		return shopNick;
	}

	public String getSpec() {
		return spec;
	}

	/**
	 * Only the exact empty string is replaced: spec "" yields 无规格 and spec "红色" yields 红色. A null
	 * spec is returned as null because "".equals(null) is false.
	 */
	public String getSpecStr() {

		return "".equals(spec) ? "无规格" : spec;
	}

	public String getTitle() {
		return title;
	}

	public void setArtNo(String artNo) {
		this.artNo = artNo;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setDownNotice(String downNotice) {
		this.downNotice = downNotice;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public void setNumIid(String numIid) {
		this.numIid = numIid;
	}

	public void setOuterId(String outerId) {
		this.outerId = outerId;
	}

	public void setOuterSkuId(String outerSkuId) {
		this.outerSkuId = outerSkuId;
	}

	public void setPlatType(String platType) {
		this.platType = platType;
	}

	public void setPropUrl(String propUrl) {
		this.propUrl = propUrl;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopNick(String shopNick) {
		this.shopNick = shopNick;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
