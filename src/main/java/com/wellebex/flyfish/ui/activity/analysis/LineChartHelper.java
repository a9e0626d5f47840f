/*
 * Applies one fixed look to a line chart and hands the drawing of points to the caller.
 * getLineDataSetStyle styles a data set built from the caller's entries. initChart sets up the
 * chart, its axes and its legend. When dataList is not empty, initChart calls back through
 * LineChartHelperInterface.setData with the list size, so the callback has to be registered first.
 */
package com.wellebex.flyfish.ui.activity.analysis;

import android.content.Context;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.wellebex.flyfish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lineechart 配置
 */
public class LineChartHelper<T> {
    Context mContext;
    LineChart mChart;
    List<T> dataList;
    /**
     * Keeps the list reference, and initChart reads only its size.
     */
    public LineChartHelper(LineChart lineChart, Context mContext, List<T> dataList){
        mChart = lineChart;
        this.mContext = mContext;
        this.dataList = dataList;

    }
    /**
     * 设置图表DataSet样式
     */
    public LineDataSet getLineDataSetStyle(ArrayList<Entry> values, String label) {
        //设置图表line的DataSet
        LineDataSet set1;
        // A zero circle radius and a zero value text size hide the point dots and the value
        // labels, leaving a smooth filled curve.
        set1 = new LineDataSet(values, label);
        set1.enableDashedHighlightLine(0, 0, 0);
        set1.setColor(mContext.getResources().getColor(R.color.bill_blue));
        set1.setCircleColor(mContext.getResources().getColor(R.color.bill_blue));
        set1.setCircleRadius(0f);
        set1.setLineWidth(1f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(0);
        set1.setDrawFilled(true);
        set1.setDrawCubic(true);
        // At 0.1 the cubic curve stays close to the straight segments between points.
        set1.setCubicIntensity(0.1f);
        set1.setFillColor(mContext.getResources().getColor(R.color.bill_blue));
        // A fill alpha of 35 out of 255 draws the area under the line at roughly 14% opacity over
        // the same blue.
        set1.setFillAlpha(35);
        return set1;
    }

    /**
     * 初始化lineChart
     */
    public void initChart(){
        mChart.setDrawGridBackground(false);
        mChart.setScaleEnabled(false);
        mChart.setDescription("");
        mChart.setNoDataTextDescription(mContext.getString(R.string.chart_no_data));
        mChart.setNoDataText("");
        // enable touch gestures
        // 触摸开关
        mChart.setTouchEnabled(true);
        // 拖拽开关
        mChart.setDragEnabled(true);
        // 缩放按两个轴进行
        mChart.setPinchZoom(true);
        XAxis xAxis = mChart.getXAxis();
        // 把X轴放坐标轴底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //让值包括在开始\\末位轴之内
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.hint_order_bg));
        xAxis.setGridColor(mContext.getResources().getColor(R.color.chart_line_bg));
        xAxis.setTextColor(mContext.getResources().getColor(R.color.hint_order_bg));
        xAxis.setGridLineWidth(1f);
        // Skipping 5 labels draws every sixth x label, so long date ranges don't overlap.
        xAxis.setLabelsToSkip(5);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines
        // 最小值为0
        leftAxis.setAxisMinValue(0);
        // Adds headroom of 10 percent of the range above the highest value. With the axis floor at
        // 0, the top point stays clear of the chart edge.
        leftAxis.setSpaceTop(10);
        leftAxis.setDrawZeroLine(false);
        // 限制线绘制在数据之后
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(mContext.getResources().getColor(R.color.hint_order_bg));
        leftAxis.setGridColor(mContext.getResources().getColor(R.color.chart_line_bg));
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.hint_order_bg));
        leftAxis.setGridLineWidth(1f);

        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis is used for values.
        rightAxis.setEnabled(false);
        if (dataList.size() > 0) {
            // The count passed is the size of dataList. If setmChartHelperInterface has not been
            // called, the field is null here and a non-empty list throws NullPointerException.
            mChartHelperInterface.setData(mChart,dataList.size());
        }

        // 保持动画效果
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        // 图例样式
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(20f);
        l.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        l.setFormSize(0f);
    }
    public void setmChartHelperInterface(LineChartHelperInterface mChartHelperInterface) {
        this.mChartHelperInterface = mChartHelperInterface;
    }

    private LineChartHelperInterface mChartHelperInterface;
    /**
     * Lets the caller build the chart data for count points and set it on the chart.
     */
    public interface  LineChartHelperInterface{
        void setData(LineChart chart, int count);
    }



}
