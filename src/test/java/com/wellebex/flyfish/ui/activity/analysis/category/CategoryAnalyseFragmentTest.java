/*
 * Tests the category analysis page. For categories it checks the summary line, the pie slices and
 * the sticky list, first by amount and then by quantity. In the area view it checks that provinces
 * after the fourth fold into one remaining slice. It also checks that a slow list reply is shown
 * only on the tab that asked for it. The helpers open the page after an admin login, read a
 * TextView's text, and read the pie's slice values in order. Every figure asserted comes from the
 * stub server's seeded state.
 */
package com.wellebex.flyfish.ui.activity.analysis.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.CategoryReturnData;
import com.wellebex.flyfish.stubserver.StubServer;
import com.wellebex.flyfish.stubserver.State;

import org.junit.Test;

import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Category and area analysis (TR10003-TR10006): pies, segments, list. */
public class CategoryAnalyseFragmentTest extends AppTest {

    private void openCategoryPage() throws Exception {
        loginAsAdmin();
        phone.act("tap 销售分析");
        phone.act("tap 品类分析");
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Returns one value per entry of the pie's data set, in entry order. Each value is a share of
     * the total, so a slice of 79.32% reads as 0.7932.
     */
    static float[] slices(PieChart chart) {
        PieData d = chart.getData();
        float[] v = new float[d.getEntryCount()];
        for (int i = 0; i < v.length; i++) v[i] = d.getDataSet().getEntryForIndex(i).getVal();
        return v;
    }

    @Test
    public void categoryPieAndListByAmountThenByQuantity() throws Exception {
        openCategoryPage();
        // The summary string is formatted with the total amount and the item count, here 1744.90
        // and 39.
        assertEquals(phone.top().getString(R.string.shop_sale_status, "1744.90", 39), text("shop_sale_status"));
        String screen = phone.act("screen");
        assertTrue(screen, screen.contains("\"服装\"\n  laber_item_percent  AppCompatTextView  \"79.32%\""));
        assertTrue(screen, screen.contains("\"食品\"\n  laber_item_percent  AppCompatTextView  \"11.75%\""));
        assertTrue(screen, screen.contains("\"家居\"\n  laber_item_percent  AppCompatTextView  \"8.93%\""));
        PieChart pie = (PieChart) phone.find("category_piechart");
        assertEquals(3, slices(pie).length);
        // The first slice matches the 79.32% label shown for the first category, kept as a
        // fraction.
        assertEquals(0.7932f, slices(pie)[0], 0.0001f);
        assertEquals(3, ((StickyListHeadersListView) phone.find("category_sale_data")).getAdapter().getCount());

        // Switching the metric to quantity asks TR10005 again, sorted by gdsNumSum. The shares are
        // then taken from item counts: 17, 17 and 5 of 39, and 5 of 39 is the 12.82% label.
        screen = phone.act("tap 销量");
        assertEquals("gdsNumSum", State.str(server.lastBody("TR10005"), "sortorderName"));
        assertTrue(screen, screen.contains("\"家居\"\n  laber_item_percent  AppCompatTextView  \"12.82%\""));
        float[] byQuantity = slices(pie);
        assertEquals(17f / 39, byQuantity[0], 0.0001f);
        assertEquals(17f / 39, byQuantity[1], 0.0001f);
        assertEquals(5f / 39, byQuantity[2], 0.0001f);
    }

    @Test
    public void areaPieShowsFourProvincesAndTheRestAsOther() throws Exception {
        openCategoryPage();
        phone.act("tap 地区");
        String screen = phone.act("tap 近三个月");
        // 21 provinces: the server sums those after the 19th into its last row, the app counts all.
        assertEquals(phone.top().getString(R.string.shop_sale_status, "4038.10", 109), text("shop_sale_status"));
        assertEquals(21, ((StickyListHeadersListView) phone.find("category_sale_data")).getAdapter().getCount());
        PieChart pie = (PieChart) phone.find("category_piechart");
        float[] v = slices(pie);
        // Only four provinces get their own slice. The fifth slice is what remains, one minus the
        // other four, and its label starts with 其他.
        assertEquals(5, v.length);
        // The largest province's 922.40 divided by the 4038.10 total gives the first share.
        assertEquals(922.40f / 4038.10f, v[0], 0.0001f);
        assertEquals(1f - v[0] - v[1] - v[2] - v[3], v[4], 0.0001f);
        assertTrue(pie.getData().getXVals().get(4).startsWith("其他"));
        assertTrue(screen, screen.contains("\"其他\"\n  laber_item_percent"));
    }

    @Test
    public void aListThatComesAfterTheTabChangedIsKeptForItsOwnTab() throws Exception {
        openCategoryPage();
        JsonObject late = new JsonObject();
        late.addProperty("clsName", "迟到的品类");
        late.addProperty("gdsNumSum", "1");
        late.addProperty("gdsFeeSum", "1.00");
        // The TR10006 handler now sleeps six seconds and then returns a one-row page, built with
        // the request's page and rows, that holds only the late category.
        server.on("TR10006", true, c -> {
            try {
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return StubServer.pageDto(Collections.singletonList(late), c.s("page"), c.s("rows"));
        });
        // The month tab is left before its slow reply arrives, and the week tab's list must still
        // show its own three categories.
        phone.act("tap 近一个月");
        phone.act("tap 近一周");
        StickyListHeadersListView list = (StickyListHeadersListView) phone.find("category_sale_data");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("服装", ((CategoryReturnData) list.getAdapter().getItem(0)).getClsName());

        // Going back to the month tab shows the late row alone, so the reply was stored for the
        // tab that asked for it.
        phone.act("tap 近一个月");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("迟到的品类", ((CategoryReturnData) list.getAdapter().getItem(0)).getClsName());
    }
}
