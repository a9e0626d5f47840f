/*
 * Opens the full-screen product chart from product analysis. TR10001 must span 90 whole days, from
 * 89 days back at 00:00:00 to today at 23:59:59, and the last seven days are drawn in 元. Seek
 * value 83 widens the chart to all 90 days, and the first of them holds 91.5.
 */
package com.wellebex.flyfish.ui.activity.analysis.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.State;
import com.wellebex.flyfish.ui.activity.analysis.operate.OperateSummaryFragmentTest;

import org.junit.Test;

import java.time.LocalDate;

/** The full-screen product chart: 90 days asked as whole days, the last week drawn, more on the seek bar. */
public class ProductAnalysisBigChartTest extends AppTest {

    @Test
    public void asksNinetyWholeDaysAndDrawsTheLastWeek() throws Exception {
        loginAsAdmin();
        phone.act("tap 销售分析");
        phone.act("tap 商品分析");
        phone.act("tap tv_right_chart");
        assertEquals(ProductAnalysisBigChart.class, phone.top().getClass());
        assertEquals(LocalDate.now().minusDays(89) + " 00:00:00", State.str(server.lastBody("TR10001"), "startTime"));
        assertEquals(LocalDate.now() + " 23:59:59", State.str(server.lastBody("TR10001"), "endTime"));
        assertEquals("销售额(元)", ((TextView) phone.find("chart_unit")).getText().toString());
        LineChart chart = (LineChart) phone.find("line_chart");
        // These are the same week values the product analysis page draws.
        assertArrayEquals(new float[]{277.9f, 65f, 147f, 129f, 432f, 317f, 377f}, OperateSummaryFragmentTest.values(chart), 0.001f);

        // 83 plus the seven days drawn first gives the full 90.
        phone.act("type seekBar 83");
        assertEquals(90, OperateSummaryFragmentTest.values(chart).length);
        assertEquals(91.5f, OperateSummaryFragmentTest.values(chart)[0], 0.001f);
    }
}
