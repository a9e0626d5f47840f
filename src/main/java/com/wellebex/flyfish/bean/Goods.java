/*
 * Carries one goods record as string fields with plain getters and setters, and inherits the
 * paging fields and Serializable from Pager. A few getters derive display values instead of
 * returning the raw field. The stock amount is rounded to a whole-number string, an empty spec
 * becomes a placeholder, and the name is parsed as HTML. formatFormat works only on its arguments
 * and reads or writes no field.
 */
package com.wellebex.flyfish.bean;

import android.text.Html;
import android.text.Spanned;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 
 * 采购入库/销售出库通用商品
 * 
 * 
 */
public class Goods extends Pager {

	/**
	 * Holds the three codes "2", "1" and "0" in that order, shared by every caller.
	 */
	public static final String[] GOODS_TYPE_ALL = new String[] { "2", "1", "0" };

	/**
	 * id;当前行流水号<br/>
	 * title;名称<br/>
	 * clsName;大类名称<br/>
	 * calName;中类名称<br/>
	 * imgPath;商品图片<br/>
	 * gdsCode;商品条码<br/>
	 * spec;货号<br/>
	 * stkAmt;库存数量<br/>
	 * gdsSelPrice;零售价<br/>
	 * clsId;大类主键<br/>
	 * calId;中类主键<br/>
	 * clsNo;大类编号<br/>
	 * numIid;淘宝商品id，对应outerId或ExtId(淘宝商品id，对应outerId或ExtId)<br/>
	 * outerSkuId;商品Sku的id(淘宝商品Sku的id)<br/>
	 * propUrl;淘口令<br/>
	 * lockFlag;0：已锁定；1：已解锁<br/>
	 * gdsNo;条码ID<br/>
	 * artNo;货号<br/>
	 * gdsFlag;0：主条码；1：附加条码<br/>
	 * master;“CHB”，主条码；“:”，附加条码<br/>
	 * gdsPact;合同<br/>
	 * gdsNormPact;合同规格<br/>
	 * remark;商品备注<br/>
	 */

	private String id;
	/**
	 * Amounts and prices are kept exactly as set. Only stkAmt is normalised, and only when it is
	 * read through getStkAmt.
	 */
	private String title, clsName, calName, imgPath, gdsCode, spec, stkAmt, gdsSelPrice;
	private String clsId, calId, clsNo, gdsNo, artNo, gdsFlag, gdsFormat, gdsName, gdsPact, gdsNormPact, remark;
	private String master;
	/** 商品状态 ，0：正常，1：无效,下架商品 */
	private String gdsStatus;
	private String numIid, outerSkuId, propUrl, lockFlag;

	/** 干什么用的？？？ */
	private String infoBottomClick;

	/** 是否被选中 **/
	private boolean isSelected;

	public String getArtNo() {
		return artNo;
	}

	public String getCalId() {
		return calId;
	}

	public String getCalName() {
		return calName;
	}

	public String getClsId() {
		return clsId;
	}

	public String getClsName() {
		return clsName;
	}

	public String getClsNo() {
		return clsNo;
	}

	public String getGdsCode() {
		return gdsCode;
	}

	public String getGdsFlag() {
		return gdsFlag;
	}

	/**
	 * 序列化字符装变成 数组，长度不超 表长度 多余的 位数截断 编码 以 冒号分割 前面丑的删除 超多7位 的 保留前面7位
	 * 
	 * @param strList
	 * @param tableSize
	 * @return
	 */
	public String[] formatFormat(String[] strList, int tableSize) {
		// The output length is the smaller of the input length and tableSize. With 5 strings and
		// tableSize 3, only the first 3 are kept and the rest are dropped.
		int l = strList.length > tableSize ? tableSize : strList.length;
		String[] table = new String[l];
		for (int i = 0; i < l; i++) {
			// Only the text after the first colon is kept, so "size:XL" gives "XL" and "a:b:c"
			// gives "b:c". A null element throws NullPointerException here.
			int colonPosition = strList[i].indexOf(":");
			if (colonPosition != -1)
				table[i] = strList[i].substring(colonPosition + 1);
			else
				table[i] = strList[i];
			// The cap applies after the prefix is cut, so "color:RedWineDark" first becomes
			// "RedWineDark" (11 chars) and then "RedWine".
			if (table[i].length() > 7)
				table[i] = table[i].substring(0, 7);
		}
		return table;
	}

