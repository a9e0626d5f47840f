package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.bean.CategoryReturnData;
import com.wellebex.flyfish.bean.Pager;

import java.util.List;

/**
 * 区域分析接口
 */
public interface CategoryView {
	/**
	 * 饼图数据
	 * @param data
	 * @param beginTime
	 * @param spots
	 */
	void getAreaPieData(List<CategoryReturnData> data, String beginTime, boolean spots);

	/**
	 * 列表数据
	 * @param data
	 * @param beginTime
	 * @param spots
	 */
	void getAreaListData(List<CategoryReturnData> data, String beginTime, boolean spots);

	/**
	 * 区域分析之区域选择框
	 */
	public interface CategoryViewArea {
		/**
		 * 地区分析之区域选择下列表数据
		 * @param data
		 */
		void getAreaListDataDetail(List<CategoryReturnData> data);
	}

	/**
	 * 产品分析view
	 */
	public interface ProductAnalysis {
		/**
		 * 获取曲线条数据
		 * @param lineDatas
		 * @param startTime
		 * @param spots
		 */
		void getLineChartData(List<CategoryReturnData> lineDatas, String startTime, boolean spots);

		/**
		 * 获取列表数据
		 * @param listDatas
		 * @param startTime
		 * @param spots
		 */
		void getListDataDetail(Pager<CategoryReturnData> listDatas, String startTime, boolean spots);
	}
}
