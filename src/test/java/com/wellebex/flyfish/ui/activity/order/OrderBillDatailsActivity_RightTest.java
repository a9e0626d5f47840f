/*
 * Opens an order's details by tapping its goods in the list. Swipes move to the neighbouring
 * orders, and a toast appears at either end of the list. Opening an order from the search results
 * reaches the same details activity.
 */
package com.wellebex.flyfish.ui.activity.order;

import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** An order's details from the list (swiping to the previous and next order) and from a search. */
@Config(qualifiers = "h1400dp")
public class OrderBillDatailsActivity_RightTest extends AppTest {

    @Test
    public void showsTheOrderTappedAndItsNeighboursOnSwipes() throws Exception {
        loginAsAdmin();
        phone.act("tap 订单");
        phone.act("wait 1");
        phone.act("tap 矿泉水");
        // The screen left after the back still shows order TB2026005006's details: its remark and
        // its receiver.
        String screen = phone.act("back");
        assertTrue(screen, screen.contains("\"TB2026005006\"") && screen.contains("\"矿泉水不要了\"") && screen.contains("收货人：孙八"));
        // Swiping right on that order reaches the start of the list, while swiping left moves on
        // to order TB2026005001.
        assertTrue(phone.act("swipe top right").contains("toast: 已是第一页!"));
        assertTrue(phone.act("swipe top left").contains("\"TB2026005001\""));
        phone.act("back");

        // Scrolls order 5008 into sight so its goods can be tapped.
        OrderRows.text(phone, "5008");
        phone.act("tap 休闲牛仔裤");
        assertTrue(phone.act("swipe top left").contains("toast: 已是最后一页!"));
        // From the last order, a right swipe steps back to JD2026005005, shown with its courier
        // and waybill number.
        screen = phone.act("swipe top right");
        assertTrue(screen, screen.contains("\"JD2026005005\"")
                && screen.contains("\"京东物流\"") && screen.contains("\"JDVA00123456789\""));
        phone.act("back");

        phone.act("menu orderbill_menu_search_top");
        phone.act("type serach_text JD2026005007");
        phone.act("enter serach_text");
        screen = phone.act("tap 运动短裤");
        // Opening from the search results shows order JD2026005007 in the same details activity.
        assertTrue(screen, screen.contains("OrderBillDatailsActivity_Right") && screen.contains("\"JD2026005007\"") && screen.contains("收货人：赵六"));
    }
}
