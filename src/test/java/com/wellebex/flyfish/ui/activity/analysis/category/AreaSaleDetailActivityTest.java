/*
 * Goes through the sales-analysis menus into the area view, moves the range from the three-month
 * tab to the week tab, and then opens one province's city detail. The detail request TR10004 must
 * start six days before today at midnight and group by receiverCity, so the detail uses the list's
 * current range.
 */
package com.wellebex.flyfish.ui.activity.analysis.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.State;

import org.junit.Test;

import java.time.LocalDate;

/** The cities of one province, for the range the area list shows. */
public class AreaSaleDetailActivityTest extends AppTest {

    @Test
    public void citiesForTheRangeOfTheListShown() throws Exception {
        loginAsAdmin();
        phone.act("tap 销售分析");
        phone.act("tap 品类分析");
        phone.act("tap 地区");
        // Picking the three-month tab first makes the week tab a real change, so the detail has to
        // follow the later choice.
        phone.act("tap 近三个月");
        phone.act("tap 近一周");
        phone.act("scroll category_sale_data");
        String screen = phone.act("tap 上海");
        assertEquals(AreaSaleDetailActivity.class, phone.top().getClass());
        assertEquals(LocalDate.now().minusDays(6) + " 00:00:00", State.str(server.lastBody("TR10004"), "startTime"));
        assertEquals("receiverCity", State.str(server.lastBody("TR10004"), "groupType"));
        assertTrue(screen, screen.contains("rows: 1\n  sale_type  AppCompatTextView  \"上海市\"\n  sale_nums  AppCompatTextView  \"1\"\n  sale_amount  AppCompatTextView  \"69.00\""));
    }
}
