/*
 * Tests product analysis opened from the sales analysis page: the week summary, the range label,
 * the seven-day line chart, and the ranked product list with its order. Switching the metric to
 * quantity redraws the chart with item counts. Tapping the list's second column asks TR10002
 * again, sorted by gdsNumSum. row reads the list adapter's item at an index as a
 * CategoryReturnData.
 */
package com.wellebex.flyfish.ui.activity.analysis.product;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.CategoryReturnData;
import com.wellebex.flyfish.stubserver.State;
import com.wellebex.flyfish.ui.activity.analysis.operate.OperateSummaryFragmentTest;

import org.junit.Test;

import java.time.LocalDate;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Product sales analysis (TR10001, TR10002): the week's totals, chart, ranking, metric and sort. */
public class ProductAnalysisFragmentTest extends AppTest {

    private CategoryReturnData row(int i) {
        return (CategoryReturnData) ((StickyListHeadersListView) phone.find("category_sale_data")).getAdapter().getItem(i);
    }

    @Test
    public void weekTotalsChartRankingMetricAndSort() throws Exception {
        loginAsAdmin();
        phone.act("tap 销售分析");
        phone.act("tap 商品分析");
        assertEquals(phone.top().getString(R.string.shop_sale_status, "1744.90", 39), ((TextView) phone.find("shop_sale_status")).getText().toString());
        // The range is seven days counting both ends: today and the six days before it.
        assertEquals(LocalDate.now().minusDays(6) + " 至 " + LocalDate.now(), ((TextView) phone.find("chart_unit")).getText().toString());
        LineChart chart = (LineChart) phone.find("line_chart");
        assertArrayEquals(new float[]{277.9f, 65f, 147f, 129f, 432f, 317f, 377f}, OperateSummaryFragmentTest.values(chart), 0.001f);
        // The list ranks twelve products by amount, with the 516.00 product first.
        assertEquals(12, ((StickyListHeadersListView) phone.find("category_sale_data")).getAdapter().getCount());
        assertEquals("休闲牛仔裤", row(0).getGdsName());
        assertEquals("516.00", row(0).getGdsFeeSum());

        phone.act("tap 销量");
        // These counts add up to 39, the item count in the summary.
        assertArrayEquals(new float[]{3f, 10f, 3f, 1f, 7f, 3f, 12f}, OperateSummaryFragmentTest.values(chart), 0.001f);

        // The scroll brings the column header into view, and the tap re-sorts the list so the
        // product with the most items, 10, comes first.
        phone.act("scroll category_sale_data");
        phone.act("tap secondcolumn");
        assertEquals("gdsNumSum", State.str(server.lastBody("TR10002"), "sortorderName"));
        assertEquals("原味薯片", row(0).getGdsName());
        assertEquals("10", row(0).getGdsNumSum());
    }
}
