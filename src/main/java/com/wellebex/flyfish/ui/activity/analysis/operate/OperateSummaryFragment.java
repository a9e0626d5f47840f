/*
 * Shows sales figures for one shop, or for all shops, over one of three date ranges chosen by the
 * day, week and month tabs, as a line chart plus a row of totals. Tab taps, pull-to-refresh and
 * shop changes (from the picker screen's result or from an event-bus event) all go through
 * aquireData to the presenter. The presenter answers through refreshUI, showVolleyError or
 * showValidateError. selectTabMeau is the shared state that picks both the date range and the
 * cache slot in opModelsListMap. opModelsList is shared with the chart and marker helpers and is
 * refilled in place on each answer.
 */
package com.wellebex.flyfish.ui.activity.analysis.operate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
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
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.OperateSummaryPresenter;
import com.wellebex.flyfish.ui.activity.analysis.LineChartHelper;
import com.wellebex.flyfish.ui.activity.analysis.MarkerViewHelper;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.model.OperateSummaryModel;
import com.wellebex.flyfish.ui.model.SelectShopModel;
import com.wellebex.flyfish.ui.view.OperateSummaryView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.utils.HsNumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperateSummaryFragment extends BaseFragment implements OnChartGestureListener, OnChartValueSelectedListener, View.OnClickListener, OperateSummaryView, LineChartHelper.LineChartHelperInterface ,
        MarkerViewHelper.MarkerViewHelperInterfece<OperateSummaryModel> {
    /**
     * Despite its name this is the header layout with id top; tapping it opens the shop picker
     * through onClick.
     */
    private RelativeLayout ivRightShop;
    private TextView tvRightChart;
    private TextView tvTabDay;
    private TextView tvTabWeek;
    private TextView tvTabMonth;
    private ImageView ivBottomLine;
    /**
     * Underline width and the three x offsets in pixels for the tab indicator; InitWidth fills
     * them and setAnimation slides between them.
     */
    private int bottomLineWidth;
    private int position_day = 0;
    private int position_month = 0;
    private int position_week = 0;

    private TextView tv_client_form_num;
    private TextView tv_order_form_num;
    private TextView tv_sale_form_num;
    private TextView tv_sale_num;
    private TextView tv_per_ticket_sales_num;
    private TextView tv_retreat_order_form_num;

    /**
     * Active tab: 0 day, 1 week, 2 month. It starts at 1 to match the week colour and the
     * underline move done in initFragementViewsAndEvents. It is also the key into opModelsListMap.
     */
    private int selectTabMeau = 1;

    /**
     * Empty means no shop is selected; aquireData then sends an empty shop array instead of an
     * array holding an empty id.
     */
    private String shopId = "";
    private String shopName = "全部店铺";

    private LineChart mChart;
    private OperateSummaryPresenter mOperateSummaryPresenter = null;
    /**
     * The same instance is handed to LineChartHelper and MarkerViewHelper, and refreshUI refills
     * it with clear and addAll rather than assigning a new list.
     */
    private List<OperateSummaryModel> opModelsList = new ArrayList<>();
    /**
     * Last successful response per tab index, read by showVolleyError to redraw after a failed
     * request. It is cleared whenever the shop changes so one shop's figures are never redrawn
     * under another.
     */
    private Map<Integer, List<OperateSummaryModel>> opModelsListMap = new HashMap<>();

    private TextView shop_name;
    private TextView chart_shop_time;
    private TextView chart_unit;
    private FlyFishSwipeRefreshLayout mSwipeRefresh;

    private MarkerViewHelper<OperateSummaryModel> mv;
    private Calendar calendar;
    private LineChartHelper<OperateSummaryModel> lineChartHelper;

    /**
     * Registers this fragment as the chart's gesture and selection listener and as the helper's
     * callback, giving the helper the shared opModelsList.
     */
    private void InitChart() {
        mChart = findView(R.id.line_chart);
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);
        lineChartHelper = new LineChartHelper<>(mChart, mContext, opModelsList);
        lineChartHelper.setmChartHelperInterface(this);
        lineChartHelper.initChart();
    }

    /**
     * Binds the total views and the header; the header and the chart link both send their clicks
     * to onClick.
     */
    private void InitChartForm() {
        tv_sale_num = findView(R.id.tv_sale_num);
        tv_order_form_num = findView(R.id.tv_order_form_num);
        tv_sale_form_num = findView(R.id.tv_sale_form_num);
        tv_client_form_num = findView(R.id.tv_client_form_num);
        tv_per_ticket_sales_num = findView(R.id.tv_per_ticket_sales_num);
        tv_retreat_order_form_num = findView(R.id.tv_retreat_order_form_num);

        shop_name = findView(R.id.shop_name);
        shop_name.setText(shopName);
        chart_shop_time = findView(R.id.chart_shop_time);
        ivRightShop = findView(R.id.top);
        ivRightShop.setOnClickListener(this);

        tvRightChart = findView(R.id.tv_right_chart);
        tvRightChart.setOnClickListener(this);
        chart_unit = findView(R.id.chart_unit);
    }

    /**
     * 初始化
     */
    private void InitTextView() {
        // Each tab gets its own listener carrying its index, which setHitClick compares against
        // selectTabMeau.
        tvTabDay = findView(R.id.tv_tab_day);
        tvTabWeek = findView(R.id.tv_tab_week);
        tvTabMonth = findView(R.id.tv_tab_month);

        tvTabDay.setOnClickListener(new MyOnClickListener(0));
        tvTabWeek.setOnClickListener(new MyOnClickListener(1));
        tvTabMonth.setOnClickListener(new MyOnClickListener(2));
    }


    /**
     * Splits the screen width into num equal columns and centres the underline in each, using
     * integer division. Example: width 1080 and underline 120 give a column of 360, so day = (360
     * - 120) / 2 = 120, week = 120 + 360 = 480 and month = 120 + 720 = 840.
     */
    private void InitWidth() {
        //初始化
        ivBottomLine = findView(R.id.iv_bottom_line);
        bottomLineWidth = ivBottomLine.getLayoutParams().width;
        DisplayMetrics dm2 = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm2);
        int screenW = dm2.widthPixels;
        position_day = (screenW / num - bottomLineWidth) / 2;
        position_week = position_day + screenW / num;
        position_month = position_day + (screenW / num) * 2;
    }

    /**
     * The start is ToolsUtils.getLongTime(startTime, endTime) at 00:00:00 and the end is
     * getNewInventoryDate at 23:59:59. The same fixed transaction id is sent in both branches. The
     * answer arrives later through refreshUI or one of the error callbacks.
     */
    private void aquireData(int startTime, int endTime, String shopId) {
        if ("".equals(shopId)) {
            mOperateSummaryPresenter.validateCredentials(ToolsUtils.getLongTime(startTime, endTime) + " 00:00:00", ToolsUtils.getNewInventoryDate() + " 23:59:59",
                    new String[]{}, "TR10007");
        } else {
            mOperateSummaryPresenter.validateCredentials(ToolsUtils.getLongTime(startTime, endTime) + " 00:00:00", ToolsUtils.getNewInventoryDate() + " 23:59:59",
                    new String[]{shopId}, "TR10007");
        }
    }

    /**
     * Needs opModelsList to hold at least one model, because it reads get(0). A new marker is
     * built on each refresh with the shared list and the last point index. The x axis skips size /
     * 4 labels: 30 points give a skip of 7, so labels show at 0, 8, 16 and 24, and 7 points give a
     * skip of 1, so labels show at 0, 2, 4 and 6. With no points the chart is cleared instead. The
     * final setFormSize(0f) replaces the 20f set above it.
     */
    private void initChartView() {
        mv = new MarkerViewHelper<>(mContext, R.layout.custom_marker_view, opModelsList, opModelsList.get(0).getChartNumericalList().size() - 1);
        mv.setMarkerViewHelperInterfece(this);
        mChart.setMarkerView(mv);
        if (opModelsList.get(0).getChartNumericalList().size() > 0) {
            mChart.getXAxis().setLabelsToSkip(opModelsList.get(0).getChartNumericalList().size() / 4);
            setData(mChart, opModelsList.get(0).getChartNumericalList().size());
        } else {
            mChart.clear();
        }
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(20f);
        l.setTextColor(getResources().getColor(R.color.gray_text));
        l.setFormSize(0f);
    }

    /**
     * Slides the underline from the previous tab's offset to the new one over 300 ms, and
     * fillAfter keeps it at the end position. Callers pass two different indexes in 0..2, the only
     * pairs for which an animation is built.
     */
    private void setAnimation(int lastOption, int currentOption) {
        Animation animation = null;
        switch (lastOption) {
            case 0:
                if (currentOption == 1) {
                    animation = new TranslateAnimation(position_day, position_week, 0, 0);
                } else if (currentOption == 2) {
                    animation = new TranslateAnimation(position_day, position_month, 0, 0);
                }
                break;
            case 1:
                if (currentOption == 0) {
                    animation = new TranslateAnimation(position_week, position_day, 0, 0);
                } else if (currentOption == 2) {
                    animation = new TranslateAnimation(position_week, position_month, 0, 0);
                }
                break;
            case 2:
                if (currentOption == 0) {
                    animation = new TranslateAnimation(position_month, position_day, 0, 0);
                } else if (currentOption == 1) {
                    animation = new TranslateAnimation(position_month, position_week, 0, 0);
                }
                break;
        }
        animation.setFillAfter(true);
        animation.setDuration(300);
        ivBottomLine.startAnimation(animation);
    }

    /**
     * Taps on the tab that is already active are ignored. Otherwise the spinner is shown, the
     * underline moves, the colours swap and the new range is requested. The month range ends at
     * day-of-month minus one: on the 15th, endTime is 14.
     */
    private void setHitClick(int i) {
        switch (i) {
            case 0:
                if (selectTabMeau != i) {
                    mSwipeRefresh.setRefreshing(true);
                    // setAnimation must run before selectTabMeau is overwritten, since the old
                    // value is its start position.
                    setAnimation(selectTabMeau, i);
                    selectTabMeau = 0;
                    tvTabDay.setTextColor(getResources().getColor(R.color.bill_blue));
                    tvTabWeek.setTextColor(getResources().getColor(R.color.normal_text));
                    tvTabMonth.setTextColor(getResources().getColor(R.color.normal_text));
                    aquireData(0, 6, shopId);
                }
                break;
            case 1:
                if (selectTabMeau != i) {
                    mSwipeRefresh.setRefreshing(true);
                    setAnimation(selectTabMeau, i);
                    selectTabMeau = 1;
                    tvTabWeek.setTextColor(getResources().getColor(R.color.bill_blue));
                    tvTabDay.setTextColor(getResources().getColor(R.color.normal_text));
                    tvTabMonth.setTextColor(getResources().getColor(R.color.normal_text));
                    aquireData(0, ToolsUtils.getAWeekDiffer(), shopId);
                }

                break;
            case 2:
                if (selectTabMeau != i) {
                    mSwipeRefresh.setRefreshing(true);
                    setAnimation(selectTabMeau, i);
                    selectTabMeau = 2;
                    tvTabWeek.setTextColor(getResources().getColor(R.color.normal_text));
                    tvTabDay.setTextColor(getResources().getColor(R.color.normal_text));
                    tvTabMonth.setTextColor(getResources().getColor(R.color.bill_blue));
                    // calendar is created once in initFragementViewsAndEvents, so this reads the
                    // day of month from when the views were set up.
                    aquireData(0, (calendar.get(Calendar.DATE) - 1), shopId);
                }
                break;
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.operate_summary_fragment;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    @SuppressLint("NewApi")
    protected void initFragementViewsAndEvents() {
        calendar = Calendar.getInstance();
        // InitWidth must run before the underline animation below, which uses position_day and
        // position_week.
        InitWidth();
        InitTextView();
        InitChartForm();
        InitChart();
        mOperateSummaryPresenter = new OperateSummaryPresenterImpl<>(getActivity(), this);
        mSwipeRefresh = findView(R.id.operate_swipe_refresh);
        // Each pull waits 1000 ms, then reloads the active tab's range for the current shop. The
        // branches match setHitClick's ranges.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (selectTabMeau == 0) {
                            aquireData(0, 6, shopId);
                        } else if (selectTabMeau == 1) {
                            aquireData(0, ToolsUtils.getAWeekDiffer(), shopId);
                        } else if (selectTabMeau == 2) {
                            aquireData(0, (calendar.get(Calendar.DATE) - 1), shopId);
                        }
                    }
                }, 1000);
            }
        });
        // Moves the underline from day to week almost at once (10 ms), matching the initial
        // selectTabMeau of 1. autoRefresh comes last so the views, presenter and listener are all
        // set when it runs.
        TranslateAnimation animation = new TranslateAnimation(position_day, position_week, 0, 0);
        tvTabWeek.setTextColor(getResources().getColor(R.color.bill_blue));
        animation.setFillAfter(true);//True:图片停在动画结束位置
        animation.setDuration(10);
        ivBottomLine.startAnimation(animation);
        mSwipeRefresh.autoRefresh();
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (Constants.event.CHART_OPERATE_SUMMARY_SELECT_SHOP == eventCenter.getEventCode()) {
            SelectShopModel shopModel = new SelectShopModel();
            shopModel = (SelectShopModel) eventCenter.getData();
            if (!shopId.equals(shopModel.getId())) {
                shopId = shopModel.getId();
                shopName = shopModel.getShopTitle();
                opModelsListMap.clear();
                if (selectTabMeau == 0) {
                    aquireData(0, 6, shopId);
                } else if (selectTabMeau == 1) {
                    aquireData(0, ToolsUtils.getAWeekDiffer(), shopId);
                } else if (selectTabMeau == 2) {
                    aquireData(0, (calendar.get(Calendar.DATE) - 1), shopId);
                }
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true makes the base class deliver events to onEventComming.
        return true;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }


    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            SelectShopModel shopModel = new SelectShopModel();
            shopModel = (SelectShopModel) data.getSerializableExtra("SelectShopResult");
            if (!shopId.equals(shopModel.getId())) {
                shopId = shopModel.getId();
                shopName = shopModel.getShopNick();
                opModelsListMap.clear();
                mSwipeRefresh.setRefreshing(true);
                if (selectTabMeau == 0) {
                    aquireData(0, 6, shopId);
                } else if (selectTabMeau == 1) {
                    aquireData(0, ToolsUtils.getAWeekDiffer(), shopId);
                } else if (selectTabMeau == 2) {
                    aquireData(0, (calendar.get(Calendar.DATE) - 1), shopId);
                }
            }
        }
    }

    /**
     * Apart from onChartGestureEnd, the gesture callbacks below only write to Logcat.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener
            .ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener
            .ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture);
        // un-highlight values after the gesture is finished and no single-tap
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
        Log.i("Fling", "Chart flinged. VeloX: "
                + velocityX + ", VeloY: " + velocityY);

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top:
                readyGoForResult(SelectShopActivity.class, 1);
                break;
            case R.id.tv_right_chart:
                if (opModelsList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", shopId);
                    bundle.putString("shopName", shopName);
                    bundle.putString("moduleTransactionID", "TR10007");
                    readyGo(OperateSummaryChartActivity.class, bundle);
                }
                break;
        }

    }

    /**
     * Inner, non-static class so it can call the fragment's setHitClick with the tab index fixed
     * at construction.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            setHitClick(index);
        }
    }

    @Override
    public void refreshUI(List<OperateSummaryModel> list, boolean isTenThousand) {
        mSwipeRefresh.setRefreshing(false);
        // Clearing and refilling keeps the instance the helpers hold.
        opModelsList.clear();
        opModelsList.addAll(list);
        // The map stores the list passed in, whose elements are the same objects copied into
        // opModelsList. The in-place scaling and the unit set below are therefore what
        // showVolleyError later reads back for this tab, so points already in 万元 are not
        // divided again.
        opModelsListMap.put(selectTabMeau, list);
        if (isTenThousand) {
            for (int i = 0; !"万元".equals(opModelsList.get(0).getPaymentFeeUnit()) && i < opModelsList.get(0).getChartNumericalList().size(); i++) {
                opModelsList.get(0).getChartNumericalList().get(i).setGdsFeeSum(HsNumberUtils.moneyFormat(String.valueOf(Float.parseFloat(opModelsList.get(0).getChartNumericalList().get(i).getGdsFeeSum()) / 10000f)));
            }
            opModelsList.get(0).setPaymentFeeUnit("万元");
        } else {
            opModelsList.get(0).setPaymentFeeUnit("元");
        }
        initChartView();
        shop_name.setText(shopName);
        chart_unit.setText("销售额(" + opModelsList.get(0).getPaymentFeeUnit() + ")");
        if (selectTabMeau == 0) {
            chart_shop_time.setText(ToolsUtils.getLongTime(0, 6) + " - " + ToolsUtils.getNewInventoryDate());
        } else if (selectTabMeau == 1) {
            chart_shop_time.setText(ToolsUtils.getLongTime(0, ToolsUtils.getAWeekDiffer()) + " - " + ToolsUtils.getNewInventoryDate());
        } else if (selectTabMeau == 2) {
            chart_shop_time.setText(ToolsUtils.getLongTime(0, (calendar.get(Calendar.DATE) - 1)) + " - " + ToolsUtils.getNewInventoryDate());
        }
        // Totals above 10000 are shown divided: 123456 becomes moneyFormat of 12.3456 with a 万元
        // suffix. Smaller totals keep 元.
        if (Float.parseFloat(opModelsList.get(0).getPaymentFee()) > 10000f) {
            tv_sale_num.setText(HsNumberUtils.moneyFormat(String.valueOf(Float.parseFloat(opModelsList.get(0).getPaymentFee()) / 10000f)) + "万元");
        } else {
            tv_sale_num.setText(HsNumberUtils.moneyFormat(opModelsList.get(0).getPaymentFee()) + "元");
        }
        tv_order_form_num.setText(opModelsList.get(0).getOrderNum() + "单");
        tv_sale_form_num.setText(opModelsList.get(0).getGdsNum() + "件");
        // Buyer count is shown raw, with no unit suffix.
        tv_client_form_num.setText(opModelsList.get(0).getBuyerNum());
        // Same 10000 threshold as total sales, but the scaled form ends in 万 alone.
        if (Float.parseFloat(opModelsList.get(0).getPerCustomerPay()) > 10000f) {
            tv_per_ticket_sales_num.setText(HsNumberUtils.moneyFormat(String.valueOf(Float.parseFloat(opModelsList.get(0).getPerCustomerPay()) / 10000f)) + "万");

        } else {
            tv_per_ticket_sales_num.setText(HsNumberUtils.moneyFormat(opModelsList.get(0).getPerCustomerPay()) + "元");
        }
        tv_retreat_order_form_num.setText(opModelsList.get(0).getRefundNum() + "单");
    }

    @Override
    public void showVolleyError(String errorStr) {
        mSwipeRefresh.setRefreshing(false);
        showToast(errorStr);

        if (null != opModelsListMap.get(selectTabMeau)) {
            if (opModelsListMap.get(selectTabMeau).get(0).getChartNumericalList().size() > 0) {
                if ("万元".equals(opModelsListMap.get(selectTabMeau).get(0).getPaymentFeeUnit())) {
                    refreshUI(opModelsListMap.get(selectTabMeau), true);
                } else {
                    refreshUI(opModelsListMap.get(selectTabMeau), false);
                }
            } else {
                mChart.clear();
            }
        } else {
            mChart.clear();
        }

    }

    /**
     * Number of tabs; InitWidth divides the screen width by it.
     */
    public static final int num = 3;

    @Override
    public void showValidateError(String errStr) {
        mSwipeRefresh.setRefreshing(false);
        showToast(errStr);
    }

    @Override
    public String setTvContent(List<OperateSummaryModel> list, Entry e) {
        String content;
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            content = "销售额：" + Utils.formatNumber(ce.getHigh(), 0, true) + opModelsList.get(0).getPaymentFeeUnit() + "\n" +
                    "时间：" + opModelsList.get(0).getChartNumericalList().get(e.getXIndex()).getBusiDate();
        } else {
            content = "销售额：" + HsNumberUtils.moneyFormat(String.valueOf(e.getVal())) + opModelsList.get(0).getPaymentFeeUnit() + "\n" +
                    "时间：" + opModelsList.get(0).getChartNumericalList().get(e.getXIndex()).getBusiDate();
        }
        return content;
    }

    @Override
    public void setData(LineChart chart, int count) {
        mv.setCount(count);
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < opModelsList.get(0).getChartNumericalList().size(); i++) {
            xVals.add(opModelsList.get(0).getChartNumericalList().get(i).getBusiMonthAndDayDate() + "");
        }
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < opModelsList.get(0).getChartNumericalList().size(); i++) {
            yVals1.add(new Entry(Float.parseFloat(opModelsList.get(0).getChartNumericalList().get(i).getGdsFeeSum()), i));
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineChartHelper.getLineDataSetStyle(yVals1, getResources().getString(R.string.chart_explain)));
        chart.setData(new LineData(xVals, dataSets));
    }

}
