/*
 * Holds one order record as a mutable set of values: each field starts null or false and changes
 * only through its setter, and each getter returns the stored value unchanged. Amounts, counts,
 * times and statuses are all kept as String, so no parsing, formatting or range check happens here
 * and any conversion is up to the caller. Because the class is Serializable, an instance, together
 * with the list it holds, can be written out and read back with standard Java serialization.
 */
package com.wellebex.flyfish.ui.model;

import java.io.Serializable;
import java.util.List;

public class OrderBillModel implements Serializable {
	/**
	 * Fixed stream version for serialization; changing it makes instances written with the old
	 * value fail to read back with an InvalidClassException.
	 */
	private static final long serialVersionUID = -6664359687776998483L;
	private String buyerMessage;
	private String buyerNick;
	private String expressCompany;
	private String expressNumber;
	private String functionId;
	private String gdsFee;
	private String gdsNum;
	private String id;
	/**
	 * Kept apart from the String field scanStatus: the two are stored and changed independently,
	 * and nothing here keeps them consistent.
	 */
	private boolean isScanStatus;
	/**
	 * Serialization writes this list and each element, so if the list object or any element is not
	 * Serializable, writing the order throws NotSerializableException. It stays null until setList
	 * is called.
	 */
	private List<OrderBillDetalsModel> list;
	private String lockStatus;
	private String logisName;
	private String logisNum;
	private String logisPrintStatus;
	private String mark;
	private String orderNo;
	private String payStatus;
	/**
	 * Held as text; no date parsing or time zone handling happens in this class.
	 */
	private String payTime;
	private String paymentFee;
	/**
	 * Fee values are stored exactly as given, so "12.50" and "12.5" remain different strings and
	 * compare unequal with equals.
	 */
	private String postFee;
	private String questionStatus;
	private String receiverAddress;
	private String receiverCity;
	private String receiverDistrict;
	private String receiverMobile;
	private String receiverName;
	private String receiverState;
	private String refundStatus;
	private String scanStatus;
	private String sellerFlag;
	private String sellerMemo;
	private String sendStatus;
	private String shopNick;
	private String shopPlatType;
	private String status;
	private String tbId;
	private String templateId;
	private String weightStatus;

	/**
	 * Static accessor for the serialization version constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getBuyerMessage() {
		return buyerMessage;
	}
	public String getBuyerNick() {
		return buyerNick;
	}
	public String getExpressCompany() {
		return expressCompany;
	}
	public String getExpressNumber() {
		return expressNumber;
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

	/**
	 * Returns the same list object that was stored, not a copy, so changes the caller makes to it
	 * are seen by this order too.
	 */
	public List<OrderBillDetalsModel> getList() {
		return list;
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
	public String getMark() {
		return mark;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public String getPayTime() {
		return payTime;
	}
	public String getPaymentFee() {
		return paymentFee;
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
	public String getReceiverMobile() {
		return receiverMobile;
	}
	public String getReceiverName() {
		return receiverName;
	}
	public String getReceiverState() {
		return receiverState;
	}
	public String getRefundStatus() {
		return refundStatus;
	}
	/**
	 * Reads the String status field; the boolean field with a similar name is read through
	 * isScanStatus instead.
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
	public String getSendStatus() {
		return sendStatus;
	}
	public String getShopNick() {
		return shopNick;
	}
	public String getShopPlatType() {
		return shopPlatType;
	}
	public String getStatus() {
		return status;
	}
	public String getTbId() {
		return tbId;
	}
	public String getTemplateId() {
		return templateId;
	}

	public String getWeightStatus() {
		return weightStatus;
	}
	/**
	 * Reads the boolean flag, which only the boolean overload of setScanStatus writes.
	 */
	public boolean isScanStatus() {
		return isScanStatus;
	}

	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}

	public void setBuyerNick(String buyerNick) {
		this.buyerNick = buyerNick;
	}

	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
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

	/**
	 * Stores the caller's list by reference, so later edits to that list through either side are
	 * visible to both.
	 */
	public void setList(List<OrderBillDetalsModel> list) {
		this.list = list;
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

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setPaymentFee(String paymentFee) {
		this.paymentFee = paymentFee;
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

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setReceiverState(String receiverState) {
		this.receiverState = receiverState;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	/**
	 * Overload chosen by argument type: a String argument updates scanStatus, e.g.
	 * setScanStatus("1") leaves isScanStatus as it was.
	 */
	public void setScanStatus(String scanStatus) {
		this.scanStatus = scanStatus;
	}

	/**
	 * A boolean argument updates only isScanStatus, e.g. setScanStatus(true) leaves the String
	 * scanStatus untouched; a null argument can only match the String overload, since boolean
	 * cannot be null.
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

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	public void setShopNick(String shopNick) {
		this.shopNick = shopNick;
	}

	public void setShopPlatType(String shopPlatType) {
		this.shopPlatType = shopPlatType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTbId(String tbId) {
		this.tbId = tbId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public void setWeightStatus(String weightStatus) {
		this.weightStatus = weightStatus;
	}

}
