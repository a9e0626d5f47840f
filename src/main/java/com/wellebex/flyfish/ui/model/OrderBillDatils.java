/*
 * Holds the data shown for one order bill: number, income name and amount, goods picture, title
 * and spec, receiver data as one string and as separate name, phone and address, a transaction
 * number and three notes. All fields are public strings with getters and setters, so code can read
 * or write them directly without the accessors.
 */
package com.wellebex.flyfish.ui.model;

public class OrderBillDatils {
    public String orderBillNumber;//订单编号
    public String sellersOrderName;//订单收入的名称
    /**
     * The amount is a string, so any number parsing or formatting is left to whoever sets or reads
     * it.
     */
    public String orderBillAmount;//订单收入金额
    public String imgURL;//商品图片地址
    public String commodity_standard;//商品规格
    /**
     * This combined receiver string is stored independently of the name, phone and address fields;
     * nothing here builds one from the others.
     */
    public String receiptInfo;//收货人信息
    public String receiptInfoName;//收货人名字
    public String receiptInfoPhone;//收货人手机号
    public String receiptInfoAddress;//收货人收货地址
    public String transactionNumber;//交易单号
    public String systemNote;//系统备注
    public String sellerNote;//卖家备注
    /**
     * This field name starts with a capital letter, unlike the others; getSellersMessage returns
     * it.
     */
    public String SellersMessage;
    public String orderDatilTitle;//商品名称
	public String getCommodity_standard() {
		return commodity_standard;
	}
	public String getImgURL() {
		return imgURL;
	}
	public String getOrderBillAmount() {
		return orderBillAmount;
	}
	public String getOrderBillNumber() {
		return orderBillNumber;
	}
	public String getOrderDatilTitle() {
		return orderDatilTitle;
	}
	public String getReceiptInfo() {
		return receiptInfo;
	}
	public String getReceiptInfoAddress() {
		return receiptInfoAddress;
	}
	public String getReceiptInfoName() {
		return receiptInfoName;
	}
	public String getReceiptInfoPhone() {
		return receiptInfoPhone;
	}
	public String getSellerNote() {
		return sellerNote;
	}
	public String getSellersMessage() {
		return SellersMessage;
	}
	public String getSellersOrderName() {
		return sellersOrderName;
	}
	public String getSystemNote() {
		return systemNote;
	}
	public String getTransactionNumber() {
		return transactionNumber;
	}
	public void setCommodity_standard(String commodity_standard) {
		this.commodity_standard = commodity_standard;
	}
	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
	public void setOrderBillAmount(String orderBillAmount) {
		this.orderBillAmount = orderBillAmount;
	}
	public void setOrderBillNumber(String orderBillNumber) {
		this.orderBillNumber = orderBillNumber;
	}
	public void setOrderDatilTitle(String orderDatilTitle) {
		this.orderDatilTitle = orderDatilTitle;
	}
	public void setReceiptInfo(String receiptInfo) {
		this.receiptInfo = receiptInfo;
	}
	public void setReceiptInfoAddress(String receiptInfoAddress) {
		this.receiptInfoAddress = receiptInfoAddress;
	}
	public void setReceiptInfoName(String receiptInfoName) {
		this.receiptInfoName = receiptInfoName;
	}
	public void setReceiptInfoPhone(String receiptInfoPhone) {
		this.receiptInfoPhone = receiptInfoPhone;
	}
	public void setSellerNote(String sellerNote) {
		this.sellerNote = sellerNote;
	}
	public void setSellersMessage(String sellersMessage) {
	}
	public void setSellersOrderName(String sellersOrderName) {
		this.sellersOrderName = sellersOrderName;
	}
	public void setSystemNote(String systemNote) {
		this.systemNote = systemNote;
	}
	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}
}
