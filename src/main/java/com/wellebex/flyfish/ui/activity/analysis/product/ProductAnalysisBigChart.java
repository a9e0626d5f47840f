/*
 * Draws a full-screen line chart of product sales quantity or sales amount over a chosen number of
 * recent days. Start and end dates and the metric label arrive as intent extras and go into one
 * reused request object. requestChartDate sends that request through the category presenter, and
 * getLineChartData appends each reply to the inherited opModelsList and redraws. setChartDate
 * turns the selected window of that list into x labels and scaled y entries, using getDivider to
 * decide whether values are shown in units of ten thousand. setTvContent then builds the marker
 * text for a touched point from the same list.
 */
package com.wellebex.flyfish.ui.activity.analysis.product;

import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AnalysisRequestBase;
import com.wellebex.flyfish.bean.CategoryReturnData;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.presenter.impl.CategoryPresenterImpl;
import com.wellebex.flyfish.ui.activity.analysis.MarkerViewHelper;
import com.wellebex.flyfish.ui.activity.analysis.operate.ChartActivity;
import com.wellebex.flyfish.ui.view.CategoryView;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.utils.HsNumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *  商品分析大图表
 */
public class ProductAnalysisBigChart extends ChartActivity<CategoryReturnData> implements ChartActivity.RequestDate,MarkerViewHelper.MarkerViewHelperInterfece<CategoryReturnData>,CategoryView.ProductAnalysis{

    /**
     * Request reused by every call to requestChartDate: the dates come from the extras, and the
     * trade code and shop ids are overwritten on each request.
     */
    AnalysisRequestBase mAnalysis = new AnalysisRequestBase();

    /**
     * Label and entry buffers that are reused by each draw; setChartDate clears them first, so a
     * redraw never stacks old points.
     */
    ArrayList<String> xVals = new ArrayList<>();
    ArrayList<Entry> yVals = new ArrayList<>();
    CategoryPresenterImpl categoryPresenterImpl;
    /**
     * Current unit label; it also selects the plotted field: "件" or "万件" means quantity
     * (getGdsNumSum), any other value means amount (getGdsFeeSum).
     */
    private String units="件";
    private String typeString = "销量";
    TextView  unit;
    @Override
    public void endSeekBar(int MuchDay) {
        // Redraws from the data already held, for the day count picked on the seek bar, without
        // asking the presenter again.
        setData(mChart,MuchDay);
        mChart.invalidate();
    }

    @Override
    public void getLineChartData(List<CategoryReturnData> listReturnData,String message, boolean isInitFlag) {
        // A null reply adds nothing, but the chart is still redrawn with the existing list.
        if(null!=listReturnData){
            opModelsList.addAll(listReturnData);
        }
        setData(mChart,day);
    }

    @Override
    public int getLineChartDataSize() {
        return opModelsList.size();
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Both extras replace the defaults above, so the caller must supply them for the unit and
        // type comparisons below to work.
        units = extras.getString("unit");
        typeString = extras.getString("typeString");
        mAnalysis.setStartTime(extras.getString("startDate"));
        mAnalysis.setEndTime(extras.getString("endDate"));
    }

    @Override
    public void getListDataDetail(Pager<CategoryReturnData> pager, String message, boolean isInitFlag) {

    }


    @Override
    protected void initViewsAndEvents() {
        // Registers itself as the request handler and binds the unit label before the parent's
        // setup runs, since setChartDate writes to that label.
        setRequestDate(this);
        unit = (TextView) findViewById(R.id.chart_unit);
        categoryPresenterImpl= new CategoryPresenterImpl(mContext,this,this);
        super.initViewsAndEvents();
    }

    @Override
    public void requestChartDate(int date, int MuchDay, String categoryId, String type) {
        // The date and day-count arguments are not used; only the type and category id change the
        // request.
        mAnalysis.setTradeCode(new String[]{type});
        mAnalysis.setShopIds(categoryId);
        categoryPresenterImpl.analysisAreaSaleData(mAnalysis);
    }

