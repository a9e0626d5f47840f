/*
 * Base request for sales analysis, holding the time range, shop and province filters, and the
 * current sort field and direction, with paging from Pager. Two static helpers, sortByFeesum and
 * sortByNums, toggle the request's sort state and reorder a list of CategoryReturnData in place to
 * match. setUpAndDown reads that same state to set arrow icons on the quantity and amount views.
 * The sort strings are matched with equals against SORTORDERNAME and SORTORDERTYPE, so the state
 * only takes effect while it holds one of those constants. The time setters append a clock time,
 * and the plain getters strip it again.
 */
package com.wellebex.flyfish.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.wellebex.flyfish.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p/>
 * NOTES: 分析请求的基类
 */

public class AnalysisRequestBase extends Pager<AnalysisRequestBase> {

	private static final long serialVersionUID = -284483153701462019L;

	/**
	 * 排序类型 sortorderType <br />
	 * note：[0]降序; [1]升序
	 */
	public static final String[] SORTORDERTYPE = { "desc", "asc" };

	/**
	 * 分组排序 sortorderName <br />
	 * note: [0]销售量; [1]销售额
	 */
	public static final String[] SORTORDERNAME = { "gdsNumSum", "gdsFeeSum" };

	/**
	 * <p>
	 * 交易标示，“1”表示称该笔订单的交易属于网店，“2”表示该笔订单的交易属于分销，“3”表示该笔订单的交易属于经销
	 */
	public boolean status;
	/**
	 * <p>
	 * 渠道ids <br />
	 * 没有输入网店平台渠道数组类型条件时，默认为所有类别,当status是1的时候，数组列表中可选值为： <br />
	 * ”taobao”淘宝<br />
	 * ”jingdong”京东 <br />
	 * ”chinaamazon”亚马逊中国<br />
	 * ”paipai”拍拍<br />
	 * ”wuliu”物流公司<br />
	 * ”suning”苏宁 <br />
	 * ”kuaimai”快麦<br />
	 * ””直接传空字符串表示没有所有的电商，<br />
	 * status是2或3的时候，值为shopId，表示自己的分销或者经销商的id
	 */
	private String shopIds;

	/**
	 * 分组排序时，排序根据("gdsNumSum"为销售品类中排序)，分组排序列表 为数组列表,[0]销售量; [1]销售额
	 */
	private String sortorderName;
	/**
	 * 排序类型 sortorderType 示例:<br />
	 * desc:表示降序; asc:升序
	 */
	private String sortorderType;

	/**
	 * 格式yyyy-MM-dd HH:mm:ss
	 */
	private String startTime;
	/**
	 * 格式yyyy-MM-dd HH:mm:ss
	 */
	private String endTime;
	/**
	 * 省份
	 */
	private String[] tradeCode;

	/**
	 * New requests sort by amount descending, so a first sortByFeesum call turns it ascending and
	 * a first sortByNums call switches to quantity descending.
	 */
	public AnalysisRequestBase() {
		setSortorderName(SORTORDERNAME[1]);
		setSortorderType(SORTORDERTYPE[0]);
	}

	/**
	 * 展现item中数量，金额排序的样式
	 * 
	 * @param vo
	 * @param tvNum
	 * @param tvFee
	 * @param context
	 */
	public static void setUpAndDown(AnalysisRequestBase vo, TextView tvNum,
			TextView tvFee, Context context) {
		// A null request leaves both views as they are. setCompoundDrawables draws each drawable
		// at the bounds already set on it, so each one is sized to its intrinsic width and height
		// first.
		if (vo != null) {
			Drawable dbt_high = context.getResources().getDrawable(
					R.drawable.btn_high);
			dbt_high.setBounds(0, 0, dbt_high.getIntrinsicWidth(),
					dbt_high.getIntrinsicHeight());
			Drawable dbt_low = context.getResources().getDrawable(
					R.drawable.btn_low);
			dbt_low.setBounds(0, 0, dbt_low.getIntrinsicWidth(),
					dbt_low.getIntrinsicHeight());

			Drawable dbt_balance = context.getResources().getDrawable(
					R.drawable.btn_balance);
			dbt_balance.setBounds(0, 0, dbt_balance.getIntrinsicWidth(),
					dbt_balance.getIntrinsicHeight());

			// The sorted column shows btn_low for descending, and the other column shows
			// btn_balance. A sort name matching neither constant changes no view, and a null name
			// throws.
			if (vo.getSortorderName().equals(vo.SORTORDERNAME[0])) {
				// 当前排序字段为销量
				if (vo.getSortorderType().equals(vo.SORTORDERTYPE[0])) {
					// 当前排序为降序
					tvNum.setCompoundDrawables(null, null, dbt_low, null);
				} else {
					// Any direction other than "desc", not only "asc", shows btn_high.
					tvNum.setCompoundDrawables(null, null, dbt_high, null);
				}
				tvFee.setCompoundDrawables(null, null, dbt_balance, null);
			} else if (vo.getSortorderName().equals(vo.SORTORDERNAME[1])) {
				// 当前排序字段为金额
				if (vo.getSortorderType().equals(vo.SORTORDERTYPE[0])) {
					// 当前排序为降序
					tvFee.setCompoundDrawables(null, null, dbt_low, null);
				} else {
					tvFee.setCompoundDrawables(null, null, dbt_high, null);
				}
				tvNum.setCompoundDrawables(null, null, dbt_balance, null);
			}
		}
	}

