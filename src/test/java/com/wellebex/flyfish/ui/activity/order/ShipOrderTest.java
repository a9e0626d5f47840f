/*
 * Ships three orders in three ways and checks each on the stub server through sendStatus and
 * logisNum. Order 5008 is shipped from its list row with the waybill it already has. Order 5002 is
 * shipped from the all tab without logistics, after a confirmation. Order 5003 is shipped from its
 * detail screen without logistics. Group counts on the list show that shipped orders leave it.
 */
package com.wellebex.flyfish.ui.activity.order;

import static com.wellebex.flyfish.ui.activity.order.OrderRows.groups;
import static com.wellebex.flyfish.ui.activity.order.OrderRows.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Shipping with the order's waybill, and without logistics from the list and from the details. */
@Config(qualifiers = "h1400dp")
public class ShipOrderTest extends AppTest {

    @Test
    public void shipsWithAndWithoutLogistics() throws Exception {
        loginAsAdmin();
        phone.act("tap 订单");
        phone.act("wait 1");
        OrderRows.tap(phone, "5008", "btn_send_goods");
        String screen = phone.act("tap send_goods");
        // The send form is prefilled with the order's existing waybill number.
        assertTrue(screen, screen.contains("\"75312345678901\"") && screen.contains("btn_send_order"));
        phone.act("back");
        screen = phone.act("tap btn_send_order");
        assertTrue(screen, screen.contains("toast: 发货成功") && screen.contains("btn_print_order"));
        assertEquals("1", order(server, "5008").get("sendStatus").getAsString());
        assertEquals("75312345678901", order(server, "5008").get("logisNum").getAsString());
        phone.act("back");
        // The shipped order has left the list, leaving seven groups.
        assertEquals(7, groups(phone));

        phone.act("tap tv_tab_all");
        phone.act("wait 1");
        OrderRows.tap(phone, "5002", "btn_send_goods");
        // Logistics details are already filled in, so the no-logistics path asks for confirmation
        // first.
        assertTrue(phone.act("tap send_goods_no_logistics").contains("你已填写物流信息，确定无需物流直接发货？"));
        assertTrue(phone.act("tap 确定").contains("toast: 发货成功"));
        assertEquals("1", order(server, "5002").get("sendStatus").getAsString());
        // Shipping without logistics leaves an empty waybill number on the server.
        assertEquals("", order(server, "5002").get("logisNum").getAsString());
        String row = OrderRows.text(phone, "5002");
        // The row shows the shipped state and no bracketed waybill.
        assertTrue(row, row.contains("已发货") && !row.contains("["));
        phone.act("tap tv_tab_unsend");
        phone.act("wait 1");
        // Both shipped orders are gone from the unsent tab, leaving six groups.
        assertEquals(6, groups(phone));

        OrderRows.text(phone, "5003");
        phone.act("tap 条纹衬衫");
        phone.act("tap btn_send_order");
        phone.act("tap send_goods_no_logistics");
        screen = phone.act("tap 确定");
        // With no logistics, the detail screen offers no print button after shipping.
        assertTrue(screen, screen.contains("toast: 发货成功") && !screen.contains("btn_print_order"));
        assertEquals("1", order(server, "5003").get("sendStatus").getAsString());
        assertEquals("", order(server, "5003").get("logisNum").getAsString());
        assertFalse(phone.act("back").contains("条纹衬衫"));
    }
}