    @Override
    public void setChartDate(LineChart lineChart, int MuchDay) {
        xVals.clear();
        yVals.clear();
        // The marker keeps the index of the last point (MuchDay - 1), which setTvContent uses to
        // map a touched point back to a list element.
        mv.setCount(MuchDay-1);
        float yUnits;
        // getDivider reads units before the block below recomputes it, so the field it measures
        // comes from the extras or from the previous draw.
        yUnits = getDivider(opModelsList,"10000",MuchDay);

        // A divider of 10000 switches to the ten-thousand unit, so for example 25000 is plotted as
        // 2.5 with "万件" or "万元".
        if(yUnits > 1){
            if (typeString.equals("销量")){
                units = "万件";
            }else {
                units = "万元";
            }
        }else {
            if (typeString.equals("销量")){
                units = "件";
            }else {
                units = "元";
            }
        }
        unit.setText(typeString +"("+units+")");
        // Takes the MuchDay records that end at MuchDayFront. For example, with MuchDayFront 29
        // and MuchDay 7, i = 0 reads index 23 and i = 6 reads index 29.
        for (int i=0;i < MuchDay; i++){
            xVals.add(ToolsUtils.getStringDate(opModelsList.get(MuchDayFront - (MuchDay - i - 1)).getBusiDate(),"yyyy-MM-dd"));
            if(units.equals("件") || units.equals("万件")){
                yVals.add(new Entry(Float.valueOf(opModelsList.get(MuchDayFront - (MuchDay - i - 1)).getGdsNumSum())/yUnits, i));
            }else {
                yVals.add(new Entry(Float.valueOf(opModelsList.get(MuchDayFront - (MuchDay - i - 1)).getGdsFeeSum())/yUnits, i));
            }
        }
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineChartHelper.getLineDataSetStyle(yVals, getResources().getString(R.string.chart_explain_text, typeString)));
        LineData lineData = new LineData(xVals,dataSets);

        // Shows roughly five x labels: 30 days skips 6 labels between each one shown.
        lineChart.getXAxis().setLabelsToSkip(MuchDay / 5);
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    @Override
    public void setSelectedListener() {
        mv.setMarkerViewHelperInterfece(this);
    }

    /**
     * Returns 10000 when the largest value among the last Day records compares above the limit
     * (stringCompare returns 1), and 1 otherwise. Day must not exceed data.size(), and the window
     * must not be empty.
     */
    private float getDivider(List<CategoryReturnData> data,final String units_limit,int Day){
        float yUnits = 1;
        List<CategoryReturnData> max_data = new ArrayList<>();
        max_data.addAll(data.subList(data.size() - Day,data.size()));
        // The quantity and amount fields are strings, so they are parsed to Float before
        // comparing.
        CategoryReturnData max = Collections.max(max_data, new Comparator<CategoryReturnData>() {
            @Override
            public int compare(CategoryReturnData o, CategoryReturnData t1) {
                if(units.equals("件") || units.equals("万件")){
                    return Float.valueOf(o.getGdsNumSum()).compareTo(Float.valueOf(t1.getGdsNumSum()));
                }else {
                    return Float.valueOf(o.getGdsFeeSum()).compareTo(Float.valueOf(t1.getGdsFeeSum()));
                }
            }
        });
        String max_value ;
        if(units.equals("件") || units.equals("万件")){
            max_value = max.getGdsNumSum();
        }else {
            max_value = max.getGdsFeeSum();
        }
        if (HsNumberUtils.stringCompare(max_value,units_limit) == 1){
            yUnits = Float.valueOf(units_limit);
        }

        return yUnits;
    }

    @Override
    public String setTvContent(List<CategoryReturnData> data, Entry entry) {
        String tvContent = "";
        // Candle entries use their high value with no decimals, and their x index is used directly
        // as the list index.
        if (entry instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) entry;
            tvContent = mContext.getString(R.string.product_analysis_makerview_text,
                    typeString,Utils.formatNumber(ce.getHigh(), 0, true),units,
                    (data.get(entry.getXIndex()).getBusiDate()));

        }else {
            // Money formatting is used for both money units and for "万件", because scaled
            // quantities can have fractions; plain "件" is formatted as a whole number.
            if (units.equals("元") || units.equals("万元") || units.equals("万件")){
                tvContent = mContext.getString(R.string.product_analysis_makerview_text,
                        typeString,HsNumberUtils.moneyFormat(String.valueOf(entry.getVal())),units,
                        data.get(data.size() - 1 -( mv.getCount() - entry.getXIndex())).getBusiDate());
            }else {
                tvContent = mContext.getString(R.string.product_analysis_makerview_text,
                        typeString,HsNumberUtils.numberFormat("0",String.valueOf(entry.getVal())),units,
                        data.get(data.size() - 1 -( mv.getCount() - entry.getXIndex())).getBusiDate());
            }
        }
        return tvContent;
    }

}