	/**
	 * 根据销售额排序分析请求VO 销售额默认降序
	 * 
	 * @param requestVo
	 *            分析请求VO
	 * @param list2Sort
	 *            带排序list
	 * @return 排序后的VO
	 */
	public static AnalysisRequestBase sortByFeesum(
			AnalysisRequestBase requestVo, List<CategoryReturnData> list2Sort) {

		// Coming from quantity always resets to amount descending, whatever the old direction:
		// name gdsNumSum with type asc becomes gdsFeeSum with desc, and the list is ordered
		// largest amount first. A null or one-item list is not sorted, but the request state still
		// changes.
		if (requestVo.getSortorderName().equals(SORTORDERNAME[0])) {
			// 当前排序条件为销售量，变为销售额
			requestVo.setSortorderName(SORTORDERNAME[1]);
			requestVo.setSortorderType(SORTORDERTYPE[0]);

			// 为按销售额成功排序
			if (list2Sort != null && list2Sort.size() > 1) {
				// Each comparison parses gdsFeeSum with Float.valueOf, so every row must hold
				// numeric text or the sort throws. Collections.sort is stable, so rows with equal
				// amounts keep their earlier order.
				Collections.sort(list2Sort, new Comparator<CategoryReturnData>() {

					@Override
					public int compare(CategoryReturnData lhs,
							CategoryReturnData rhs) {
						// 为降序
						return Float.valueOf(rhs.getGdsFeeSum()).compareTo(
								Float.valueOf(lhs.getGdsFeeSum()));
					}
				});
			}
		} else {
			// Already on amount, each call flips the direction, desc to asc or asc to desc, and
			// re-sorts the list to match. A direction that is neither, or a sort name matching
			// neither constant, leaves request and list untouched.
			if (requestVo.getSortorderName().equals(SORTORDERNAME[1])) {
				// 当前排序条件为销售额
				if (requestVo.getSortorderType().equals(SORTORDERTYPE[0])) {
					// 当前为降序，变为升序
					requestVo.setSortorderType(SORTORDERTYPE[1]);
					if (list2Sort != null && list2Sort.size() > 1) {
						Collections.sort(list2Sort,
								new Comparator<CategoryReturnData>() {

									@Override
									public int compare(
											CategoryReturnData lhs,
											CategoryReturnData rhs) {
										// 为升序
										return Float.valueOf(lhs.getGdsFeeSum())
												.compareTo(
														Float.valueOf(rhs
																.getGdsFeeSum()));
									}
								});
					}
				} else if (requestVo.getSortorderType().equals(SORTORDERTYPE[1])) {
					// 当前为升序，变为降序
					requestVo.setSortorderType(SORTORDERTYPE[0]);
					if (list2Sort != null && list2Sort.size() > 1) {
						Collections.sort(list2Sort,
								new Comparator<CategoryReturnData>() {

									@Override
									public int compare(
											CategoryReturnData lhs,
											CategoryReturnData rhs) {
										// 为降序
										return Float
												.valueOf(rhs.getGdsFeeSum())
												.compareTo(
														Float.valueOf(lhs
																.getGdsFeeSum()));
									}
								});
					}
				}
			}
		}
		// Returns the same object it was given, already changed in place, just as the list is
		// sorted in place.
		return requestVo;
	}

