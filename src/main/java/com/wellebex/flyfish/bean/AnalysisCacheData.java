package com.wellebex.flyfish.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cached analysis rows keyed by string, one map for the chart and one for the list; both start
 * empty rather than null.
 */
public class AnalysisCacheData {
	Map<String, List<CategoryReturnData>> chartData = new HashMap<String, List<CategoryReturnData>>();
	Map<String, List<CategoryReturnData>> listData = new HashMap<String, List<CategoryReturnData>>();

	/**
	 * @return the chartData
	 */
	public Map<String, List<CategoryReturnData>> getChartData() {
		return chartData;
	}

	/**
	 * @return the listData
	 */
	public Map<String, List<CategoryReturnData>> getListData() {
		return listData;
	}

	/**
	 * @param chartData
	 *            the chartData to set
	 */
	public void setChartData(Map<String, List<CategoryReturnData>> chartData) {
		// Stores the caller's map reference, so later changes by the caller show up here.
		this.chartData = chartData;
	}

	/**
	 * @param listData
	 *            the listData to set
	 */
	public void setListData(Map<String, List<CategoryReturnData>> listData) {
		this.listData = listData;
	}

}