	public String getGdsFormat() {
		return gdsFormat;
	}

	public String getGdsFormatStr() {
		// Only the empty string is replaced by the placeholder. A null gdsFormat is returned as
		// null.
		return ("".equals(gdsFormat)) ? "无规格" : gdsFormat;
	}

	public String getGdsName() {
		return gdsName;
	}

	public Spanned getGdsNameFormHtml() {
		// Parses gdsName as HTML, so markup in it renders as styled text instead of showing as
		// tags.
		return Html.fromHtml(gdsName);
	}

	public String getGdsNo() {
		return gdsNo;
	}

	public String getGdsNormPact() {
		return gdsNormPact;
	}

	public String getGdsPact() {
		return gdsPact;
	}

	public String getGdsSelPrice() {
		return gdsSelPrice;
	}

	public String getGdsStatus() {
		return gdsStatus;
	}

	public String getId() {
		return id;
	}

	public String getImgPath() {
		return imgPath;
	}

	@Deprecated
	public String getInfoBottomClick() {
		return infoBottomClick;
	}

	public String getLockFlag() {
		return lockFlag;
	}

	public String getMaster() {
		return master;
	}

	public String getNumIid() {
		return numIid;
	}

	public String getOuterSkuId() {
		return outerSkuId;
	}

	public String getPropUrl() {
		return propUrl;
	}

	public String getRemark() {
		return remark;
	}

	public String getSpec() {
		return spec;
	}

	public String getStkAmt() {
		// Null or empty gives "0". Otherwise the value is parsed as BigDecimal and printed with no
		// fraction digits under DecimalFormat's default half-even rounding, so "12.5" gives "12",
		// "13.5" gives "14" and "3.00" gives "3". Non-numeric text makes the BigDecimal
		// constructor throw NumberFormatException.
		String temp = stkAmt;
		if (temp == null || "".equals(temp))
			temp = "0";
		else
			temp = new DecimalFormat("0").format(new BigDecimal(stkAmt));

		return temp;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setArtNo(String artNo) {
		this.artNo = artNo;
	}

	public void setCalId(String calId) {
		this.calId = calId;
	}

	public void setCalName(String calName) {
		this.calName = calName;
	}

	public void setClsId(String clsId) {
		this.clsId = clsId;
	}

	public void setClsName(String clsName) {
		this.clsName = clsName;
	}

	public void setClsNo(String clsNo) {
		this.clsNo = clsNo;
	}

	public void setGdsCode(String gdsCode) {
		this.gdsCode = gdsCode;
	}

	public void setGdsFlag(String gdsFlag) {
		this.gdsFlag = gdsFlag;
	}

	public void setGdsFormat(String gdsFormat) {
		this.gdsFormat = gdsFormat;
	}

	public void setGdsName(String gdsName) {
		this.gdsName = gdsName;
	}

	public void setGdsNo(String gdsNo) {
		this.gdsNo = gdsNo;
	}

	public void setGdsNormPact(String gdsNormPact) {
		this.gdsNormPact = gdsNormPact;
	}

	public void setGdsPact(String gdsPact) {
		this.gdsPact = gdsPact;
	}

	public void setGdsSelPrice(String gdsSelPrice) {
		this.gdsSelPrice = gdsSelPrice;
	}

	public void setGdsStatus(String gdsStatus) {
		this.gdsStatus = gdsStatus;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	@Deprecated
	public void setInfoBottomClick(String infoBottomClick) {
		this.infoBottomClick = infoBottomClick;
	}

	public void setLockFlag(String lockFlag) {
		this.lockFlag = lockFlag;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public void setNumIid(String numIid) {
		this.numIid = numIid;
	}

	public void setOuterSkuId(String outerSkuId) {
		this.outerSkuId = outerSkuId;
	}

	public void setPropUrl(String propUrl) {
		this.propUrl = propUrl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Selection flag kept beside the data. Nothing in this class reads it except isSelected.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	/**
	 * Stored unchanged, and rounding happens on every read, so no getter returns the raw string
	 * with its fraction.
	 */
	public void setStkAmt(String stkAmt) {
		this.stkAmt = stkAmt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
