/*
 * Shows product sales analysis with a line chart of daily totals and a sticky-header list of
 * product rows, across four date tabs and an optional shop filter. Each request asks for two trade
 * codes: TR10001 returns the chart series and TR10002 returns a page of list rows. The presenter
 * answers through getLineChartData and getListDataDetail. Each tab keeps its own request object
 * and response cache in four-slot arrays indexed by tabIndex, so returning to a tab can redraw
 * from cache instead of reloading. The threads counter stops the refresh spinner only after every
 * requested code has answered.
 */
package com.wellebex.flyfish.ui.activity.analysis.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AnalysisCacheData;
import com.wellebex.flyfish.bean.AnalysisRequestBase;
import com.wellebex.flyfish.bean.CategoryReturnData;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.presenter.impl.CategoryPresenterImpl;
import com.wellebex.flyfish.ui.activity.analysis.LineChartHelper;
import com.wellebex.flyfish.ui.activity.analysis.MarkerViewHelper;
import com.wellebex.flyfish.ui.activity.analysis.operate.SelectShopActivity;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.adapter.ProductAnalysisDataAdapter;
import com.wellebex.flyfish.ui.model.SelectShopModel;
import com.wellebex.flyfish.ui.view.CategoryView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.ui.widget.RangeDatePickerActivity;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.utils.HsDateUtils;
import com.wellebex.yr.universal.library.utils.HsNumberUtils;
import com.wellebex.yr.universal.library.widget.HSSegmentControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Function: 商品分析
 */

