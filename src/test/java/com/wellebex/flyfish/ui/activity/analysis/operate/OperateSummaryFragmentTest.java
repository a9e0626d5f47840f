/*
 * Tests the operating summary fragment: the range each of the day, week and month tabs sends to
 * TR10007, the chart values, the marker text after a tap, the figures below the chart, and
 * pull-to-refresh after server state changes. Large amounts switch the display to 万 units. A
 * network failure or a server refusal must leave the figures and the scaled values unchanged.
 * values is public and static so the product and full-screen chart tests read their line charts
 * with it. order returns a seeded order to edit before a refresh.
 */
package com.wellebex.flyfish.ui.activity.analysis.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.stubserver.State;
import com.wellebex.flyfish.stubserver.StubServer;

import org.junit.Test;

import java.time.LocalDate;

/** The operating summary: figures, chart and marker, ranges, the 万 scaling and the error paths. */
public class OperateSummaryFragmentTest extends AppTest {

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** The y values the chart stand-in was given. */
    public static float[] values(LineChart chart) {
        // Only the first data set is read, and its y values are copied in entry order.
        ILineDataSet s = chart.getData().getDataSets().get(0);
        float[] v = new float[s.getEntryCount()];
        for (int i = 0; i < v.length; i++) v[i] = s.getEntryForIndex(i).getVal();
        return v;
    }

    private void openSummary() throws Exception {
        loginAsAdmin();
        phone.act("tap 销售分析");
    }

    private JsonObject order(String id) {
        // This returns the live record in server state, so an edit to it changes what the next
        // request returns.
        return State.find(server.state().list("orders"), "id", id);
    }

    @Test
    public void dayTabShowsFiguresChartMarkerAndPullRefreshes() throws Exception {
        openSummary();
        phone.act("tap tv_tab_day");
        assertEquals(LocalDate.now().minusDays(6) + " - " + LocalDate.now(), text("chart_shop_time"));
        LineChart chart = (LineChart) phone.find("line_chart");
        assertEquals(7, values(chart).length);
        assertEquals(139f, values(chart)[3], 0.001f);
        assertEquals(385f, values(chart)[6], 0.001f);
        // The tap selects the middle entry, index 3 of 7, whose value 139 and date three days back
        // appear in the marker. Drawing onto an offscreen bitmap renders the marker so its text
        // can be read.
        phone.act("tap line_chart");
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        TextView marker = (TextView) chart.getMarkerView().findViewById(R.id.tvContent);
        assertEquals("销售额：139.00元\n时间：" + LocalDate.now().minusDays(3), marker.getText().toString());

        phone.act("scroll operate_scroll");
        assertEquals("1772.90元", text("tv_sale_num"));
        assertEquals("12单", text("tv_order_form_num"));
        assertEquals("39件", text("tv_sale_form_num"));
        assertEquals("10", text("tv_client_form_num"));
        // 177.29 is the 1772.90 total divided by the 10 shown as the client count.
        assertEquals("177.29元", text("tv_per_ticket_sales_num"));
        assertEquals("1单", text("tv_retreat_order_form_num"));

        // Disabling order 5003 takes it out of the refreshed totals: 1772.90 drops by 99.00 to
        // 1673.90, and 12 orders drop to 11.
        order("5003").addProperty("disableStatus", "1");
        phone.act("pull operate_swipe_refresh");
        phone.act("wait 2");
        assertEquals("1673.90元", text("tv_sale_num"));
        assertEquals("11单", text("tv_order_form_num"));
    }

    @Test
    public void dayWeekAndMonthAskForTheirRanges() throws Exception {
        openSummary();
        LocalDate today = LocalDate.now();
        // getDayOfWeek is 1 for Monday, so on a Wednesday this goes back two days.
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        // The day tab spans seven days, the month tab starts on the 1st and the week tab on
        // Monday. Each tab asks for whole days, from 00:00:00 to today at 23:59:59.
        String[][] tabs = {{"tv_tab_day", today.minusDays(6).toString()}, {"tv_tab_month", today.withDayOfMonth(1).toString()},
                {"tv_tab_week", monday.toString()}};
        for (String[] tab : tabs) {
            phone.act("tap " + tab[0]);
            assertEquals(tab[1] + " - " + today, text("chart_shop_time"));
            JsonObject asked = server.lastBody("TR10007");
            assertEquals(tab[1] + " 00:00:00", State.str(asked, "startOuterCreateTime"));
            assertEquals(today + " 23:59:59", State.str(asked, "endOuterCreateTime"));
            // The chart has one point per day, counting both ends, so the 1st to the 5th gives 5
            // points.
            assertEquals(today.toEpochDay() - LocalDate.parse(tab[1]).toEpochDay() + 1, values((LineChart) phone.find("line_chart")).length);
        }
    }

    @Test
    public void tenThousandScalingIsDoneOnceEvenAfterANetworkError() throws Exception {
        // Two large payments push the amounts past ten thousand and turn on 万 units. The plotted
        // values are divided by 10000 to two places, so a day near 25100 plots as 2.51 and one of
        // 15000 as 1.5.
        order("5001").addProperty("paymentFee", "25000.00");
        order("5104").addProperty("paymentFee", "15000.00");
        openSummary();
        phone.act("tap tv_tab_day");
        LineChart chart = (LineChart) phone.find("line_chart");
        assertEquals("销售额(万元)", text("chart_unit"));
        assertEquals(2.51f, values(chart)[6], 0.001f);
        assertEquals(1.5f, values(chart)[0], 0.001f);
        phone.act("scroll operate_scroll");
        assertEquals("4.12万元", text("tv_sale_num"));
        // Per-ticket sales stay in 元: 41189 divided by 10 gives 4118.90, while the same total
        // shows as 4.12万.
        assertEquals("4118.90元", text("tv_per_ticket_sales_num"));

        // With the server stopped the refresh fails with a toast. The values already scaled must
        // not be divided again, so 2.51 and 4.12万 stay.
        server.stop();
        phone.act("pull operate_swipe_refresh");
        phone.act("wait 2");
        assertTrue(phone.act("screen"), phone.act("screen").contains("toast:"));
        assertEquals(2.51f, values(chart)[6], 0.001f);
        assertEquals("4.12万元", text("tv_sale_num"));
    }

    @Test
    public void aRefusalKeepsTheFiguresAndTheirDetailChart() throws Exception {
        openSummary();
        phone.act("tap tv_tab_day");
        // TR10007 now answers with a system error that carries a message, and the app shows that
        // message as a toast.
        server.on("TR10007", true, c -> { throw new StubServer.Fail(StubServer.SYS_ERROR, "统计服务暂停"); });
        String screen = phone.act("pull operate_swipe_refresh") + phone.act("wait 2");
        assertTrue(screen, screen.contains("toast: 统计服务暂停"));
        // After the refusal the detail chart still opens and the earlier total is still shown.
        phone.act("tap tv_right_chart");
        assertEquals(OperateSummaryChartActivity.class, phone.top().getClass());
        phone.act("back");
        phone.act("scroll operate_scroll");
        assertEquals("1772.90元", text("tv_sale_num"));
    }
}
