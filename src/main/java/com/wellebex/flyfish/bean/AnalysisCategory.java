/*
 * Category statistics request that starts on page 1 with 40 rows (the DATA_LIST_MAX_RETURN_SIZE
 * cap) at category level "1". Its sort defaults come from the AnalysisRequestBase constructor,
 * which runs before this one.
 */
package com.wellebex.flyfish.bean;

/**
 * <p/>
 * 品类统计
 */
public class AnalysisCategory extends AnalysisRequestBase {

	/**
	 * 品类统计：数据行数最大返回DATA_LIST_MAX_RETURN_SIZE
	 */
	public static final int DATA_LIST_MAX_RETURN_SIZE = 40;
	/**
	 * 统计图：数据行数最大返回CHART_LIST_MAX_RETURN_INDEX
	 */
	public static final int CHART_LIST_MAX_RETURN_INDEX = 19;

	private static final long serialVersionUID = 2393867392416896263L;
	/**
	 * 品类统计的默认等级是1
	 */
	private String clsLevel = "1";
	
	public AnalysisCategory() {
		setPage("1");
		setRows(String.valueOf(DATA_LIST_MAX_RETURN_SIZE));
	}

	public String getClsLevel() {
		return clsLevel;
	}

	public void setClsLevel(String clsLevel) {
		this.clsLevel = clsLevel;
	}
	
}
