/*
 * Draws the pop-up box for a highlighted chart point and moves it away from the touch position.
 * refreshContent gets the text from the registered MarkerViewHelperInterfece and records the
 * point's x index. getXOffset then uses that index, count and chartRightX to pick a side. The
 * interface and chartRightX must be set by the caller before a point is highlighted; chartRightX
 * starts at 0.
 */
package com.wellebex.flyfish.ui.activity.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.wellebex.flyfish.R;

import java.util.List;

/**
 * 用户点击后设置展示图
 */
public class MarkerViewHelper<T> extends MarkerView {
    private TextView       tvContent;
    private RelativeLayout mv_bg;
    public int count = 0;
    private double chartRightX;
    private double chartRightY;
    private int selectItem = 0;

    private List<T> dataList;


    @SuppressLint("NewApi")
    public MarkerViewHelper(Context context, int layoutResource,List<T> dataList, int count) {
        super(context, layoutResource);
        mv_bg = (RelativeLayout) findViewById(R.id.mv_bg);
        tvContent = (TextView) findViewById(R.id.tvContent);
        // An alpha of 190 of 255 leaves the background slightly see-through.
        mv_bg.getBackground().setAlpha(190);
        this.dataList = dataList;
        this.count = count;
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        tvContent.setText(markerViewHelperInterfece.setTvContent(dataList,entry));
        // Records the index for getXOffset, which the chart consults after the content has been
        // refreshed.
        selectItem = entry.getXIndex();

    }


    @Override
    public int getXOffset(float xpos) {
          // With count 30, index 10 is below 15, so the box's left edge lands at chartRightX minus
          // its width minus 20. Index 20 puts the box's left edge at x = 50. Because of integer
          // division, count 7 sends only indices 0 to 2 to the right.
          return (selectItem < count / 2)?(int) (getChartRightX() - mv_bg.getWidth() - 20 - xpos) :-(int) (xpos - 50);//高亮点在左半边时框靠图表右侧，否则靠左侧
    }

    @Override
    public int getYOffset(float ypos) {
        // Pins the box's top edge at y = 20 wherever the point is.
        return -(int) (ypos - 20);
    }

    public double getChartRightX() {
        return chartRightX;
    }

    public void setChartRightX(double chartRightX) {
        this.chartRightX = chartRightX;
    }

    public double getChartRightY() {
        return chartRightY;
    }

    public void setChartRightY(double chartRightY) {
        this.chartRightY = chartRightY;
    }



    MarkerViewHelperInterfece<T> markerViewHelperInterfece;

    public void setMarkerViewHelperInterfece(MarkerViewHelperInterfece<T> markerViewHelperInterfece) {
        this.markerViewHelperInterfece = markerViewHelperInterfece;
    }

    public interface MarkerViewHelperInterfece<T>{
        String setTvContent(List<T> dataList, Entry entry);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
