/*
 * Provides a full-screen line-chart screen that reads a shop id, shop name and module transaction
 * id from the launch bundle, builds the chart, seek bar and back button, and leaves fetching and
 * drawing to a RequestDate callback. initViewsAndEvents wires the views, builds a LineChartHelper
 * over opModelsList, then asks requestDate for data, so setRequestDate must be called before it
 * runs. Releasing the seek bar sends the chosen day count to requestDate.endSeekBar. setData
 * rebuilds the marker view, calls setSelectedListener, then hands drawing to
 * requestDate.setChartDate; subclasses supply the data size and the marker listener.
 */
package com.wellebex.flyfish.ui.activity.analysis.operate;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.analysis.LineChartHelper;
import com.wellebex.flyfish.ui.activity.analysis.MarkerViewHelper;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row model type held in opModelsList and passed to both LineChartHelper and
 * MarkerViewHelper.
 */
public abstract class ChartActivity<T> extends BaseActivity implements OnChartGestureListener, OnChartValueSelectedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener,LineChartHelper.LineChartHelperInterface {
    //定义一个折线控件
    protected LineChart mChart;
    //定义一个右下角加载的控件
    protected SeekBar mSeekBarX;
    //折线列表
    protected List<T> opModelsList = new ArrayList<>();
    /**
     * Filled with shopName once the views are found, so the bundle must already have been read.
     */
    protected TextView tv_shop_name;
    private ImageView chart_back;  //返回
    protected TextView chart_unit; //实收、收益等
    //图标X轴数据个数
    protected int day = 7;
    //从前几天开始取数据
    protected int getDayFront = 0 ;
    //一共取多少天数据的起点
    protected int MuchDayFront = 89 ;
    protected LineChartHelper<T> lineChartHelper;
    /**
     * Replaced by setData on each redraw with a marker sized from the loaded data.
     */
    protected MarkerViewHelper<T> mv;
    /**
     * An empty value is kept when the bundle has no shopId, and requestChartDate reads an empty id
     * as no shop filter.
     */
    protected String shopId = "";
    protected String shopName = "";
    private String moduleTransactionID = "";
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.operate_summary_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Each value is copied only when present, so a missing extra leaves the empty default.
        if(extras.getString("shopId") != null){
            shopId =  extras.getString("shopId");
        }
        if(extras.getString("shopName") != null){
            shopName =  extras.getString("shopName");
        }
        // An empty module transaction id is ignored just like a missing one.
        if (extras.getString("moduleTransactionID") != null&& !"".equals(extras.getString("moduleTransactionID"))) {
            moduleTransactionID = extras.getString("moduleTransactionID");
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {
    }

    /**
     * The no-title feature and full-screen flags are set before super.onCreate because Android
     * requires window features to be requested before any content view is installed.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * 返回需要显示loading时的视图，不需要返回null即可
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Views are bound first, then the chart is set up and styled, and only then is data requested,
     * so the chart exists before any data callback draws on it.
     */
    @Override
    protected void initViewsAndEvents() {
        tv_shop_name = findView(R.id.tv_shop_name);
        tv_shop_name.setText(shopName);
        chart_back = findView(R.id.chart_back);
        chart_back.setOnClickListener(this);

        mSeekBarX = findView(R.id.seekBar);
        mSeekBarX.setProgress(0);
        mSeekBarX.setOnSeekBarChangeListener(this);

        chart_unit = findView(R.id.chart_unit);

        //初始化图标控件
        mChart = findView(R.id.line_chart);
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);

        lineChartHelper = new LineChartHelper<T>(mChart,this,opModelsList);
        // This activity serves as the helper's callback for the LineChartHelperInterface methods,
        // such as setData below.
        lineChartHelper.setmChartHelperInterface(this);
        lineChartHelper.initChart();

        // Only the left Y axis is shown.
        mChart.getAxisRight().setEnabled(false);

        //设置折线动画
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(20f);
        l.setTextColor(getResources().getColor(R.color.gray_text));
        // This call wins over the earlier setFormSize(20f), so the legend's form marker has size 0
        // and only its text shows.
        l.setFormSize(0);

        // With the defaults this asks for the range 0 to 89 for the current shop and module.
        aquireData(getDayFront, MuchDayFront,shopId,moduleTransactionID);
        // Placeholder marker with index 0; setData swaps in one sized from the loaded data.
        mv  =new MarkerViewHelper<T>(mContext, R.layout.custom_marker_view, opModelsList, 0);
    }

    private void aquireData(int start,int  end,String shopId,String moduleTransactionID){
        requestDate.requestChartDate(start,end,shopId,moduleTransactionID);
    }
    /**
     * Callback set a subclass implements: requestChartDate fetches data, setChartDate draws a
     * given number of points, and endSeekBar receives the day count chosen on the seek bar.
     */
    public  interface RequestDate{
         void requestChartDate(int start,int  end,String shopId,String moduleTransactionID);
         void setChartDate(LineChart mChart, int day);
         void endSeekBar(int day);
    }
    RequestDate requestDate;
    public void setRequestDate(RequestDate requestDate){
        this.requestDate = requestDate;
    }
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Gives the marker the chart's current pixel size on each selection, so it can keep itself
        // inside the chart bounds.
        mv.setChartRightX(mChart.getWidth());
        mv.setChartRightY(mChart.getHeight());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }
    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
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
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.chart_back:
                finish();
                break;
        }
    }

    //seekbar监听器
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Progress 0 gives day (7) points and progress 10 gives 17; both branches come down to
     * progress plus day.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int showDay;
        if (mSeekBarX.getProgress() == 0) {
            showDay = day;
        } else {
            showDay = mSeekBarX.getProgress() + day;
        }
        requestDate.endSeekBar(showDay);
    }

    @Override
    public void setData(LineChart mChart, int day) {
        // With no loaded data nothing is built, so getLineChartDataSize is never called on an
        // empty list.
        if (opModelsList.size() == 0) {
            return;
        }
        // The marker's index is the last data position, for example 89 when 90 points are loaded.
        mv = new MarkerViewHelper<T>(mContext, R.layout.custom_marker_view, opModelsList, getLineChartDataSize() -1 );
        mChart.setMarkerView(mv);
        // The marker gets its text callback before setChartDate redraws the chart.
        setSelectedListener();
        requestDate.setChartDate(mChart,day);
    }
    public abstract int getLineChartDataSize();
    public abstract void setSelectedListener();
}
