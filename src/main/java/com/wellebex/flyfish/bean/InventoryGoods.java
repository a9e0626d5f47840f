/*
 * Extends the goods record with stock-count data: a count form id, the counted and difference
 * amounts, and an image link, all kept as strings. getRealAmt rounds the counted amount the same
 * way Goods.getStkAmt rounds stock.
 */
package com.wellebex.flyfish.bean;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class InventoryGoods extends Goods {

	/**
	 * gdsId;表主键<br/>
	 * chkFormId;盘点单流水号<br/>
	 * realAmt;盘点数量<br/>
	 * diffAmt;差异数量，相对于原数量<br/>
	 */
	private static final long serialVersionUID = 8934193091764056276L;
	private String gdsId, chkFormId, realAmt, diffAmt;;

	/** 商品原图 **/
	private String ossUrl;

	public String getChkFormId() {
		return chkFormId;
	}

	public String getDiffAmt() {
		return diffAmt;
	}

	public String getGdsId() {
		return gdsId;
	}

	public String getOssUrl() {
		return ossUrl;
	}

	/**
	 * Null or empty reads as "0". "7.5" reads as "8" under half-even rounding. Non-numeric text
	 * throws NumberFormatException.
	 */
	public String getRealAmt() {
		String temp = realAmt;
		if (temp == null || "".equals(temp))
			temp = "0";
		else
			temp = new DecimalFormat("0").format(new BigDecimal(realAmt));

		return temp;
	}

	public void setChkFormId(String chkFormId) {
		this.chkFormId = chkFormId;
	}

	public void setDiffAmt(String diffAmt) {
		this.diffAmt = diffAmt;
	}

	public void setGdsId(String gdsId) {
		this.gdsId = gdsId;
	}

	public void setOssUrl(String ossUrl) {
		this.ossUrl = ossUrl;
	}

	public void setRealAmt(String realAmt) {
		this.realAmt = realAmt;
	}

}
