/*
 * Shows a sales-amount line chart for one shop or for all shops, acting as its own data callback,
 * presenter view and marker text source. requestChartDate asks OperateSummaryPresenter for a date
 * range, and refreshUI puts the result into opModelsList and redraws through setData, which calls
 * back into setChartDate. setChartDate takes the last day entries ending at index MuchDayFront of
 * the first model's numeric list, picks a unit, and builds the LineData. Releasing the seek bar
 * redraws with a longer window through endSeekBar; only the first model in opModelsList is ever
 * read.
 */
package com.wellebex.flyfish.ui.activity.analysis.operate;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.presenter.OperateSummaryPresenter;
import com.wellebex.flyfish.ui.activity.analysis.LineChartHelper;
import com.wellebex.flyfish.ui.activity.analysis.MarkerViewHelper;
import com.wellebex.flyfish.ui.model.OperateSummaryModel;
import com.wellebex.flyfish.ui.view.OperateSummaryView;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.utils.HsNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class OperateSummaryChartActivity extends ChartActivity<OperateSummaryModel> implements OperateSummaryView, LineChartHelper.LineChartHelperInterface,MarkerViewHelper.MarkerViewHelperInterfece<OperateSummaryModel>,ChartActivity.RequestDate {

    private OperateSummaryPresenter mOperateSummaryPresenter = null;

    @Override
    protected void initViewsAndEvents() {

        // The callback and presenter must exist before super.initViewsAndEvents, because the base
        // requests data through requestDate, which uses the presenter.
        setRequestDate(this);
        mOperateSummaryPresenter = new OperateSummaryPresenterImpl<>(this, this);
        // If data is already loaded, the chart is drawn with every point of the first model's
        // list.
        if (opModelsList.size() > 0) {
            setData(mChart, opModelsList.get(0).getChartNumericalList().size());
        }
        super.initViewsAndEvents();
    }

    private void initChartView() {
        setData(mChart, day);
    }

    //自定义数据
    public void setChartDate(LineChart mChart, int day) {
        // Count is the last x index, which setTvContent uses to map a point back to its data
        // entry.
        mv.setCount(day -1);
        ArrayList<String> xVals = new ArrayList<String>();
        // With MuchDayFront 89 and day 7, m runs 0..6 and reads entries 83..89, so the list needs
        // at least MuchDayFront + 1 entries.
        for (int m = 0; m < day; m++) {
            //取最近 day 天的日期作为X轴数据
            xVals.add(opModelsList.get(0).getChartNumericalList().get((MuchDayFront - (day - m - 1))).getBusiMonthAndDayDate() + "");
        }
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        boolean flag = false ;
        // If any single day in the window is above 10000, the whole window switches to the scaled
        // unit, so every point shares one scale.
        for (int k = 0; k < day; k++) {
            //任意一天销售额超过一万则以万元为单位
            if (Float.parseFloat((opModelsList.get(0).getChartNumericalList().get((MuchDayFront - (day - k - 1))).getGdsFeeSum())) > 10000) {
                flag = true;
            }

        }
        if (flag) {
            // The unit string is kept on the first model and read back for the axis caption and
            // the marker text.
            opModelsList.get(0).setPaymentFeeUnit("\u4e07\u5143");
        } else {
            opModelsList.get(0).setPaymentFeeUnit("\u5143");
        }

        for (int k = 0; k < day; k++) {

            float val = 0f;
            //Y轴数据为当天的销售额
            if (flag)
                val = Float.parseFloat(HsNumberUtils.moneyFormat((Float.parseFloat(opModelsList.get(0).getChartNumericalList().get((MuchDayFront - (day - k - 1))).getGdsFeeSum()) / 10000) + ""));
            else
                val = Float.parseFloat(opModelsList.get(0).getChartNumericalList().get((MuchDayFront - (day - k - 1))).getGdsFeeSum());
            // X index k runs from 0 to day - 1 and matches the position of its label in xVals.
            Entry entry = new Entry(val, k);
            //将Y的值赋值给对应的X的值
            yVals.add(entry);
        }
        chart_unit.setText("\u9500\u552e\u989d(" + opModelsList.get(0).getPaymentFeeUnit() + ")");
        List<ILineDataSet> LineDataSets = new ArrayList<ILineDataSet>();
        LineDataSets.add(lineChartHelper.getLineDataSetStyle(yVals,getResources().getString(R.string.chart_explain)));
        LineData mLineData = new LineData(xVals, LineDataSets);
        //设置X的比例请参照图表 X轴是被平分，还是平铺
        mChart.getXAxis().setLabelsToSkip(day / 5);
        //将Y轴的数据与X轴匹配
        mChart.setData(mLineData);
        //更新图表以显示新设置的数据
        mChart.invalidate();

    }

    @Override
    public void endSeekBar(int day) {
        setData(mChart, day);
        //更新图表以显示新设置的数据
        mChart.invalidate();
    }

    @Override
    public void refreshUI(List<OperateSummaryModel> operateSummaryModels, boolean isSuccess) {
        // The list's contents are replaced rather than the list itself, so the base class and the
        // marker keep seeing the same list.
        opModelsList.clear();
        opModelsList.addAll(operateSummaryModels);
        initChartView();
    }

    //请求数据
    @Override
    public void requestChartDate(int start, int end, String shopId, String moduleTransactionID) {
        // An empty shop id sends an empty id array; otherwise the one id is sent. Both dates get a
        // time of day added so the range covers whole days.
        if ("".equals(shopId)) {
            String[] shopIds = {};
            mOperateSummaryPresenter.validateCredentials(ToolsUtils.getLongTime(start, end)+" 00:00:00", ToolsUtils.getNewInventoryDate()+" 23:59:59", shopIds, moduleTransactionID);
        } else {
            String[] shopIds = {shopId};
            mOperateSummaryPresenter.validateCredentials(ToolsUtils.getLongTime(start, end)+" 00:00:00", ToolsUtils.getNewInventoryDate()+" 23:59:59", shopIds, moduleTransactionID);
        }
    }

    //    MarkerView's Select Value
    @Override
    public String setTvContent(List<OperateSummaryModel> models, Entry element) {
        String str = "";
        // Candle entries use the high value with no decimals and read the data entry at the x
        // index directly.
        if (element instanceof CandleEntry) {
            str = "\u9500\u552e\u989d\uff1a" + Utils.formatNumber(((CandleEntry) element).getHigh(), 0, true) + opModelsList.get(0).getPaymentFeeUnit() + "\n\u65f6\u95f4\uff1a" +opModelsList.get(0).getChartNumericalList().get(element.getXIndex()).getBusiDate();
        } else {
            // Maps the x index back to its data entry: with 90 entries and count 6, x index 0
            // gives 89 - 6 = 83 and x index 6 gives 89, matching the x labels.
            str = "\u9500\u552e\u989d\uff1a" + HsNumberUtils.moneyFormat(element.getVal() + "") + opModelsList.get(0).getPaymentFeeUnit() + "\n\u65f6\u95f4\uff1a" + opModelsList.get(0).getChartNumericalList().get(opModelsList.get(0).getChartNumericalList().size() - 1 -(mv.getCount() - element.getXIndex())).getBusiDate();
        }
        return str;
    }

    @Override
    public int  getLineChartDataSize(){
        return  opModelsList.get(0).getChartNumericalList().size();
    }
    @Override
    public void setSelectedListener() {
        // Must run after the marker is recreated in setData, since each new marker needs this text
        // source again.
        mv.setMarkerViewHelperInterfece(this);
    }

    @Override
    public void showVolleyError(String error) {
        // Network and validation errors from the presenter are shown as a toast, and the chart
        // keeps what it already shows.
        showToast(error);
    }

    @Override
    public void showValidateError(String errorMsg) {
        showToast(errorMsg);
    }
}
