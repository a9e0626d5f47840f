/*
 * Holds one product for inventory display. It has identifying strings, a custom-encoding flag,
 * specification tags and a specification code, plus whole-number inventory, counted and
 * profit-or-loss amounts. Every value is stored as set. Nothing here derives the profit-or-loss
 * amount from the two counts, so callers keep them consistent themselves.
 */
package com.wellebex.flyfish.bean;

import java.util.List;

public class ProductInfo {

	/**
	 * 商品
	 */
	private String productNo, name, imageUrl, productEncoding;
	/**
	 * 是否自定义编码
	 */
	private boolean isCustomEncoding;
	/**
	 * 商品编码
	 */
	private String customCode;
	/**
	 * 规格标签
	 */
	private List<String> specificationTags;
	/**
	 * 规格编码
	 */
	private String specificationCode;
	/**
	 * 最新库存
	 */
	private int inventory;
	/**
	 * 实际盘点库存
	 */
	private int inventoryRealCount;
	/**
	 * 盘盈亏金额
	 */
	private int pofitLossAmount;

	/**
	 * 是否被选中
	 */
	private boolean isSelected;

	private String standardCode;

	public String getCustomCode() {
		return customCode;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getInventory() {
		return inventory;
	}

	public int getInventoryRealCount() {
		return inventoryRealCount;
	}

	public String getName() {
		return name;
	}

	public int getPofitLossAmount() {
		return pofitLossAmount;
	}

	public String getProductEncoding() {
		return productEncoding;
	}

	public String getProductNo() {
		return productNo;
	}

	public String getSpecificationCode() {
		return specificationCode;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public List<String> getSpecificationTags() {
		return specificationTags;
	}

	public String getStandardCode() {
		return standardCode;
	}

	public boolean isCustomEncoding() {
		return isCustomEncoding;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setCustomCode(String customCode) {
		this.customCode = customCode;
	}

	public void setCustomEncoding(boolean isCustomEncoding) {
		this.isCustomEncoding = isCustomEncoding;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public void setInventoryRealCount(int inventoryRealCount) {
		this.inventoryRealCount = inventoryRealCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stored as an int, so the amount has no fractional part. It is not recalculated when
	 * inventory or inventoryRealCount change.
	 */
	public void setPofitLossAmount(int pofitLossAmount) {
		this.pofitLossAmount = pofitLossAmount;
	}

	public void setProductEncoding(String productEncoding) {
		this.productEncoding = productEncoding;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	/**
	 * Selection flag kept beside the data. It starts as false.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSpecificationCode(String specificationCode) {
		this.specificationCode = specificationCode;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later edits to that list change
	 * this product's tags.
	 */
	public void setSpecificationTags(List<String> specificationTags) {
		this.specificationTags = specificationTags;
	}

	public void setStandardCode(String standardCode) {
		this.standardCode = standardCode;
	}

}
