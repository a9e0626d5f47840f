/*
 * One row of analysis results carrying cls, gds, date and receiver location fields, with paging
 * fields from Pager and every value kept as a string. The sorting helpers in AnalysisRequestBase
 * reorder lists of these rows by parsing gdsFeeSum as a float and gdsNumSum as an integer, so
 * those two fields must hold numeric text for sorting to succeed.
 */
package com.wellebex.flyfish.bean;

public class CategoryReturnData extends Pager<CategoryReturnData>
		implements Cloneable {

	public final static String	CategoryTableDataBean	= "CategoryTableDataBean";

	private static final long	serialVersionUID		= -1829549178856056615L;
	private String				busiDate;

	private String				clsId;

	private String				clsName;

	private String				clsNo;

	private String				gdsFeeSum;

	private String				gdsFormat;

	private String				gdsId;

	private String				gdsName;

	private String				gdsNo;

	private String				gdsNumSum;

	private String				propUrl;

	private String				receiverCity;

	private String				receiverState;

	/**
	 * Explicit no-argument constructor; every field declared here starts as null.
	 */
	public CategoryReturnData() {}

	/**
	 * Object.clone makes a shallow field-by-field copy, which is allowed because the class
	 * implements Cloneable. The method stays protected, so only this package and subclasses can
	 * call it.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getBusiDate() {
		return busiDate;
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

	/**
	 * sortByFeesum parses this with Float.valueOf, so text such as 12.50 works but an empty string
	 * throws.
	 */
	public String getGdsFeeSum() {
		return gdsFeeSum;
	}

	public String getGdsFormat() {
		return gdsFormat;
	}

	public String getGdsId() {
		return gdsId;
	}

	public String getGdsName() {
		return gdsName;
	}

	public String getGdsNo() {
		return gdsNo;
	}

	/**
	 * sortByNums parses this with Integer.valueOf, so 12 works while 12.0 throws.
	 */
	public String getGdsNumSum() {
		return gdsNumSum;
	}

	public String getPropUrl() {
		return propUrl;
	}

	public String getReceiverCity() {
		return receiverCity;
	}

	public String getReceiverState() {
		return receiverState;
	}

	public void setBusiDate(String busiDate) {
		this.busiDate = busiDate;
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

	public void setGdsFeeSum(String gdsFeeSum) {
		this.gdsFeeSum = gdsFeeSum;
	}

	public void setGdsFormat(String gdsFormat) {
		this.gdsFormat = gdsFormat;
	}

	public void setGdsId(String gdsId) {
		this.gdsId = gdsId;
	}

	public void setGdsName(String gdsName) {
		this.gdsName = gdsName;
	}

	public void setGdsNo(String gdsNo) {
		this.gdsNo = gdsNo;
	}

	public void setGdsNumSum(String gdsNumSum) {
		this.gdsNumSum = gdsNumSum;
	}

	public void setPropUrl(String propUrl) {
		this.propUrl = propUrl;
	}

	public void setReceiverCity(String receiverCity) {
		this.receiverCity = receiverCity;
	}

	public void setReceiverState(String receiverState) {
		this.receiverState = receiverState;
	}
}
