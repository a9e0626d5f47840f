package com.wellebex.flyfish.ui.activity.analysis.category;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AnalysisArea;
import com.wellebex.flyfish.bean.AnalysisCacheData;
import com.wellebex.flyfish.bean.AnalysisCategory;
import com.wellebex.flyfish.bean.AnalysisRequestBase;
import com.wellebex.flyfish.bean.CategoryReturnData;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.PieDatas;
import com.wellebex.flyfish.presenter.impl.CategoryPresenterImpl;
import com.wellebex.flyfish.ui.activity.analysis.operate.SelectShopActivity;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.adapter.CategoryDataAdapter;
import com.wellebex.flyfish.ui.model.SelectShopModel;
import com.wellebex.flyfish.ui.view.CategoryView;
import com.wellebex.flyfish.ui.widget.Circle;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.ui.widget.RangeDatePickerActivity;
import com.wellebex.yr.universal.library.adapter.HolderAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.utils.HsDateUtils;
import com.wellebex.yr.universal.library.utils.HsNumberUtils;
import com.wellebex.yr.universal.library.widget.HSSegmentControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 品类分析 与 地区分析切面
 */
public class CategoryAnalyseFragment extends BaseFragment implements
		ViewCreatorHelper.UpdateItem<PieDatas>, View.OnClickListener, CategoryView,
		CategoryDataAdapter.onHeaderItemClick {
	private static final String tag = "CategoryAnalyseFragment";
	Drawable drawableLow, drawableHigh;

	CategoryDataAdapter categoryDataAdapter;

	/*******************************************************************/
	// 引用UI层

	View shopChoose;

	TextView shopName, shopSaleStatus, textDate;

	HSSegmentControl categoryProductAreasSegment, categorySaleSegment;

	/**
	 * 获取请求对象
	 */
	CategoryPresenterImpl categoryPresenterImpl;

	/**
	 * 上层Tab
	 */
	private TabLayout categoryTablayout;
	/**
	 * 销售数据listview
	 */
	StickyListHeadersListView categorySaleDataListView;

	FlyFishSwipeRefreshLayout categoryswiperefreshlayout;

	/**
	 * 标题
	 */
	private List<String> titles = new ArrayList<String>();

	/**
	 * cache Data Map
	 */
	AnalysisCacheData[] analysisCacheDatas = new AnalysisCacheData[4];
	/**
	 * 列表数据
	 */
	List<CategoryReturnData> mListData = new ArrayList<CategoryReturnData>();

	List<CategoryReturnData> mChartData = new ArrayList<CategoryReturnData>();

	/**
	 * 饼图
	 */
	private PieChart mChart;

	/**
	 * 比例列表
	 */
	ListView mListView;

	/**
	 * 列表适配器
	 */
	private HolderAdapter<PieDatas> mAdapter;

	int[] loactionFirstChildren = new int[2];
	int listItemHeight = 0;

	// 品类分析的日期 年月日
	String[] dateFormat = new String[8];

	ArrayList<Entry> yValues = new ArrayList<Entry>();
	ArrayList<String> xValues = new ArrayList<String>();

	// 品类 地区 图片的位置 0 品类 1 地区
	int segmentPicPosition = 1;

	// 分析类型位置
	int segmentTextPosition = 1;

	// 当前展示页面的位置
	int tabPosition = 0;

	private int threads = 2;

	// Tab and sale metric that each trade code was last requested for, so a reply that comes
	// after the user has switched is cached where it belongs.
	private Map<String, int[]> requestedFor = new HashMap<String, int[]>();

	AnalysisArea mAnalysisArea = new AnalysisArea();

	AnalysisCategory mAnalysisCategory = new AnalysisCategory();

	AnalysisRequestBase analysisRequestBase = null;


	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only views of the fragment layout are bound here. The list header and its widgets are
		// inflated in onFirstUserVisible.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		categoryTablayout = findView(v, R.id.category_analyse_tab_fragment_title);
		categorySaleDataListView = findView(v, R.id.category_sale_data); 
		categoryswiperefreshlayout=findView(v, R.id.category_swiperefresh_layout);
		
		return v;
	}

	/**
	 * The cache objects are kept and only their maps are emptied.
	 */
	private void clearCacheData() {
		for (int i = 0; i < analysisCacheDatas.length; i++) {
			if (analysisCacheDatas[i] != null) {
				analysisCacheDatas[i].getChartData().clear();
				analysisCacheDatas[i].getListData().clear();
			}
		}
	}

	/**
	 * 缓存创建
	 */
	private synchronized void getCacheItem() {
		// Each of the four tabs gets its own cache slot, created on first use.
		if (analysisCacheDatas[tabPosition] == null) {
			AnalysisCacheData analysisCacheData = new AnalysisCacheData();
			analysisCacheDatas[tabPosition] = analysisCacheData;
		}
	}

	/**
	 * 优先读取缓存，没有缓存时网络请求
	 */
	private void getData() {

		if (analysisCacheDatas[tabPosition] == null) {
			getNewData();
		} else {
			if (segmentPicPosition == 1) {
				// Chart entries are cached under the trade code plus the sale-metric index, so
				// "TR10003" + 1 gives "TR100031", because the pie differs for quantity and amount.
				// List entries use the bare code, since one list serves both metrics. Both entries
				// must be present, or the whole pair is fetched again.
				if (analysisCacheDatas[tabPosition].getChartData().containsKey(
						"TR10003"
								+ segmentTextPosition)
						&& analysisCacheDatas[tabPosition].getListData()
								.containsKey("TR10004")) {

					getAreaPieData(analysisCacheDatas[tabPosition]
							.getChartData().get(
									"TR10003"
											+ segmentTextPosition),
							"TR10003", true);

					getAreaListData(analysisCacheDatas[tabPosition]
							.getListData().get("TR10004"),
							"TR10004", true);

				} else {
					getNewData();

				}
			} else {

				if (analysisCacheDatas[tabPosition].getChartData().containsKey(
						"TR10005"
								+ segmentTextPosition)
						&& analysisCacheDatas[tabPosition].getListData()
								.containsKey("TR10006")) {

					getAreaPieData(analysisCacheDatas[tabPosition]
							.getChartData().get(
									"TR10005"
											+ segmentTextPosition),
							"TR10005", true);

					getAreaListData(analysisCacheDatas[tabPosition]
							.getListData().get("TR10006"),
							"TR10006", true);
				} else {
					getNewData();
				}
			}
		}
	}

	private void getNewData() {

		categoryswiperefreshlayout.setRefreshing(true);
		if (segmentPicPosition == 0) {
			analysisRequestBase = mAnalysisCategory;
			analysisRequestBase.setTradeCode(getTradeCodeForCategory());
		} else if (segmentPicPosition == 1) {
			analysisRequestBase = mAnalysisArea;
			analysisRequestBase.setTradeCode(getTradeCodeForArea());
		}
		setSortName(analysisRequestBase);
		analysisRequestBase.setStartTime(dateFormat[6]);
		analysisRequestBase.setEndTime(dateFormat[7]);
		// This must equal the number of callbacks that will reach setRefreshing. Otherwise the
		// spinner stops early or stays on.
		threads = analysisRequestBase.getTradeCode().length;
		requestAnalysis(analysisRequestBase);
	}

	private void requestAnalysis(AnalysisRequestBase request) {
		for (String code : request.getTradeCode()) {
			requestedFor.put(code, new int[] { tabPosition, segmentTextPosition });
		}
		categoryPresenterImpl.analysisAreaSaleData(request);
	}

	/**
	 * 区域分析 交易码
	 */
	private String[] getTradeCodeForArea() {
		String[] s = { "TR10003", "TR10004" };
		return s;
	}

	/**
	 * 品类分析 交易码
	 */
	private String[] getTradeCodeForCategory() {
		String[] s = { "TR10005", "TR10006" };
		return s;
	}

	/**
	 * 每次刷新数据之后
	 */
	private void setData(int count) {

		if (count > 0) {
			PieDataSet dataSet = new PieDataSet(yValues, "");
			ArrayList<Integer> colors = new ArrayList<Integer>();
			int[] colours = this.getColors();
			for (int c : colours)
				colors.add(c);
			// Holo blue is appended after the configured colours as one extra colour.
			colors.add(ColorTemplate.getHoloBlue());
			dataSet.setColors(colors);

			PieData data = new PieData(xValues, dataSet);


			data.setDrawValues(false);

			// 是否在饼图上显示文字
			mChart.setDrawSliceText(false);

			mChart.setData(data);
			// 设置饼图是否可以点击
			mChart.setHighlightPerTapEnabled(false);
			mChart.highlightValues(null);
			mChart.invalidate();
			mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

		} else {
			mChart.clear();
			mChart.invalidate();
		}
	}

	/**
	 * Null or empty data resets the side list, the chart values and the shop total to "0.00" and
	 * 0. An empty chart is still drawn, and the response still counts toward the spinner.
	 */
	private void setNewPieChartData(List<CategoryReturnData> categoryReturnData,
			String trandCode) {

		if (categoryReturnData != null && categoryReturnData.size() > 0) {
			sortPeiData(trandCode);
		} else {
			pieDates.clear();
			mAdapter.update(pieDates);
			yValues.clear();
			xValues.clear();

			shopSaleStatus.setText(mContext.getResources().getString(
					R.string.shop_sale_status, "0.00", 0));
		}

		if (segmentTextPosition == 0) {
			setPieChart(getString(R.string.analysis_nums_mix));
		} else if (segmentTextPosition == 1) {
			setPieChart(getString(R.string.analysis_amount_mix));

		}
		setRefreshing();
	}


	private void setPieChart(String center) {
		mChart.setUsePercentValues(true);
		mChart.setDescription("");

		// 设置饼图距离上下左右的偏移量
		mChart.setExtraOffsets(0, 0, 0, 0);

		mChart.setDragDecelerationFrictionCoef(0.95f);

		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColor(Color.WHITE);

		mChart.setTransparentCircleColor(Color.WHITE);
		mChart.setTransparentCircleAlpha(110);

		mChart.setHoleRadius(75f);
		mChart.setTransparentCircleRadius(61f);
		mChart.setDrawCenterText(true);

		mChart.setCenterText(center);
		// 饼图偏离0位置的角度。
		mChart.setRotationAngle(0);
		// 触摸旋转（转动）
		mChart.setRotationEnabled(true);
		mChart.setHighlightPerTapEnabled(true);
		mChart.setRotationEnabled(false);
		setData(yValues.size());
		mChart.getLegend().setEnabled(false);

	}

	/**
	 * Counts down the responses still due for the current load. getNewData sets threads to the
	 * number of trade codes sent, which is two for a full load. Every pie or list callback passes
	 * through here, and the spinner stops only on the last one. With two codes, the first reply
	 * turns 2 into 1 and the second hides the spinner. It is synchronized because both callbacks
	 * change the counter.
	 */
	private synchronized void setRefreshing() {
		if (threads <= 1) {
			categoryswiperefreshlayout.setRefreshing(false);
		} else {
			threads--;
		}
	}

	/**
	 * 排序规则根据位置
	 */
	private void setSortName(AnalysisRequestBase analysisRequestBase) {
		if (segmentTextPosition == 0) {
			analysisRequestBase
					.setSortorderName(AnalysisRequestBase.SORTORDERNAME[0]);
		} else if (segmentTextPosition == 1) {
			analysisRequestBase
					.setSortorderName(AnalysisRequestBase.SORTORDERNAME[1]);
		}
	}

	private int showPieNums = 5;

	List<CategoryReturnData> pieList = new ArrayList<CategoryReturnData>();

	List<PieDatas> pieDates = new ArrayList<PieDatas>();

	/**
	 * 排序pei饼图
	 */
	private void sortPeiData(String tradeCode) {

		pieList.clear();
		pieDates.clear();

		if (analysisCacheDatas[tabPosition].getChartData().get(
				tradeCode + segmentTextPosition) != null) {
			pieList.addAll(analysisCacheDatas[tabPosition].getChartData().get(
					tradeCode + segmentTextPosition));
		}

		yValues.clear();
		xValues.clear();

		int shopSaleRecords = 0;
		String shopSaleFeeSums = "0";
		String iPercent1 = "0";

		// 店铺销售汇总
		if (pieList.size() > 19) {
			shopSaleRecords = Integer.valueOf(pieList.get(19).getGdsNumSum());
			shopSaleFeeSums = pieList.get(19).getGdsFeeSum();
			pieList.remove(19);

		}
		for (int i = 0; i < pieList.size(); i++) {

			shopSaleRecords = shopSaleRecords
					+ Integer.valueOf(pieList.get(i).getGdsNumSum());

			shopSaleFeeSums = HsNumberUtils.stringAddFormat(shopSaleFeeSums,
					pieList.get(i).getGdsFeeSum(), "0.00");
		}

		shopSaleStatus.setText(mContext.getResources().getString(
				R.string.shop_sale_status, shopSaleFeeSums, shopSaleRecords));

		// With the amount metric and a zero total, no shares are computed, which keeps the
		// division below away from a zero divisor. The side list is emptied, and the chart draws
		// nothing because its values were cleared above.
		if (segmentTextPosition == 1
				&& HsNumberUtils.stringCompare(shopSaleFeeSums, "0") == 0) {
			mAdapter.update(pieDates);
		} else {

			int nums = 0;
			Float iPercent = 0f;
			Float allPercent = 1.0f;
			// At most showPieNums slices are drawn. With more rows than that, the last slice
			// becomes a catch-all holding whatever share the first four left. Shares of 0.30,
			// 0.20, 0.10 and 0.10 leave 1.0 - 0.70 = 0.30 for it. With exactly five rows, all five
			// are drawn as their own slices.
			if (pieList.size() > showPieNums) {
				nums = showPieNums;
			} else {
				nums = pieList.size();
			}

			for (int i = 0; i < nums; i++) {

				PieDatas piedatas = new PieDatas();

				// Slice colours are taken by index from piedata_color_list, so that array needs at
				// least showPieNums entries.
				piedatas.setColorResId(getColors()[i]);

				if (i >= showPieNums - 1 && pieList.size() != showPieNums) {
					if (pieList.size() > showPieNums && i == showPieNums - 1) {

						piedatas.setLaber("其他");
						iPercent1 = String.valueOf(allPercent);
						piedatas.setPercent(allPercent);

						xValues.add("其他"
								+ HsNumberUtils.formartPercent(iPercent1));
						yValues.add(new Entry(allPercent, showPieNums - 1));
					}
				} else {

					if (segmentTextPosition == 0) {
						iPercent = Float.valueOf(pieList.get(i).getGdsNumSum())
								/ Float.valueOf(shopSaleRecords);
					} else if (segmentTextPosition == 1) {
						iPercent = Float.valueOf(pieList.get(i).getGdsFeeSum())
								/ Float.valueOf(shopSaleFeeSums);
					}
					piedatas.setPercent(iPercent);
					iPercent1 = String.valueOf(iPercent);

					if (tradeCode.equals("TR10003")) {

						piedatas.setLaber(pieList.get(i).getReceiverState());

						xValues.add(pieList.get(i).getReceiverState()
								+ HsNumberUtils.formartPercent(iPercent1));
					} else if (tradeCode.equals("TR10005")) {

						piedatas.setLaber(pieList.get(i).getClsName());
						xValues.add(pieList.get(i).getClsName()
								+ HsNumberUtils.formartPercent(iPercent1));
					}

					yValues.add(new Entry(iPercent, i));
					allPercent = allPercent - iPercent;

				}
				pieDates.add(piedatas);
			}

			mAdapter.update(pieDates);
		}

	}

	@Override
	public void getAreaPieData(List<CategoryReturnData> categoryReturnData, String tradeCode, boolean isCache) {
		// Only fresh responses are written to the cache of the tab and metric they were requested
		// for, and only those of the tab and metric now shown go on. Replays from getData pass
		// isCache as true and skip this step. The tab's cache entry must already exist.
		if (!isCache) {
			int[] requested = requestedFor.get(tradeCode);
			if (tradeCode.equals("TR10003")) {
				analysisCacheDatas[requested[0]].getChartData().put(
						"TR10003" + requested[1],
						categoryReturnData);
			} else if(tradeCode.equals("TR10005")){
				analysisCacheDatas[requested[0]].getChartData().put(
						"TR10005" + requested[1],
						categoryReturnData);
			}
			if (requested[0] != tabPosition || requested[1] != segmentTextPosition) {
				return;
			}
		}
		
		// A fresh response is stored even if the user has since switched between category and
		// area. It is drawn only when its trade code belongs to the mode now shown.
		if(!isCache){
			if(segmentPicPosition==0&&tradeCode.equals("TR10005")){
				setNewPieChartData(categoryReturnData,tradeCode);
			}else if(segmentPicPosition==1&&tradeCode.equals("TR10003")){
				setNewPieChartData(categoryReturnData,tradeCode);
			}
		}else{
			setNewPieChartData(categoryReturnData,tradeCode);
		}
	}

	// 饼图指定颜色集合
	public int[] getColors() {
		Resources res = mContext.getResources();
		int[] arrayId = res.getIntArray(R.array.piedata_color_list);
		return arrayId;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.category_analyse_fragment;
	}

	// 是否 订阅事件 true fasle 默认 true
	@Override
	protected boolean isBindEventBusHere() {

		return false;
	}

	@Override
	protected void initFragementViewsAndEvents() {

	}

	/**
	 * 加载容器的重写方法
	 */
	@Override
	protected View getLoadingTargetView() {

		return null;
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	protected void onEventComming(EventCenter center) {
	}

	@Override
	protected void onUserVisible() {
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.shop_choose:

			readyGoForResult(SelectShopActivity.class, 1);

			break;
			case R.id.category_date_change_btn:
				readyGoForResult(RangeDatePickerActivity.class, 1);
				break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The shop and date pickers both use request code 1. The shop result is told apart by its
		// "SelectShopResult" extra, and any other result is read as a date range.
		if (resultCode == Activity.RESULT_OK) {
			Bundle b = data.getExtras(); // 回传的Intent
			if (b.getSerializable("SelectShopResult") != null) {
				SelectShopModel slist = (SelectShopModel) b
						.getSerializable("SelectShopResult");

				shopName.setText(slist.getShopNick());
				mAnalysisCategory.setShopIds(slist.getId());
				mAnalysisArea.setShopIds(slist.getId());
				// Cached data is not keyed by shop, so every tab's cache is emptied. The entries
				// stay non-null with empty maps, so getData misses and fetches.
				clearCacheData();
				getNewData();

			} else {// 时间选择

				dateFormat[4] = data.getStringExtra("start_date");
				dateFormat[5] = data.getStringExtra("end_date");
				textDate.setText(mContext.getString(
						R.string.category_date_text, dateFormat[4],
						dateFormat[5])+" >");
				// Slots 6 and 7 hold the range sent with the next request. Slots 4 and 5 keep the
				// custom range for the custom tab.
				dateFormat[6]=dateFormat[4];
				dateFormat[7]=dateFormat[5];

				// A new custom range invalidates only the tab on screen. The other tabs keep their
				// fixed ranges.
				analysisCacheDatas[tabPosition].getChartData().clear();
				analysisCacheDatas[tabPosition].getListData().clear();

				mListData.clear();
				categoryDataAdapter.notifyDataSetChanged();
				
				getNewData();

			}

		}
	}

	@Override
	protected void onFirstUserVisible() {
		getCacheItem();
		categoryswiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				threads=2;
				getNewData();
			}
		});
		
		
		categoryPresenterImpl = new CategoryPresenterImpl(mContext, this, this);

		titles.add(getString(R.string.analysis_category_week_title));
		titles.add(getString(R.string.analysis_category_month_one_title));
		titles.add(getString(R.string.analysis_category_month_three_title));
		titles.add(getString(R.string.analysis_category_other));

		for (int i = 0; i < titles.size(); i++) {
			categoryTablayout.addTab(categoryTablayout.newTab()
					.setText(titles.get(i)));
		}

		LayoutInflater inflater = LayoutInflater.from(mContext);
		ViewGroup headerView = (ViewGroup) inflater.inflate(
				R.layout.category_list_header, null);

		// 店铺销售状态
		shopSaleStatus = findView(headerView, R.id.shop_sale_status);
		LinearLayout chartInfo = findView(headerView, R.id.chart_info);
		View chart = LayoutInflater.from(mContext).inflate(
				R.layout.category_pie_chart, null);
		chartInfo.addView(chart);

		textDate = findView(headerView, R.id.category_date_change_btn);
		categoryProductAreasSegment = findView(headerView,
				R.id.segment_category_product_area);

		categoryProductAreasSegment
				.setOnSegmentControlClickListener(new HSSegmentControl.OnSegmentControlClickListener() {

					@Override
					public void onSegmentControlClick(int index) {
						// Taps on the segment that is already selected are ignored.
						if (segmentPicPosition != index) {
							Drawable[] mDrawable = new Drawable[2];
							segmentPicPosition = index;
							if (index == 0) {
								mDrawable[0] = getResources().getDrawable(
										R.drawable.category_product_btn_s);
								mDrawable[1] = getResources().getDrawable(
										R.drawable.category_location_btn_n);

							} else if (index == 1) {
								mDrawable[0] = getResources().getDrawable(
										R.drawable.category_product_btn_n);
								mDrawable[1] = getResources().getDrawable(
										R.drawable.category_location_btn_s);
							}

							getData();
							categoryProductAreasSegment.setDrawable(mDrawable);
						}

					}
				});

		// 日期的监听事件
		textDate.setOnClickListener(this);

		shopName = findView(headerView, R.id.left_text);
		shopName.setTextColor(getResources().getColor(R.color.normal_text));
		shopName.setText(R.string.analysis_all_shop);
		shopChoose = findView(headerView, R.id.shop_choose);
		shopChoose.setOnClickListener(this);

		mChart = findView(headerView, R.id.category_piechart);
		mListView = findView(headerView, R.id.category_right_listview);

		ViewCreatorHelper<PieDatas> creatorHelper = new ViewCreatorHelper<PieDatas>(
				R.layout.category_pie_right_item, this);
		mAdapter = new HolderAdapter<PieDatas>(mContext,
				creatorHelper.viewCreator());
		mListView.setAdapter(mAdapter);

		mChart.setNoDataTextDescription(mContext.getString(R.string.chart_no_data));
		mChart.setNoDataText("");
		mChart.setRotationEnabled(false);
		mChart.setLogEnabled(true);

		categorySaleSegment = findView(headerView, R.id.segment_category_sale);

		// This matches the initial segmentTextPosition of 1, the amount metric.
		categorySaleSegment.setSelectedIndex(1);
		categorySaleSegment
				.setOnSegmentControlClickListener(new HSSegmentControl.OnSegmentControlClickListener() {
					@Override
					public void onSegmentControlClick(int index) {

						// Switching the metric touches only the pie. The list cache key ignores
						// the metric, so only the pie trade code is requested when its chart entry
						// is missing.
						if (segmentTextPosition != index) {

							segmentTextPosition = index;

							if (analysisCacheDatas[tabPosition] == null) {
								getCacheItem();
							}

							if (segmentPicPosition == 1) {

								if (analysisCacheDatas[tabPosition]
										.getChartData().containsKey(
												"TR10003"
														+ segmentTextPosition)) {

									sortPeiData("TR10003");

									if (index == 0) {
										setPieChart(getString(R.string.analysis_nums_mix));
									} else if (index == 1) {
										setPieChart(getString(R.string.analysis_amount_mix));

									}

								} else {
									
									// A separate request object carries just one trade code, so
									// mAnalysisArea keeps its full pair for getNewData.
									final AnalysisArea analysisAreaTemp = new AnalysisArea();
									String[] s = { "TR10003" };
									analysisAreaTemp
											.setTradeCode(s);
									analysisAreaTemp.setStartTime(dateFormat[6]);
									analysisAreaTemp.setEndTime(dateFormat[7]);
									analysisAreaTemp.setShopIds(mAnalysisArea.getShopIds());
									setSortName(analysisAreaTemp);
									requestAnalysis(analysisAreaTemp);

								}

							} else {

								if (analysisCacheDatas[tabPosition]
										.getChartData().containsKey(
												"TR10005"
														+ segmentTextPosition)) {
									
									sortPeiData("TR10005");
									
									if (index == 0) {
										setPieChart(getString(R.string.analysis_nums_mix));
									} else if (index == 1) {
										setPieChart(getString(R.string.analysis_amount_mix));

									}

									

								} else {

									final AnalysisCategory analysisCategoryTemp = new AnalysisCategory();
									setSortName(analysisCategoryTemp);
									analysisCategoryTemp
											.setStartTime(dateFormat[6]);
									analysisCategoryTemp.setShopIds(mAnalysisCategory.getShopIds());
									analysisCategoryTemp.setEndTime(dateFormat[7]);
									String[] s = { "TR10005" };
									// 品类分析 因为不需要查询 区域饼图 因此固定交易码
									analysisCategoryTemp.setTradeCode(s);
									requestAnalysis(analysisCategoryTemp);

								}

							}

						}

					}
				});

		// 获取时间格式
		HsDateUtils.getWeekMonthAndNowDateFormat(dateFormat);

		categoryTablayout
				.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

					@Override
					public void onTabReselected(TabLayout.Tab tab) {

						if (tab.getPosition() == 3) {
							textDate.setEnabled(true);
						}
						categorySaleDataListView.smoothScrollToPosition(0);
					}

					@Override
					public void onTabUnselected(TabLayout.Tab tab) {

					}

					@Override
					public void onTabSelected(final TabLayout.Tab tab) {
						int position = tabPosition;
						tabPosition = tab.getPosition();
                        /*********** 防止view 问题 工具切换快速切换*********/
						mListData.clear();
						categoryDataAdapter.notifyDataSetChanged();
						/**************************************************/
						if (tab.getPosition() != 3) {
							getCacheItem();
                            textDate.setEnabled(false);
                            textDate.setTextColor(getResources().getColor(R.color.hint_order_bg));
							// Each fixed tab starts at its own slot (1, 2 or 3) and ends at slot
							// 0. These slots are filled by
							// HsDateUtils.getWeekMonthAndNowDateFormat.
							dateFormat[7] = dateFormat[0];
							if (tab.getPosition() == 0) {
								textDate.setText(mContext.getString(
										R.string.category_date_text,
                                        dateFormat[1], dateFormat[0]));
								dateFormat[6] = dateFormat[1];
								getData();

							} else if (tab.getPosition() == 1) {
								textDate.setText(mContext.getString(
										R.string.category_date_text,
                                        dateFormat[2],dateFormat[0]));
								dateFormat[6] = dateFormat[2];
								getData();

							} else if (tab.getPosition() == 2) {
								textDate.setText(mContext.getString(
										R.string.category_date_text,
                                        dateFormat[3],dateFormat[0]));
								dateFormat[6] = dateFormat[3];
								getData();
							}
						} else {
							// On the first visit to the custom tab, it copies the previous tab's
							// chart and list maps and takes its date range, so getData below has
							// something to show while the date picker opens. Later visits reuse
							// the custom range already held in slots 4 and 5.
							if (analysisCacheDatas[tabPosition] == null) {
								getCacheItem();
                            /*********** 首次进入自定义日期时沿用上一页的缓存 *********/
								Map<String, List<CategoryReturnData>> chartData = analysisCacheDatas[position].getChartData();
								Map<String, List<CategoryReturnData>> listData = analysisCacheDatas[position].getListData();
								analysisCacheDatas[tabPosition].getChartData().putAll(chartData);
								analysisCacheDatas[tabPosition].getListData().putAll(listData);
								dateFormat[4] = dateFormat[6];
								dateFormat[5] = dateFormat[7];
                           /*******************************************************************/
								readyGoForResult(RangeDatePickerActivity.class, 1);
							}
                            textDate.setEnabled(true);
                            textDate.setTextColor(getResources().getColor(R.color.app_default_color));
                            textDate.setText(mContext.getString(
                                    R.string.category_date_text,
                                    dateFormat[4],dateFormat[5])+" >");
                            dateFormat[6] = dateFormat[4];
                            dateFormat[7] = dateFormat[5];

                            getData();

						}
						categorySaleDataListView.smoothScrollToPosition(0);
					}
				});

		textDate.setEnabled(false);
		textDate.setText(mContext.getString(R.string.category_date_text,
                dateFormat[1], dateFormat[0]));

		dateFormat[6] = dateFormat[1];


		dateFormat[7] = dateFormat[0];

		categoryProductAreasSegment.setSelectedIndex(0);

		// The header is added before setAdapter, because older ListView versions refuse a header
		// added after an adapter is set.
		categorySaleDataListView.addHeaderView(headerView, null, false);

		categoryDataAdapter = new CategoryDataAdapter(mContext, mListData, analysisRequestBase);
		categoryDataAdapter.setOnHeaderItemClick(this);

		categorySaleDataListView.setDrawingListUnderStickyHeader(true);
		categorySaleDataListView.setAdapter(categoryDataAdapter);
		categorySaleDataListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is the header view, which was added with isSelectable false.
						// Only rows that show the right-hand tag open the detail screen, and they
						// pass the range the list shows.
						if (position > 0 && (findView(view, R.id.rigth_tag).getVisibility() == View.VISIBLE)) {

							Bundle bundle = new Bundle();
							bundle.putString("StartTime", dateFormat[6]);
							bundle.putString("EndTime", dateFormat[7]);
							bundle.putSerializable("CategoryTableDataBean",(CategoryReturnData) parent.getAdapter().getItem(position));
							readyGo(AreaSaleDetailActivity.class, bundle);

						}

					}

				});

		categorySaleDataListView
				.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {

					@Override
					public void onHeaderClick(StickyListHeadersListView l,
							View header, int itemPosition, long headerId,
							boolean currentlySticky) {

					}
				});

	}

	@Override
	public void sortList(String sortName) {
		if (segmentPicPosition == 0) {

			// In category mode a list of under 40 rows is sorted locally. From 40 rows on, the
			// sort is set on the request and only TR10006 is fetched again. The request keeps that
			// single code until getNewData sets both codes back.
			if (mListData.size() < 40) {
				if (sortName.equals(AnalysisRequestBase.SORTORDERNAME[0])) {
					AnalysisRequestBase.sortByNums(analysisRequestBase, mListData);
				} else if (sortName.equals(AnalysisRequestBase.SORTORDERNAME[1])) {
					AnalysisRequestBase.sortByFeesum(analysisRequestBase, mListData);
				}
			} else {

				if (sortName.equals(AnalysisRequestBase.SORTORDERNAME[0])) {
					AnalysisRequestBase.sortByNums(analysisRequestBase, null);
				} else if (sortName.equals(AnalysisRequestBase.SORTORDERNAME[1])) {
					AnalysisRequestBase.sortByFeesum(analysisRequestBase, null);
				}
				analysisRequestBase
						.setTradeCode(new String[] { "TR10006" });
				requestAnalysis(analysisRequestBase);
			}

		} else if (segmentPicPosition == 1) {
			if (sortName.equals(AnalysisRequestBase.SORTORDERNAME[0])) {
				AnalysisRequestBase.sortByNums(analysisRequestBase,
						mListData);
			} else if (sortName.equals(AnalysisRequestBase.SORTORDERNAME[1])) {
				AnalysisRequestBase.sortByFeesum(analysisRequestBase,
						mListData);
			}
		}

		categoryDataAdapter
				.setSectionHeaders(analysisRequestBase);

		categoryDataAdapter.notifyDataSetChanged();

		// Position 0 is the chart header, so position 1 is the first data row.
		categorySaleDataListView.smoothScrollToPosition(1);
	}

	@Override
	protected void onUserInvisible() {
	}

	@Override
	public void refreshItem(View container, int position, PieDatas data) {
		Circle img = findView(container, R.id.laber_item_circle);
		TextView laber = findView(container, R.id.laber_item_text);
		TextView percent = findView(container, R.id.laber_item_percent);
		img.setColor(data.getColorResId());
		laber.setText(data.getLaber());
		percent.setText(HsNumberUtils.formartPercent(String.valueOf(data.getPercent())));

	}

	@Override
	public void getAreaListData(List<CategoryReturnData> categoryReturnDatas,String tradeCode,boolean isCache) {

		if (categoryReturnDatas != null) {
			// A fresh list goes to the cache of the tab it was requested for.
			int requestTab = isCache ? tabPosition : requestedFor.get(tradeCode)[0];
			if (!isCache) {
				if (tradeCode.equals("TR10004")) {
					analysisCacheDatas[requestTab].getListData().put(
							"TR10004",
							categoryReturnDatas);
						
				}else if(tradeCode.equals("TR10006")){
					analysisCacheDatas[requestTab].getListData().put(
							"TR10006",
							categoryReturnDatas);
				
				}
			} 

			// Cached lists are re-sorted in place by the current sort name and direction before
			// they are shown, so a replay keeps the order last chosen. Quantities compare as
			// Integer and amounts as Float, both parsed from their strings. SORTORDERTYPE[0] puts
			// larger quantities first. For amounts, SORTORDERTYPE[1] puts smaller first and any
			// other type puts larger first.
			if (isCache) {
				if (analysisCacheDatas[tabPosition].getListData().get(
						tradeCode) != null) {
					if ((analysisRequestBase.getSortorderName())
							.equals(AnalysisRequestBase.SORTORDERNAME[0])) {
						Collections
								.sort(analysisCacheDatas[tabPosition]
										.getListData().get(tradeCode),
										new Comparator<CategoryReturnData>() {
											@Override
											public int compare(
													CategoryReturnData o1,
													CategoryReturnData o2) {
												if (analysisRequestBase
														.getSortorderType()
														.equals(AnalysisRequestBase.SORTORDERTYPE[0])) {
													return Integer.valueOf(
															o2.getGdsNumSum())
															.compareTo(
																	Integer.valueOf(o1
																			.getGdsNumSum()));
												} else {

													return Integer.valueOf(
															o1.getGdsNumSum())
															.compareTo(
																	Integer.valueOf(o2
																			.getGdsNumSum()));

												}

											}
										});

					} else if (analysisRequestBase.getSortorderName().equals(
							AnalysisRequestBase.SORTORDERNAME[1])) {

						Collections.sort(
								analysisCacheDatas[tabPosition].getListData()
										.get(tradeCode),
								new Comparator<CategoryReturnData>() {

									@Override
									public int compare(
											CategoryReturnData o1,
											CategoryReturnData o2) {

										if (analysisRequestBase
												.getSortorderType().equals(
														AnalysisRequestBase.SORTORDERTYPE[1])) {

											return Float
													.valueOf(o1.getGdsFeeSum())
													.compareTo(
															Float.valueOf(o2
																	.getGdsFeeSum()));
										} else {
											return Float
													.valueOf(o2.getGdsFeeSum())
													.compareTo(
															Float.valueOf(o1
																	.getGdsFeeSum()));
										}

									}

								});

					}

				}

				mListData.clear();
				mListData.addAll(analysisCacheDatas[tabPosition].getListData()
						.get(tradeCode));
			}

			if (!isCache && requestTab == tabPosition) {
				if (segmentPicPosition == 0
						&& tradeCode.equals("TR10006")) {
					mListData.clear();
					mListData.addAll(analysisCacheDatas[tabPosition]
							.getListData().get(tradeCode));
				} else if (segmentPicPosition == 1
						&& tradeCode.equals("TR10004")) {
					mListData.clear();
					mListData.addAll(analysisCacheDatas[tabPosition]
							.getListData().get(tradeCode));
				}
			}

		}
		// This also runs when the list is null, so the refresh countdown still advances.
		categoryDataAdapter.setSegmentImageIndex(segmentPicPosition);
		categoryDataAdapter.notifyDataSetChanged();
		setRefreshing();
	}

	@Override
	public void businessError(Head head) {
		super.businessError(head);
		categoryswiperefreshlayout.setRefreshing(false);
	}
	
	/**
	 * A failed request clears the list, the pie and the totals, and stops the spinner at once,
	 * whatever the countdown stands at.
	 */
	@Override
	public void httpRequestError(String url, HashMap<String, String> exceptionMap) {
		super.httpRequestError(url, exceptionMap);
		mListData.clear();
		categoryDataAdapter.notifyDataSetChanged();
		pieDates.clear();
		mAdapter.update(pieDates);
		xValues.clear();
		yValues.clear();
		mChart.clear();
		shopSaleStatus.setText(mContext.getResources().getString(
				R.string.shop_sale_status, "0.00", 0));
		categoryswiperefreshlayout.setRefreshing(false);
	} 
	
	

}
