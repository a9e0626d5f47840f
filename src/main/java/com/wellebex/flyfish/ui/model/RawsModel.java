/*
 * Holds one row of order data as mutable fields, all String except one boolean flag and one nested
 * list, each with a getter and setter that store and return values unchanged. No parsing,
 * defaulting or cross-field check happens, so fees, counts, times and statuses stay as text and
 * unset fields stay null. Unlike OrderBillModel it does not implement Serializable, and its detail
 * data is a list of lists of OrderBillDetalsModel rather than a flat list.
 */
package com.wellebex.flyfish.ui.model;

import java.util.List;

public class RawsModel {
	private String buyerMessage;
	private String buyerNick;
	private String functionId;
	private String gdsFee;
	private String gdsNum;
	private String id;
	/**
	 * Independent of the String scanStatus field; each of the two setScanStatus overloads writes
	 * only one of them, so the two can disagree.
	 */
	private boolean isScanStatus;
	private String lockStatus;
	private String logisName;
	private String logisNum;
	private String logisPrintStatus;
	private String logisticsLogo;
	/**
	 * Separate from receiverMobile; setting one does not touch the other.
	 */
	private String mobile;
	private String orderNo;
	private String packageCenter;
	private String packageCenterName;
	private String payStatus;
	/**
	 * Held as text; no date parsing or time zone handling happens in this class.
	 */
	private String payTime;
	/**
	 * Kept as received, so "0" and "0.00" remain different strings.
	 */
	private String postFee;
	private String questionStatus;
	private String receiverAddress;
	private String receiverCity;
	private String receiverDistrict;
	/**
	 * Stored as its own value, not built from receiverState, receiverCity, receiverDistrict and
	 * receiverAddress, so changing those leaves this field as it was.
	 */
	private String receiverFullAddress;
	private String receiverMobile;
	private String receiverName;
	private String receiverState;
	private String records;
	private String refundStatus;
	private String scanStatus;
	private String sellerFlag;
	private String sellerMemo;
	private String sendAddress;
	private String sendStatus;
	private String senderName;
	private String shopNick;
	private String shopPlatType;
	/**
	 * Separate from receiverAddress and receiverFullAddress; nothing here derives one from
	 * another.
	 */
	private String shortAddress;
	private String status;
	private String templateId;
	/**
	 * The outer list groups inner lists of detail entries; e.g. one group of three entries
	 * followed by one group of one gives mChild.size() == 2 and mChild.get(1).size() == 1. Either
	 * level may be null or empty, and no accessor checks for that.
	 */
	private List<List<OrderBillDetalsModel>> mChild;

	public String getBuyerMessage() {
		return buyerMessage;
	}

	public String getBuyerNick() {
		return buyerNick;
	}

	public String getFunctionId() {
		return functionId;
	}

	public String getGdsFee() {
		return gdsFee;
	}

	public String getGdsNum() {
		return gdsNum;
	}

	public String getId() {
		return id;
	}

	public String getLockStatus() {
		return lockStatus;
	}

	public String getLogisName() {
		return logisName;
	}

	public String getLogisNum() {
		return logisNum;
	}

	public String getLogisPrintStatus() {
		return logisPrintStatus;
	}

	public String getLogisticsLogo() {
		return logisticsLogo;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPackageCenter() {
		return packageCenter;
	}

	public String getPackageCenterName() {
		return packageCenterName;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getPostFee() {
		return postFee;
	}

	public String getQuestionStatus() {
		return questionStatus;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getReceiverCity() {
		return receiverCity;
	}

	public String getReceiverDistrict() {
		return receiverDistrict;
	}

	public String getReceiverFullAddress() {
		return receiverFullAddress;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverState() {
		return receiverState;
	}

	public String getRecords() {
		return records;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	/**
	 * Reads the String field; the boolean field is read by isScanStatus.
	 */
	public String getScanStatus() {
		return scanStatus;
	}

	public String getSellerFlag() {
		return sellerFlag;
	}

	public String getSellerMemo() {
		return sellerMemo;
	}

	public String getSendAddress() {
		return sendAddress;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getShopNick() {
		return shopNick;
	}

	public String getShopPlatType() {
		return shopPlatType;
	}

	public String getShortAddress() {
		return shortAddress;
	}

	public String getStatus() {
		return status;
	}

	public String getTemplateId() {
		return templateId;
	}

	/**
	 * Returns the stored outer list itself, so edits to it or to any inner list are shared with
	 * this object. JavaBeans introspection derives the property name mChild from getmChild and
	 * setmChild.
	 */
	public List<List<OrderBillDetalsModel>> getmChild() {
		return mChild;
	}

	public boolean isScanStatus() {
		return isScanStatus;
	}

	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}

	public void setBuyerNick(String buyerNick) {
		this.buyerNick = buyerNick;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public void setGdsFee(String gdsFee) {
		this.gdsFee = gdsFee;
	}

	public void setGdsNum(String gdsNum) {
		this.gdsNum = gdsNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLockStatus(String lockStatus) {
		this.lockStatus = lockStatus;
	}

	public void setLogisName(String logisName) {
		this.logisName = logisName;
	}

	public void setLogisNum(String logisNum) {
		this.logisNum = logisNum;
	}

	public void setLogisPrintStatus(String logisPrintStatus) {
		this.logisPrintStatus = logisPrintStatus;
	}

	public void setLogisticsLogo(String logisticsLogo) {
		this.logisticsLogo = logisticsLogo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPackageCenter(String packageCenter) {
		this.packageCenter = packageCenter;
	}

	public void setPackageCenterName(String packageCenterName) {
		this.packageCenterName = packageCenterName;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setPostFee(String postFee) {
		this.postFee = postFee;
	}

	public void setQuestionStatus(String questionStatus) {
		this.questionStatus = questionStatus;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public void setReceiverCity(String receiverCity) {
		this.receiverCity = receiverCity;
	}

	public void setReceiverDistrict(String receiverDistrict) {
		this.receiverDistrict = receiverDistrict;
	}

	public void setReceiverFullAddress(String receiverFullAddress) {
		this.receiverFullAddress = receiverFullAddress;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setReceiverState(String receiverState) {
		this.receiverState = receiverState;
	}

	public void setRecords(String records) {
		this.records = records;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	/**
	 * A String argument selects this overload and updates only scanStatus; a null argument can
	 * only match here.
	 */
	public void setScanStatus(String scanStatus) {
		this.scanStatus = scanStatus;
	}
	/**
	 * A boolean argument selects this overload and updates only isScanStatus, e.g.
	 * setScanStatus(false) leaves the String field as it was.
	 */
	public void setScanStatus(boolean isScanStatus) {
		this.isScanStatus = isScanStatus;
	}

	public void setSellerFlag(String sellerFlag) {
		this.sellerFlag = sellerFlag;
	}

	public void setSellerMemo(String sellerMemo) {
		this.sellerMemo = sellerMemo;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setShopNick(String shopNick) {
		this.shopNick = shopNick;
	}

	public void setShopPlatType(String shopPlatType) {
		this.shopPlatType = shopPlatType;
	}

	public void setShortAddress(String shortAddress) {
		this.shortAddress = shortAddress;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	/**
	 * Keeps the caller's list by reference, with no copy of either the outer or the inner lists.
	 */
	public void setmChild(List<List<OrderBillDetalsModel>> mChild) {
		this.mChild = mChild;
	}

}
