/*
 * Takes one order through goods inspection. Order 5001 is first set to a printed waybill. Scanning
 * that waybill opens the order, its four lines show in a pop-up list, and each scanned goods code
 * ticks one line. An unknown code is refused. A code found on two lines opens a chooser that needs
 * a selection before it confirms. Ticking the last line marks the order inspected in server state.
 * The next waybill scanned is found, so the scanner works again.
 */
package com.wellebex.flyfish.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.State;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Scanning the goods of an order ticks its lines (an unknown code is refused, a code on
 * two lines asks which one); the last line marks the order inspected. The scanner then works again.
 */
@Config(qualifiers = "h1400dp")
public class CaptureActivityGoodsTest extends AppTest {

    @Test
    public void inspectsAnOrderLineByLine() throws Exception {
        // The live order record is edited before login, so the app sees the order as printed with
        // this waybill.
        JsonObject o = State.find(server.state().list("orders"), "id", "5001");
        o.addProperty("status", "1");
        o.addProperty("logisPrintStatus", "1");
        o.addProperty("logisNum", "SF1300005001");
        loginAsAdmin();
        phone.act("tap 扫描配货");
        phone.act("scan SF1300005001");
        String screen = phone.act("tap scanning_distribution");
        assertEquals(4, ((ListView) phone.find("popu_listview")).getAdapter().getCount());
        assertTrue(phone.act("scan 1234567").contains("toast: 无该商品"));

        screen = phone.act("scan FY-T-001");
        assertTrue(screen, screen.contains("== SelectOrderActivity =="));
        assertEquals(2, ((ListView) phone.find("select_order_list")).getAdapter().getCount());
        // Confirming with nothing chosen keeps the chooser open. After a line is chosen the
        // confirm goes through, and the toast shows that line's quantity.
        assertTrue(phone.act("tap rl_true").contains("== SelectOrderActivity =="));
        phone.act("tap tv_commodity_title");
        phone.act("tap rl_true");
        assertTrue(phone.act("wait 0.5").contains("toast: 商品数量:2件"));
        phone.act("scan 6901234567922");
        phone.act("wait 0.5");
        phone.act("scan 6901234567908");
        phone.act("wait 0.5");
        // Three of the four lines are now ticked, and one remains. Scanning it completes the
        // order.
        assertEquals(1, ((ListView) phone.find("popu_listview")).getAdapter().getCount());
        phone.act("scan 6901234567892");
        screen = phone.act("wait 0.5");
        assertTrue(screen, screen.contains("== ScanOrderActivity ==") && screen.contains("toast: 订单配货成功") && !screen.contains("scanning_distribution"));
        // scanStatus 1 on the server record shows that the inspection was saved.
        assertEquals("1", o.get("scanStatus").getAsString());

        assertTrue(phone.act("back").contains("== OrderCaptureActivity =="));
        phone.act("scan YT8801234567890");
        assertEquals(2, ((ListView) phone.find("order_bill_list")).getAdapter().getCount());
    }
}