	/**
	 * 根据销量量排序分析请求VO
	 * 
	 * @param requestVo
	 *            分析请求VO
	 * @param list2Sort
	 *            带排序list
	 * @return 排序后的VO
	 */
	public static AnalysisRequestBase sortByNums(AnalysisRequestBase requestVo,
			List<CategoryReturnData> list2Sort) {

		// 当前排序条件为销售量
		if (requestVo.getSortorderName().equals(SORTORDERNAME[0])) {
			// Already on quantity, each call flips the direction and re-sorts to match. gdsNumSum
			// is parsed with Integer.valueOf, so a decimal value such as 3.5 throws during the
			// sort.
			if (requestVo.getSortorderType().equals(SORTORDERTYPE[0])) {
				// 当前为降序
				requestVo.setSortorderType(SORTORDERTYPE[1]);
				if (list2Sort != null && list2Sort.size() > 1) {
					Collections.sort(list2Sort,
							new Comparator<CategoryReturnData>() {

								@Override
								public int compare(CategoryReturnData lhs,
										CategoryReturnData rhs) {
									// 为升序
									return Integer.valueOf(lhs.getGdsNumSum())
											.compareTo(
													Integer.valueOf(rhs
															.getGdsNumSum()));
								}
							});
				}
			} else if (requestVo.getSortorderType().equals(SORTORDERTYPE[1])) {
				// 当前为升序
				requestVo.setSortorderType(SORTORDERTYPE[0]);
				if (list2Sort != null && list2Sort.size() > 1) {
					Collections.sort(list2Sort,
							new Comparator<CategoryReturnData>() {

								@Override
								public int compare(CategoryReturnData lhs,
										CategoryReturnData rhs) {
									// 为降序
									return Integer.valueOf(rhs.getGdsNumSum())
											.compareTo(
													Integer.valueOf(lhs
															.getGdsNumSum()));
								}
							});
				}
			}

		} else {
			// 当前排序为销售额
			if (requestVo.getSortorderName().equals(SORTORDERNAME[1])) {
				// 当前排序条件变为销售量
				requestVo.setSortorderName(SORTORDERNAME[0]);
				// 当前排序变为降序
				requestVo.setSortorderType(SORTORDERTYPE[0]);
				// Coming from amount, the list is ordered largest quantity first to agree with the
				// reset desc state.
				if (list2Sort != null && list2Sort.size() > 1) {
					Collections.sort(list2Sort,
							new Comparator<CategoryReturnData>() {

								@Override
								public int compare(CategoryReturnData lhs,
										CategoryReturnData rhs) {
									// 为降序
									return Integer.valueOf(rhs.getGdsNumSum())
											.compareTo(
													Integer.valueOf(lhs
															.getGdsNumSum()));
								}
							});
				}
			}

		}
		return requestVo;
	}

	public String getEndTime() {
		// Returns the text before the first space, so a stored yyyy-MM-dd 23:59:59 yields
		// yyyy-MM-dd; it throws if no end time was set.
		return endTime.split(" ")[0];
	}

	public String getEndTimeStr() {
		return endTime;
	}

	public String getShopIds() {
		return shopIds;
	}

	public String getSortorderName() {
		return sortorderName;
	}

	public String getSortorderType() {
		return sortorderType;
	}

	public String getStartTime() {
		return startTime.split(" ")[0];
	}

	public String getStartTimeStr() {
		return startTime;
	}

	public String[] getTradeCode() {
		return tradeCode;
	}

	public boolean isStatus() {
		return status;
	}

	public void setEndTime(String endTime) {
		// Appends 23:59:59 so the range covers the whole end day; a value that already carries a
		// time would end up with two.
		this.endTime = endTime + " 23:59:59";
	}

	public void setShopIds(String shopIds) {
		this.shopIds = shopIds;
	}

	public void setSortorderName(String sortorderName) {
		this.sortorderName = sortorderName;
	}

	public void setSortorderType(String sortorderType) {
		this.sortorderType = sortorderType;
	}

	public void setStartTime(String startTime) {
		// Appends 00:00:00 so the range starts at the beginning of the day; getStartTime strips it
		// and getStartTimeStr keeps it.
		this.startTime = startTime + " 00:00:00";
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setTradeCode(String[] tradeCode) {
		this.tradeCode = tradeCode;
	}

}
