/*
 * Opens the full-screen operating chart from the sales analysis page. The chart must ask TR10007
 * for a window starting 89 days back, label all shops and the 元 unit, and first draw the seven
 * days that end today. Typing 23 into the seek bar widens the chart to thirty days starting 29
 * days back, and the back button returns to AnalysisActivty.
 */
package com.wellebex.flyfish.ui.activity.analysis.operate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.State;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The full-screen operating chart over the last 90 days. */
public class OperateSummaryChartActivityTest extends AppTest {

    @Test
    public void showsTheLastWeekOfNinetyDaysAndMoreOnTheSeekBar() throws Exception {
        loginAsAdmin();
        phone.act("tap 销售分析");
        phone.act("tap tv_right_chart");
        assertEquals(OperateSummaryChartActivity.class, phone.top().getClass());
        // 89 days back plus today makes the 90-day window.
        assertEquals(LocalDate.now().minusDays(89) + " 00:00:00", State.str(server.lastBody("TR10007"), "startOuterCreateTime"));
        assertEquals("全部店铺", ((TextView) phone.find("tv_shop_name")).getText().toString());
        assertEquals("销售额(元)", ((TextView) phone.find("chart_unit")).getText().toString());
        LineChart chart = (LineChart) phone.find("line_chart");
        assertArrayEquals(new float[]{277.9f, 65f, 147f, 139f, 432f, 327f, 385f}, OperateSummaryFragmentTest.values(chart), 0.001f);
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")), chart.getData().getXVals().get(6));

        // In these tests the number of points drawn is the seek value plus the first seven, so 23
        // gives 30.
        phone.act("type seekBar 23");
        assertEquals(30, OperateSummaryFragmentTest.values(chart).length);
        assertEquals(LocalDate.now().minusDays(29).format(DateTimeFormatter.ofPattern("MM-dd")), chart.getData().getXVals().get(0));
        phone.act("tap chart_back");
        assertEquals("AnalysisActivty", phone.top().getClass().getSimpleName());
    }
}