public class ProductAnalysisFragment extends BaseFragment implements OnChartGestureListener, OnChartValueSelectedListener
        , View.OnClickListener, CategoryView.ProductAnalysis, ProductAnalysisDataAdapter.onHeaderItemClick
        , LineChartHelper.LineChartHelperInterface, MarkerViewHelper.MarkerViewHelperInterfece<CategoryReturnData> {
    private static final String tag = "ProductAnalysisFragment";


    /**
     * Segment index picks the measure: 0 charts item counts (gdsNumSum), 1 charts amounts
     * (gdsFeeSum). It starts at 1 through segmentPosition.
     */
    HSSegmentControl categorySaleSegment;

    private TabLayout categoryTablayout;

    private List<String> titles = new ArrayList<>();

    StickyListHeadersListView productSaleDataListView;

    ProductAnalysisDataAdapter mProductAnalysisDataAdapter;

    FlyFishSwipeRefreshLayout categoryswiperefreshlayout;

    private LineChart mChart;
    CategoryPresenterImpl categoryPresenterImpl;
    TextView bigChart;
    MarkerViewHelper<CategoryReturnData> mv;
    List<CategoryReturnData> mLineChartList = new ArrayList<>();
    List<CategoryReturnData> mListData = new ArrayList<>();
    TextView shopSaleStatus;
    View shopChoose;
    TextView shopName;
    LineChartHelper<CategoryReturnData> lineChartHelper;
    TextView textDate;
    /**
     * 0 means quantity and 1 means amount. getDivider, setData and the segment listener all branch
     * on this value.
     */
    int segmentPosition = 1;
    private static final String ALL_DATA = "all";
    /**
     * Index 0–2 are the fixed-range tabs and 3 is the custom-range tab. It selects the slot in
     * both per-tab arrays below.
     */
    int tabIndex = 0;
    /**
     * Count of responses still outstanding for the current request. getNewData sets it to the
     * number of trade codes, and setRefreshing counts it down.
     */
    private int threads = 2;
    /**
     * Unit and measure labels inserted into the marker text. setData rewrites the unit each time
     * it runs, depending on scale and segment.
     */
    private String unit = "元";
    private String typeString = "销售额";
    /**
     * Set by the list's onScroll when the last row is visible. It is consumed when scrolling goes
     * idle to trigger the next page.
     */
    boolean isLastRow = false;
    /**
     * One slot per tab, created lazily by getCacheItem. A null slot means that tab has never
     * cached a response.
     */
    AnalysisCacheData mAnalysisCacheDatas[] = new AnalysisCacheData[4];
    /**
     * Per-tab request state (dates, shop, pager, sort, status flags), created lazily by
     * getRequestCacheData.
     */
    AnalysisRequestBase analysisRequestBase[] = new AnalysisRequestBase[4];
    String shopId = "";
    /**
     * Date strings. Slots 1, 2 and 3 are the start dates of tabs 0, 1 and 2, and slot 0 is their
     * shared end date. Slots 4 and 5 hold the custom range, and slots 6 and 7 hold the start and
     * end actually sent in requests.
     */
    String[] dateFormat = new String[8];

    @Override
    protected void initFragementViewsAndEvents() {

    }

    //获取正在请求的缓存数据
    private synchronized AnalysisRequestBase getRequestCacheData() {
        // Lazily creates the current tab's request object, so callers can index
        // analysisRequestBase[tabIndex] right after calling this.
        if (analysisRequestBase[tabIndex] == null) {
            AnalysisRequestBase item = new AnalysisRequestBase();
            analysisRequestBase[tabIndex] = item;
        }
        return analysisRequestBase[tabIndex];
    }

    /**
     * Empties every tab's chart and list maps but keeps the cache objects non-null. getData then
     * sees no TR10001 entry and fetches again rather than treating the tab as cached.
     */
    private void clearCacheData() {
        for (int i = 0; i < mAnalysisCacheDatas.length; i++) {
            if (mAnalysisCacheDatas[i] != null) {
                mAnalysisCacheDatas[i].getChartData().clear();
                mAnalysisCacheDatas[i].getListData().clear();
            }
        }
    }

    /**
     * Guarantees mAnalysisCacheDatas[tabIndex] exists before a response is written into it.
     */
    private synchronized void getCacheItem() {
        if (mAnalysisCacheDatas[tabIndex] == null) {
            AnalysisCacheData analysisCacheData = new AnalysisCacheData();
            mAnalysisCacheDatas[tabIndex] = analysisCacheData;
        }
    }


    /**
     * Loads the current tab. With no cache, or no cached chart series, it requests both codes.
     * Otherwise it replays the cached list and chart through the same callbacks the presenter
     * uses, with the cache flag set, so no request is sent.
     */
    private void getData() {
        if (mAnalysisCacheDatas[tabIndex] == null) {
            getNewData(ALL_DATA);
            return;
        }
        // Only the chart entry is checked, so a tab with a cached chart but no cached list shows
        // an empty list rather than refetching.
        if (mAnalysisCacheDatas[tabIndex].getChartData().get("TR10001") != null) {
            getListDataDetail(analysisRequestBase[tabIndex], "TR10002", true);
            getLineChartData(mAnalysisCacheDatas[tabIndex].getChartData().get("TR10001"), "TR10001", true);
        } else {
            getNewData(ALL_DATA);
        }
    }

    /**
     * Builds the current tab's request from the active date slots 6 and 7 and the selected shop,
     * then sends it. ALL_DATA resets paging to page size "20" and asks for both codes; any other
     * value asks only for that code and keeps the current pager, which is how the next list page
     * or a re-sort is fetched.
     */
    private void getNewData(String type) {
        getRequestCacheData();
        categoryswiperefreshlayout.setRefreshing(true);
        analysisRequestBase[tabIndex].setStartTime(dateFormat[6]);
        analysisRequestBase[tabIndex].setEndTime(dateFormat[7]);
        analysisRequestBase[tabIndex].setShopIds(shopId);
        if (type.equals(ALL_DATA)) {
            analysisRequestBase[tabIndex].initPager("20");
            analysisRequestBase[tabIndex].setTradeCode(new String[]{"TR10001", "TR10002"});
        } else {
            analysisRequestBase[tabIndex].setTradeCode(new String[]{type});
        }
        // Example: ALL_DATA gives two codes, so threads is 2 and both callbacks must run before
        // the spinner stops. A single-code request sets it to 1.
        threads = analysisRequestBase[tabIndex].getTradeCode().length;
        categoryPresenterImpl.analysisAreaSaleData(analysisRequestBase[tabIndex]);
    }

    /**
     * Returns the scale factor for chart values. It finds the row with the largest value for the
     * current segment on a copy of the list. If stringCompare of that value against divider
     * returns 1, it returns divider as a float; otherwise it returns 1. Collections.max throws on
     * an empty list, so callers must pass at least one row.
     */
    private float getDivider(List<CategoryReturnData> data, String divider) {
        List<CategoryReturnData> categoryReturnDatas = new ArrayList<>();
        categoryReturnDatas.addAll(data);
        // The comparator parses the string sums as floats, so every row's value must be numeric.
        CategoryReturnData maxData = Collections.max(categoryReturnDatas, new Comparator<CategoryReturnData>() {
            @Override
            public int compare(CategoryReturnData o1, CategoryReturnData o2) {
                if (segmentPosition == 0) {
                    return Float.valueOf(o1.getGdsNumSum())
                            .compareTo(Float.valueOf(o2.getGdsNumSum()));
                } else {
                    return Float.valueOf(o1.getGdsFeeSum())
                            .compareTo(Float.valueOf(o2.getGdsFeeSum()));
                }
            }
        });
        // Example: with divider "10000" and a largest amount of "25000", the scale is 10000 and
        // setData plots 25000 as 2.5.
        if (HsNumberUtils.stringCompare(segmentPosition == 0 ? maxData.getGdsNumSum() : maxData.getGdsFeeSum(), divider) == 1) {
            return Float.valueOf(divider);
        } else {
            return 1;
        }
    }

    /**
     * Called once per response. Each call decrements threads until only one response remains; the
     * call that finds threads at 1 or below stops the spinner and leaves threads unchanged.
     * Example: with threads at 2, the first callback brings it to 1 and the second stops the
     * spinner.
     */
    private synchronized void setRefreshing() {
        if (threads <= 1) {
            categoryswiperefreshlayout.setRefreshing(false);
            return;
        }
        threads--;
    }

    @Override
    public void getLineChartData(List<CategoryReturnData> lineChartData, String transId, boolean isGetCache) {
        // mLineChartList is the list object shared with LineChartHelper and MarkerViewHelper, so
        // it is refilled in place, never replaced.
        mLineChartList.clear();
        if (!isGetCache) {
            getCacheItem();
            if (lineChartData != null && lineChartData.size() > 0) {
                mAnalysisCacheDatas[tabIndex].getChartData().put(transId, lineChartData);
            }
        }
        //利用缓存数据
        if (mAnalysisCacheDatas[tabIndex].getChartData().get(transId) != null &&
                mAnalysisCacheDatas[tabIndex].getChartData().get(transId).size() > 0) {
            mLineChartList.addAll(mAnalysisCacheDatas[tabIndex].getChartData().get(transId));
        }
        setRefreshing();
        initChartView();
    }

    @Override
    public void getListDataDetail(Pager pager, String transId, boolean isCache) {
        if (isCache) {
            //利用之前的缓存数据
            mListData.clear();
            if (mAnalysisCacheDatas[tabIndex].getListData().get(transId) != null) {
                mListData.addAll(mAnalysisCacheDatas[tabIndex].getListData().get(transId));
            }
        } else {    //不是利用缓存
            if (pager.getRecords() != null && pager.getRecords().size() > 0) {
                mListData.clear();
                if (pager.getPage().equals("1")) {
                    getCacheItem();
                    mAnalysisCacheDatas[tabIndex].getListData().put(transId, pager.getRecords());
                } else {
                    // Appending needs the page-1 entry already cached for transId; the scroll
                    // listener only asks for later pages after a first page has come back.
                    mAnalysisCacheDatas[tabIndex].getListData().get(transId).addAll(pager.getRecords());
                }
                mListData.addAll(mAnalysisCacheDatas[tabIndex].getListData().get(transId));
                analysisRequestBase[tabIndex].setTotal(pager.getTotal());
                analysisRequestBase[tabIndex].setPage(pager.getPage());
                analysisRequestBase[tabIndex].setTotalPager(pager.getTotalPager());
            } else {    //接口返回空数据。则清空缓存数据。
                mListData.clear();
                getCacheItem();
                mAnalysisCacheDatas[tabIndex].getListData().put(transId, pager.getRecords());
            }
        }
        // Highlight type follows the active sort: 2 for SORTORDERNAME[0] and 1 for
        // SORTORDERNAME[1]. This is the same mapping sortList uses.
        if (analysisRequestBase[tabIndex].getSortorderName().equals(AnalysisRequestBase.SORTORDERNAME[0])) {
            mProductAnalysisDataAdapter.setHighLineType(2);
        } else if (analysisRequestBase[tabIndex].getSortorderName().equals(AnalysisRequestBase.SORTORDERNAME[1])) {
            mProductAnalysisDataAdapter.setHighLineType(1);
        }
        // Status goes back to true once rows arrive; sortList sets it to false while a re-sort is
        // loading.
        analysisRequestBase[tabIndex].setStatus(true);
        mProductAnalysisDataAdapter.setSectionHeaders(analysisRequestBase[tabIndex]);
        mProductAnalysisDataAdapter.notifyDataSetChanged();
        setRefreshing();
        // isBack marks that this page has returned. The scroll listener will not ask for another
        // page until it is true again.
        analysisRequestBase[tabIndex].setBack(true);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.product_analyse_fragment;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onFirstUserVisible() {
        categoryswiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNewData(ALL_DATA);
            }
        });
        // The fragment passes itself twice to the presenter, as the callback and view targets; the
        // presenter answers through getLineChartData, getListDataDetail and the error methods.
        categoryPresenterImpl = new CategoryPresenterImpl(mContext, this, this);
        titles.add(getString(R.string.analysis_category_week_title));
        titles.add(getString(R.string.analysis_category_month_one_title));
        titles.add(getString(R.string.analysis_category_month_three_title));
        titles.add(getString(R.string.analysis_category_other));
        for (int i = 0; i < titles.size(); i++) {
            categoryTablayout.addTab(categoryTablayout.newTab().setText(titles.get(i)));
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.category_list_header, null);
        categorySaleSegment = (HSSegmentControl) findView(view, R.id.segment_category_sale);
        categorySaleSegment.setSelectedIndex(segmentPosition);
        categorySaleSegment.setOnSegmentControlClickListener(new HSSegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int segment) {
                // Switching measure redraws from mLineChartList without a new request, because
                // each row carries both the count and the amount. setData then recomputes the unit
                // for the new scale.
                if (segmentPosition != segment) {
                    if (segment == 0) {
                        setLineChartData(getString(R.string.analysis_amount_mix));
                        typeString = "销量";
                        unit = "件";
                    } else if (segment == 1) {
                        typeString = "销售额";
                        unit = "元";
                        setLineChartData(getString(R.string.analysis_nums_mix));
                    }
                    segmentPosition = segment;
                    if (mLineChartList.size() > 0) {
                        setData(mChart, mLineChartList.size());
                        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
                    }
                }
            }
        });
        shopSaleStatus = (TextView) findView(view, R.id.shop_sale_status);
        shopName = (TextView) findView(view, R.id.left_text);
        shopName.setTextColor(getResources().getColor(R.color.normal_text));
        shopName.setText(R.string.analysis_all_shop);
        shopChoose = findView(view, R.id.shop_choose);
        shopChoose.setOnClickListener(this);
        LinearLayout chartInfo = (LinearLayout) findView(view, R.id.chart_info);
        View chartView = LayoutInflater.from(mContext).inflate(R.layout.linechart, null);
        bigChart = (TextView) findView(chartView, R.id.tv_right_chart);
        bigChart.setOnClickListener(this);
        chartInfo.addView(chartView);
        mChart = (LineChart) findView(chartView, R.id.line_chart);
        lineChartHelper = new LineChartHelper<>(mChart, mContext, mLineChartList);
        lineChartHelper.setmChartHelperInterface(this);
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);
        lineChartHelper.initChart();
        textDate = (TextView) findView(chartView, R.id.chart_unit);
        textDate.setOnClickListener(this);
        // The inflated header holding the segment, shop picker and chart is added as a
        // non-selectable list header before the adapter is set below.
        productSaleDataListView.addHeaderView(view, null, false);
        productSaleDataListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Marks the last row as reached only when the visible window ends at the final
                // item of a non-empty list.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // More rows exist on the server. Another page is requested only if the
                    // previous one has returned and the current page is below 2, so scrolling
                    // loads page 2 at most. isBack is cleared first so repeated idle events cannot
                    // send duplicate requests.
                    if (analysisRequestBase[tabIndex].getTotalAsNum() > mListData.size()) {
                        if (analysisRequestBase[tabIndex].isBack() && analysisRequestBase[tabIndex].getPageAsNum() < 2) {
                            analysisRequestBase[tabIndex].setBack(false);
                            analysisRequestBase[tabIndex].pageAdd();
                            getNewData("TR10002");
                            isLastRow = false;
                        }
                    } else {
                        // Everything is loaded and the last visible position equals the row count,
                        // so the end-of-list toast is shown.
                        if (productSaleDataListView.getLastVisiblePosition() == mListData.size() && mListData.size() > 0
                                && analysisRequestBase[tabIndex].getTotalAsNum() == mListData.size()) {
                            showToast(getResources().getString(R.string.get_list_no_more));
                        }
                    }
                }
            }
        });
        // getRequestCacheData here creates tab 0's request object before any tab switch, and the
        // adapter reads its section headers from it.
        mProductAnalysisDataAdapter = new ProductAnalysisDataAdapter(mContext, mListData, getRequestCacheData());
        mProductAnalysisDataAdapter.setHighLineType(1);
        mProductAnalysisDataAdapter.setOnHeaderItemClick(this);
        productSaleDataListView.setDrawingListUnderStickyHeader(true);
        productSaleDataListView.setAdapter(mProductAnalysisDataAdapter);
        //点击页头时执行该方法
        productSaleDataListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

            }
        });
        // Fills the date slots before the tab listener and the initial load below read them.
        HsDateUtils.getWeekMonthAndNowDateFormat(dateFormat);
        categoryTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Captured before tabIndex changes, so a first visit to the custom tab can copy
                // the previous tab's dates and pager.
                AnalysisRequestBase oldRequestBase = analysisRequestBase[tabIndex];
                tabIndex = tab.getPosition();
                // Fixed-range tabs share end date slot 0 and take their own start slot (1, 2 or 3)
                // as the active start. The date label is disabled and greyed because these ranges
                // cannot be edited.
                if (tab.getPosition() != 3) {   //点击的不是其他，则清空已存在的listView数据，重新加载
                    mListData.clear();
                    mProductAnalysisDataAdapter.notifyDataSetChanged();
                    textDate.setEnabled(false);
                    dateFormat[7] = dateFormat[0];
                    textDate.setTextColor(ContextCompat.getColor(mContext, R.color.hint_order_bg));
                    if (tab.getPosition() == 0) {
                        textDate.setText(mContext.getString(R.string.category_date_text, dateFormat[1], dateFormat[0]));
                        dateFormat[6] = dateFormat[1];
                        getData();
                    } else if (tab.getPosition() == 1) {
                        textDate.setText(mContext.getString(R.string.category_date_text, dateFormat[2], dateFormat[0]));
                        dateFormat[6] = dateFormat[2];
                        getData();
                    } else if (tab.getPosition() == 2) {
                        textDate.setText(mContext.getString(R.string.category_date_text, dateFormat[3], dateFormat[0]));
                        dateFormat[6] = dateFormat[3];
                        getData();
                    }
                } else {    //选中的是其他。
                    // First visit to the custom tab. It seeds that tab's cache with copies of the
                    // chart and list currently shown, then opens the date picker; the picked range
                    // arrives in onActivityResult.
                    if (mAnalysisCacheDatas[tabIndex] == null) {    //如果第一次选中其他,立马将之前的缓存的数据缓存到其他下面
                        getCacheItem();
                        List<CategoryReturnData> categoryReturnData = new ArrayList<>();
                        categoryReturnData.addAll(mLineChartList);
                        mAnalysisCacheDatas[tabIndex].getChartData().put("TR10001", categoryReturnData);
                        List<CategoryReturnData> categoryReturnData1 = new ArrayList<>();
                        categoryReturnData1.addAll(mListData);
                        mAnalysisCacheDatas[tabIndex].getListData().put("TR10002", categoryReturnData1);
                        readyGoForResult(RangeDatePickerActivity.class, 1);
                    } else {
                        // Later visits to the custom tab reuse the last custom range in slots 4
                        // and 5 as the active range.
                        dateFormat[6] = dateFormat[4];
                        dateFormat[7] = dateFormat[5];
                        getData();
                    }
                    // Only runs on the first visit. It copies the previous tab's dates and pager
                    // into the custom tab's new request object and stores the current active range
                    // as the custom range, so the label shows that range until a date is picked.
                    if (analysisRequestBase[tabIndex] == null) {  //如果是第一次选中其他,写入之前已经存在的数据
                        getRequestCacheData();
                        analysisRequestBase[tabIndex].setStartTime(oldRequestBase.getStartTime());
                        analysisRequestBase[tabIndex].setEndTime(oldRequestBase.getEndTime());
                        analysisRequestBase[tabIndex].setTotalPager(oldRequestBase.getTotalPager());
                        analysisRequestBase[tabIndex].setTotal(oldRequestBase.getTotal());
                        analysisRequestBase[tabIndex].setPage(oldRequestBase.getPage());
                        analysisRequestBase[tabIndex].setRows("10");
                        dateFormat[4] = dateFormat[6];
                        dateFormat[5] = dateFormat[7];
                    }
                    textDate.setEnabled(true);
                    textDate.setTextColor(getResources().getColor(R.color.app_default_color));
                    textDate.setText(mContext.getString(R.string.category_date_text, dateFormat[4], dateFormat[5]) + " >");
                }
                //切换的时候,每次都应该执行
                mProductAnalysisDataAdapter.setSectionHeaders(getRequestCacheData());
                // Scrolls back to the top so the new tab's rows start in view.
                productSaleDataListView.smoothScrollToPosition(0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // On tabs 0 to 2 the range is fixed, and tab switching disables the date label.
                // Reselecting keeps it disabled here.
                if (tab.getPosition() != 3) {
                    textDate.setEnabled(false);
                }
                // Reselecting any tab scrolls the list back to the top.
                productSaleDataListView.smoothScrollToPosition(0);
            }
        });
        // Initial state matches tab 0: its start slot paired with the shared end slot, shown on
        // the label and used as the active range.
        textDate.setText(mContext.getString(R.string.category_date_text, dateFormat[1], dateFormat[0]));
        dateFormat[6] = dateFormat[1];
        dateFormat[7] = dateFormat[0];
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Looks up the tab bar, list and refresh layout that onFirstUserVisible later wires up.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        categoryTablayout = (TabLayout) findView(view, R.id.product_analyse_tab_fragment_title);
        productSaleDataListView = (StickyListHeadersListView) findView(view, R.id.category_sale_data);
        categoryswiperefreshlayout = (FlyFishSwipeRefreshLayout) findView(view, R.id.category_swiperefresh_layout);
        return view;
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture);
        // Any gesture other than a single tap clears the highlight, so the marker disappears after
        // a drag or zoom.
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            mChart.highlightValues(null);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.i("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.i("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.i("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Log.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        mv.setChartRightX(mChart.getWidth());
        mv.setChartRightY(mChart.getHeight());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_choose:
                readyGoForResult(SelectShopActivity.class, 1);
                break;
            case R.id.chart_unit:
                readyGoForResult(RangeDatePickerActivity.class, 1);
                break;
            case R.id.tv_right_chart:
                // Opens the large chart for the chart code with the current shop, the three-month
                // range, and the current unit and measure labels.
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                bundle.putString("shopName", shopName.getText().toString());
                bundle.putString("moduleTransactionID", "TR10001");
                // The large chart always covers the three-month range ([3] to [0]), whichever tab
                // is shown. The request's setters widen the dates to whole days.
                bundle.putString("endDate", dateFormat[0]);
                bundle.putString("startDate", dateFormat[3]);
                bundle.putString("unit", unit);
                bundle.putString("typeString", typeString);
                readyGo(ProductAnalysisBigChart.class, bundle);
                break;
        }

    }

    @Override
    public void setData(LineChart lineChart, int count) {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < mLineChartList.size(); i++) {
            xVals.add("" + ToolsUtils.getStringDate(mLineChartList.get(i).getBusiDate(), "yyyy-MM-dd"));
        }
        String monenySum = "0";
        int numSum = 0;
        for (int i = 0; i < mLineChartList.size(); i++) {
            numSum += Integer.valueOf(mLineChartList.get(i).getGdsNumSum());
            monenySum = HsNumberUtils.stringAddFormat(monenySum, mLineChartList.get(i).getGdsFeeSum(), "0.00");
        }
        shopSaleStatus.setText(mContext.getResources().getString(R.string.shop_sale_status, monenySum, numSum));
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        float divider = getDivider(mLineChartList, "10000");
        // Example: with segment 1 and a largest amount above 10000, values are shown in units of
        // ten thousand and the unit becomes the ten-thousand yuan label. Otherwise the plain unit
        // is kept.
        if (divider > 1) {
            if (segmentPosition == 0) {
                unit = "万件";
            } else {
                unit = "万元";
            }
        } else {
            if (segmentPosition == 0) {
                unit = "件";
            } else {
                unit = "元";
            }
        }
        // Each entry's x index is its position in mLineChartList, which setTvContent uses to look
        // up the row's date.
        for (int i = 0; i < mLineChartList.size(); i++) {
            if (segmentPosition == 0) {
                yVals1.add(new Entry(Float.parseFloat(mLineChartList.get(i).getGdsNumSum()) / divider, i));
            } else if (segmentPosition == 1) {
                yVals1.add(new Entry(Float.parseFloat(mLineChartList.get(i).getGdsFeeSum()) / divider, i));
            }
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineChartHelper.getLineDataSetStyle(yVals1, ""));
        LineData data = new LineData(xVals, dataSets);
        lineChart.setData(data);
    }

    @Override
    public void httpRequestError(String methodName, HashMap<String, String> maps) {
        super.httpRequestError(methodName, maps);
        if (mAnalysisCacheDatas[tabIndex] == null) {
            mChart.clear();
            shopSaleStatus.setText(mContext.getResources().getString(R.string.shop_sale_status, "0.00", 0));
            mListData.clear();
        }
        analysisRequestBase[tabIndex].setStatus(true);
        mProductAnalysisDataAdapter.notifyDataSetChanged();
        categoryswiperefreshlayout.setRefreshing(false);
    }


    @Override
    public void businessError(Head head) {
        super.businessError(head);
        categoryswiperefreshlayout.setRefreshing(false);
        analysisRequestBase[tabIndex].setStatus(true);
        mProductAnalysisDataAdapter.notifyDataSetChanged();
    }

    private void setLineChartData(String counts) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            Serializable serializable = bundle.getSerializable("SelectShopResult");
            if (serializable != null) {
                SelectShopModel selectShopModel = (SelectShopModel) serializable;
                shopName.setText(selectShopModel.getShopNick());
                shopId = selectShopModel.getId();
                clearCacheData();
                getData();
            } else {
                dateFormat[4] = data.getStringExtra("start_date");
                dateFormat[5] = data.getStringExtra("end_date");
                textDate.setText(mContext.getString(R.string.category_date_text, dateFormat[4], dateFormat[5]) + " >");
                // Assumes the current tab's cache slot exists. The date picker is reached from the
                // custom tab, whose first visit creates the slot before opening the picker.
                mAnalysisCacheDatas[tabIndex].getChartData().clear();
                mAnalysisCacheDatas[tabIndex].getListData().clear();
                mListData.clear();
                mProductAnalysisDataAdapter.notifyDataSetChanged();
                dateFormat[6] = dateFormat[4];
                dateFormat[7] = dateFormat[5];
                getData();
            }
        }
    }

    private void initChartView() {
        // Rebuilds the marker over the shared mLineChartList each time data arrives, so it indexes
        // the current rows. It draws the series when rows exist and clears the chart otherwise.
        mv = new MarkerViewHelper<>(mContext, R.layout.custom_marker_view, mLineChartList, mLineChartList.size());
        mv.setMarkerViewHelperInterfece(this);
        mChart.setMarkerView(mv);
        if (mLineChartList.size() > 0) {
            // Shows about five x labels. Example: 30 points skip 7 labels between each one drawn.
            mChart.getXAxis().setLabelsToSkip(mLineChartList.size() / 4);
            setData(mChart, mLineChartList.size());
        } else {
            mChart.clear();
        }
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
    }

    @Override
    public String setTvContent(List<CategoryReturnData> e, Entry v) {
        String val = "";
        if (v instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) v;
            return mContext.getString(R.string.product_analysis_makerview_text, typeString, Utils.formatNumber(ce.getHigh(), 0, true), unit, e.get(v.getXIndex()).getBusiDate());
        } else {
            if (unit.equals("元") || unit.equals("万元") || unit.equals("万件")) {
                val = HsNumberUtils.moneyFormat(String.valueOf(v.getVal()));
            } else {
                val = HsNumberUtils.numberFormat("0", String.valueOf(v.getVal()));
            }

            return mContext.getString(R.string.product_analysis_makerview_text, typeString, val, unit, e.get(v.getXIndex()).getBusiDate());
        }
    }

    @Override
    public void sortList(String sortOrderName) {
        if (sortOrderName.equals(AnalysisRequestBase.SORTORDERNAME[0])) {
            mProductAnalysisDataAdapter.setHighLineType(2);
            AnalysisRequestBase.sortByNums(analysisRequestBase[tabIndex], null);
        } else if (sortOrderName.equals(AnalysisRequestBase.SORTORDERNAME[1])) {
            mProductAnalysisDataAdapter.setHighLineType(1);
            AnalysisRequestBase.sortByFeesum(analysisRequestBase[tabIndex], null);
        }
        analysisRequestBase[tabIndex].setStatus(false);
        mProductAnalysisDataAdapter.setSectionHeaders(analysisRequestBase[tabIndex]);
        mProductAnalysisDataAdapter.notifyDataSetChanged();
        //重新拉去第一页数据
        analysisRequestBase[tabIndex].initPager("20");
        getNewData("TR10002");
        // Position 1 is the first row after the chart header added to the list.
        productSaleDataListView.smoothScrollToPosition(1);
    }

}
