/*
 * Holds one logistics entry for a selectable list: id, code, name, a letter key and a selection
 * flag, each with a plain accessor and no checks.
 */
package com.wellebex.flyfish.ui.model;

public class SortModel {
	/**
	 * Shared public constants; no member of this class reads them.
	 */
	public static final String EXPRESSLISTSIZE = "express_list_size";

	public static final String ORDEREXPRESS = "order_express";
	private String id;
	/** 物流名称首字母拼音 */
	private String sortLetters;

	private String logisCode;
	private String logisName;
	/**
	 * Starts false and changes only through setSelect.
	 */
	private boolean isSelect;

	public String getId() {
		return id;
	}

	public String getLogisCode() {
		return logisCode;
	}

	public String getLogisName() {
		return logisName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogisCode(String logisCode) {
		this.logisCode = logisCode;
	}

	public void setLogisName(String logisName) {
		this.logisName = logisName;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
