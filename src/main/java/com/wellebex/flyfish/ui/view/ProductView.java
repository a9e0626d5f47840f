package com.wellebex.flyfish.ui.view;

import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.ui.activity.product.popmenu.adapter.bean.MenuSection;

import java.util.List;

/**
 * The outer interface holds the pop menu and abnormal status callbacks; each nested interface
 * serves its own screen.
 */
public interface ProductView {
	/**
	 * 商品分享所用view
	 */
	public interface ProductDetail {
		/**
		 * 通用分享接口请求数据
		 * @param result
		 * @param showIcon
		 * @param phone
		 */
		void getRequestResult(String result, boolean showIcon, String phone);

		/**
		 * 获取商品基本详情
		 * @param datas
		 */
		void getProductDetailInfo(List datas);
	}

	/**
	 * 商品管理view
	 */
	public interface ProductManagement {
		/**
		 * Same signature as searchProductView's method, so one class implementing both needs a
		 * single method.
		 */
		void InitGetProductList(Pager<Goods> listDatas);

		void getMenuData(List<MenuSection> menuSections);

		/**
		 * 生成编码数据获取
		 * @param upDateData 
		 */
		void productGenerateCode(boolean upDateData);
	}

	/**
	 * 搜索view
	 */
	public interface searchProductView {
		/**
		 * 获取列表数据
		 * @param listDatas
		 */
		void InitGetProductList(Pager<Goods> listDatas);
	}

	/**
	 * 设置商品信息上部分开启菜单栏数据
	 * @param popMenusName
	 */
	void setPopMenuList(String[] popMenusName);

	/**
	 * 一下三种状态都一样 = 没有异常订单 ， 0 = 待分配异常订单， 1 = 已分配异常订单
	 * @param status
	 */
	void getAbnormalGoodStauts(String status);
}
