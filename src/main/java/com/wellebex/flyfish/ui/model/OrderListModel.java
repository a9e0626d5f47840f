/*
 * Carries the filter and paging values for an order list request as plain String fields with
 * matching getters and setters. Nothing is validated or converted: page and rows stay text, so a
 * caller must check that they parse as numbers, and every field left unset stays null.
 */
package com.wellebex.flyfish.ui.model;

public class OrderListModel {
	private String buyerNickLike;
	private String isQuestion;
	private String orderNoLike;
	/**
	 * Stored as text; a value such as "2" is not turned into an int here, and an empty or
	 * non-numeric string passes through unchanged.
	 */
	private String page;
	private String payStatus;
	private String rows;
	private String scanStatus;
	private String sendStatus;
	private String status;
	private String tbIdLike;
	/**
	 * Held alongside the filters with no special handling; like every other field it is plain text
	 * and is never cleared or checked by this class.
	 */
	private String tokenId;
	private String weightStatus;

	public String getBuyerNickLike() {
		return buyerNickLike;
	}
	public String getIsQuestion() {
		return isQuestion;
	}
	public String getOrderNoLike() {
		return orderNoLike;
	}

	public String getPage() {
		return page;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getRows() {
		return rows;
	}

	public String getScanStatus() {
		return scanStatus;
	}


	public String getSendStatus() {
		return sendStatus;
	}

	public String getStatus() {
		return status;
	}

	public String getTbIdLike() {
		return tbIdLike;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getWeightStatus() {
		return weightStatus;
	}

	public void setBuyerNickLike(String buyerNickLike) {
		this.buyerNickLike = buyerNickLike;
	}

	public void setIsQuestion(String isQuestion) {
		this.isQuestion = isQuestion;
	}

	public void setOrderNoLike(String orderNoLike) {
		this.orderNoLike = orderNoLike;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public void setScanStatus(String scanStatus) {
		this.scanStatus = scanStatus;
	}

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTbIdLike(String tbIdLike) {
		this.tbIdLike = tbIdLike;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setWeightStatus(String weightStatus) {
		this.weightStatus = weightStatus;
	}


}
