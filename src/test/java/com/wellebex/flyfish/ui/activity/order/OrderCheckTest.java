/*
 * Checks an order from its list row and sees the server status and the row's step and buttons
 * change. It then re-checks the order from its details and sees both go back. A lock set directly
 * on the server makes the check button refuse the order and leave it unchecked.
 */
package com.wellebex.flyfish.ui.activity.order;

import static com.wellebex.flyfish.ui.activity.order.OrderRows.order;
import static com.wellebex.flyfish.ui.activity.order.OrderRows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Checking an order from the list and re-checking it on its details; a locked one is refused. */
@Config(qualifiers = "h1400dp")
public class OrderCheckTest extends AppTest {

    @Test
    public void checksAndRechecksAnOrder() throws Exception {
        loginAsAdmin();
        phone.act("tap 订单");
        phone.act("wait 1");
        // The check button in order 5006's rows sets its server status to "1".
        assertTrue(OrderRows.tap(phone, "5006", "btn_check").contains("toast: 审核成功"));
        assertEquals("1", order(server, "5006").get("status").getAsString());
        String row = text(phone, "5006");
        // The checked row now shows the not-printed step and three enabled buttons.
        assertTrue(row, row.contains("未打印") && row.contains("[重审] [打印] [发货]"));

        phone.act("tap 矿泉水");
        phone.act("back");
        // The re-check on the details screen puts the check button back on that screen.
        String screen = phone.act("tap btn_check_again_order");
        assertTrue(screen, screen.contains("toast: 重审成功") && screen.contains("btn_check_order"));
        assertEquals("0", order(server, "5006").get("status").getAsString());
        phone.act("back");
        row = text(phone, "5006");
        // Back on the list, the row returns to the unchecked step with only the check button.
        assertTrue(row, row.contains("未审核") && row.endsWith("[审核] "));

        // Locks order 5001 on the server only; the list still shows it as it was.
        order(server, "5001").addProperty("lockStatus", "1");
        assertTrue(OrderRows.tap(phone, "5001", "btn_check").contains("toast: 订单已锁定，请先解锁"));
        // The refused check leaves the server status at "0" and the row unchecked.
        assertEquals("0", order(server, "5001").get("status").getAsString());
        assertTrue(text(phone, "5001").contains("未审核"));
    }
}
