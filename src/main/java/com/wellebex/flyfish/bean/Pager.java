/*
 * Keeps paging state as strings and the loaded records as a list. The AsNum getters parse page,
 * total and totalPager to int and treat null or empty as 0. A caller starts with initPager and
 * advances with pageAdd. ResponseBean.getListFromJson fills page, total and totalPager from a
 * response, and canGetMore then decides whether to fetch again.
 */
package com.wellebex.flyfish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 分页帮助类
 */
public class Pager<E> implements Serializable {

	/**
	 * page;查询第几页<br/>
	 * rows;每页几行<br/>
	 * totalPager;无<br/>
	 * records;查询的数据<br/>
	 * total;总行数
	 */

	private static final long serialVersionUID = 9008772225172450716L;
	public static final int ROW_NUM_VALUE = 10;
	/**
	 * Built from ROW_NUM_VALUE, so it is the string "10".
	 */
	public static final String ROW_NUM = "" + ROW_NUM_VALUE;
	public static final String START_PAGE = "1";
	private String page, rows, totalPager, total;
	private String queryResult, queryType;
	/**
	 * 加这个main_grid_view 是否为返回的
	 * 
	 */
	private boolean isBack = false;
	private List<E> records;

	/**
	 * 能否获取多一页的 没有 存库超过全部 或 翻页条目查出需要的存货
	 * 
	 * @param resultList
	 * @return
	 */
	public boolean canGetMore(List resultList) {
		// True only while fewer items are loaded than total and the current page is below
		// totalPager. With total 25, totalPager 3 and 20 items loaded, page 2 gives true and page
		// 3 gives false. A missing total counts as 0, so the result is false.
		return resultList.size() < getTotalAsNum() && getTotalPagerAsNum() > getPageAsNum();

	}

	public String getPage() {
		return page;
	}

	public int getPageAsNum() {
		int pageInt = 0;
		// Non-numeric text throws NumberFormatException. Only null and empty fall back to 0.
		if (getPage() != null && !getPage().equals(""))
			pageInt = Integer.valueOf(getPage());
		return pageInt;
	}

	public String getQueryResult() {
		return queryResult;
	}

	public String getQueryType() {
		return queryType;
	}

	public List<E> getRecords() {
		return records;
	}

	/**
	 * 获取 下页的 数据
	 * 
	 * @param mainPager
	 * @param returnPager
	 * @return
	 */
	public Pager getReturnPagerData(Pager mainPager, Pager returnPager) {

		// Ignores this. It copies only page, total and totalPager into mainPager and returns that
		// same object, so mainPager's rows and records are left unchanged.
		mainPager.setPage(returnPager.getPage());
		mainPager.setTotal(returnPager.getTotal());
		mainPager.setTotalPager(returnPager.getTotalPager());
		return mainPager;
	}

	public String getRows() {
		return rows;
	}

	public String getTotal() {
		return total;
	}

	public int getTotalAsNum() {
		int totalInt = 0;
		if (getTotal() != null && !getTotal().equals(""))
			totalInt = Integer.valueOf(getTotal());

		return totalInt;
	}

	public String getTotalPager() {
		return totalPager;
	}

	public int getTotalPagerAsNum() {
		int pagerInt = 0;
		if (getTotalPager() != null && !getTotalPager().equals(""))
			pagerInt = Integer.valueOf(getTotalPager());
		return pagerInt;
	}

	/** 初始化第一页 **/
	public void initPager() {
		page = START_PAGE;
		rows = ROW_NUM;
	}

	/** 初始化第一页 **/
	public void initPager(String rowNum) {
		page = START_PAGE;
		rows = rowNum;
	}

	public boolean isBack() {
		return isBack;
	}

	/** 页数加一 **/
	public void pageAdd() {
		// page must be set first, through initPager or setPage, because a null page makes
		// Integer.valueOf throw NumberFormatException.
		page = String.valueOf(Integer.valueOf(page) + 1);

	}

	public void setBack(boolean isBack) {
		this.isBack = isBack;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setQueryResult(String queryResult) {
		this.queryResult = queryResult;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public void setRecords(List<E> records) {
		this.records = records;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setTotalMinus(int minusNum) {
		// Subtracts from the parsed total with no floor. Total "25" minus 1 gives "24", and total
		// "0" minus 1 gives "-1".
		setTotal(String.valueOf(getTotalAsNum() - minusNum));
	}

	public void setTotalPager(String totalPager) {
		this.totalPager = totalPager;
	}

}
