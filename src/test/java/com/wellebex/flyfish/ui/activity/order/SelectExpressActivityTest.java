/*
 * Searches for an order and opens its ship form. It switches to manual entry and types a waybill
 * number, then checks the company list grouped under letter headers. Next it touches the side
 * letter bar directly with MotionEvents and checks where the outer scroll view lands. After a
 * company is picked and saved, the ship screen fields are checked, then the helper's stored
 * company list and the server's order, before shipping.
 */
package com.wellebex.flyfish.ui.activity.order;

import static com.wellebex.flyfish.ui.activity.order.OrderRows.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.R;

import org.junit.Test;

/** A typed waybill number and a company chosen from the A–Z list, then the order shipped. */
public class SelectExpressActivityTest extends AppTest {

    @Test
    public void setsTheWaybillAndCompanyThenShips() throws Exception {
        loginAsAdmin();
        phone.act("tap 订单");
        phone.act("menu orderbill_menu_search_top");
        phone.act("type serach_text JD2026005007");
        phone.act("enter serach_text");
        phone.act("tap 运动短裤");
        phone.act("back");
        phone.act("tap btn_send_order");
        phone.act("tap send_goods");
        phone.act("tap hand_switch_inventory");
        phone.act("wait 0.5");
        phone.act("type hand_inventory_edit SF1234567890");
        String screen = phone.act("tap handle_inventory_comfire");
        assertTrue(screen, screen.contains("单号：SF1234567890") && screen.contains("app_sort_letter  AppCompatTextView  \"B\""));
        ListView list = (ListView) phone.find("country_lvcountry");
        // The company list adapter must hold exactly 14 entries for the stub's data.
        assertEquals(14, list.getAdapter().getCount());

        View bar = phone.find("sidrbar");
        // The bar is treated as 27 equal slots; 9.5/27 is the middle of the slot at index 9, so
        // the touch never lands on a boundary. For example, a bar 540 px high gives y = 190.
        float y = bar.getHeight() * 9.5f / 27;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share one point and come 50 ms apart, so the bar sees one tap on one letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
        // The touched letter's group starts at child 2 of the list. The outer scroll view, not the
        // list, must scroll to that row's top plus the list's own top.
        int first = 2;
        assertEquals(list.getTop() + list.getChildAt(first).getTop(), phone.find("scrollView").getScrollY());

        phone.act("tap 顺丰速运");
        screen = phone.act("tap tv_save");
        assertTrue(screen, screen.contains("btn_send_order"));
        assertEquals("顺丰速运", ((TextView) phone.top().findViewById(R.id.tv_express_company)).getText().toString());
        assertEquals("SF1234567890", ((TextView) phone.top().findViewById(R.id.tv_express_number)).getText().toString());
        // The chosen company is placed first in ExpressHelper's stored list.
        assertEquals("顺丰速运", new ExpressHelper().getExpressList().get(0).getLogisName());
        JsonObject o = order(server, "5007");
        assertEquals("SF1234567890", o.get("logisNum").getAsString());
        // The server stores the chosen company's id along with the typed number, before the order
        // is shipped.
        assertEquals("1", o.get("logisId").getAsString());
        assertTrue(phone.act("tap btn_send_order").contains("toast: 发货成功"));
        assertEquals("1", o.get("sendStatus").getAsString());
    }
}
