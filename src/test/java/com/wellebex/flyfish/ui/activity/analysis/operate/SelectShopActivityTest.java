/*
 * Opens the shop chooser from the top of the operating summary and checks that it lists all shops
 * plus the two named shops. It then picks one. The summary must show that shop's name, send only
 * its id in TR10007's shopIdList, and show that shop's own totals.
 */
package com.wellebex.flyfish.ui.activity.analysis.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.wellebex.flyfish.AppTest;

import org.junit.Test;

/** Choosing a shop (TR05002) for the operating summary. */
public class SelectShopActivityTest extends AppTest {

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void aChosenShopNarrowsTheSummary() throws Exception {
        loginAsAdmin();
        phone.act("tap 销售分析");
        phone.act("tap tv_tab_day");
        phone.act("tap top");
        // The wait lets the shop list load before the screen text is read.
        String list = phone.act("wait 1.5");
        assertEquals(SelectShopActivity.class, phone.top().getClass());
        assertTrue(list, list.contains("rows: 3") && list.contains("\"全部店铺\"") && list.contains("\"飞鱼小店\"") && list.contains("\"飞鱼京东\""));

        phone.act("tap 飞鱼京东");
        assertEquals("飞鱼京东", text("shop_name"));
        assertEquals("[\"102\"]", server.lastBody("TR10007").get("shopIdList").toString());
        phone.act("scroll operate_scroll");
        assertEquals("402.00元", text("tv_sale_num"));
        assertEquals("3单", text("tv_order_form_num"));
    }
}
