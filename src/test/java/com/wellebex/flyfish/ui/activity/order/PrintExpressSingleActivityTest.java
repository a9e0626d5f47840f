/*
 * Drives printing a waybill label from the order list. Printer output goes to a temp file named by
 * the hprt.output system property. A printer and an express company are picked in the dialog, then
 * the print is tried while the stub server's order is locked and again after unlocking. The locked
 * try must leave the file empty. The unlocked try must write the barcode, receiver and sender
 * lines, and must store the waybill number and print status on the server; a pull-to-refresh then
 * shows the new state on the row.
 */
package com.wellebex.flyfish.ui.activity.order;

import static com.wellebex.flyfish.ui.activity.order.OrderRows.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** An express waybill printed on the paired label printer from the list; a locked order is refused. */
@Config(qualifiers = "h1400dp")
public class PrintExpressSingleActivityTest extends AppTest {

    @Test
    public void printsTheWaybillLabel() throws Exception {
        File out = File.createTempFile("label", ".txt");
        // Set before login and before any print, so the print path writes into this file; it is
        // cleared at the end of the test.
        System.setProperty("hprt.output", out.getPath());
        loginAsAdmin();
        phone.act("tap 订单");
        phone.act("wait 1");
        String screen = OrderRows.tap(phone, "5007", "btn_print_order");
        // The dialog must list the paired printer and the company, and the print button starts in
        // its disabled state until both are chosen.
        assertTrue(screen, screen.contains("\"HM-A300 00:15:83:A3:00:01\"") && screen.contains("\"圆通速递\"") && screen.contains("btn_print_order_unable"));
        assertTrue(phone.act("tap HM-A300").contains("toast: 连接成功"));
        assertTrue(phone.act("tap 圆通速递").contains("btn_print_order  HSButton  \"打印\""));

        JsonObject o = order(server, "5007");
        // order returns the server's live JsonObject, so setting lockStatus here changes what the
        // server answers on the next request.
        o.addProperty("lockStatus", "1");
        assertTrue(phone.act("tap btn_print_order").contains("toast: 订单已锁定，请先解锁"));
        // A zero-length file shows that the refusal came before anything was written to the
        // printer output.
        assertEquals(0, out.length());
        o.addProperty("lockStatus", "0");
        phone.act("tap btn_print_order");
        assertTrue(phone.act("wait 1").contains("== MainActivity =="));
        String label = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // Each address is split over two label lines, and each part starts with a space. The last
        // line must be the closing print command with CRLF.
        assertTrue(label, label.contains("BARCODE 128 1 1 90 40 160 YT8800000001\n")
                && label.contains("收件人：赵六 13700000004\n")
                && label.contains(" 上海上海市浦东新区世纪大道1\n") && label.contains(" 00号\n")
                && label.contains(" 浙江省杭州市余杭区文一西路9\n") && label.contains(" 98号飞鱼仓\n")
                && label.contains("[image") && label.endsWith("POPRINT\r\n"));
        // The label must not hold the raw Receiver token in brackets, so every receiver field was
        // filled in.
        assertFalse(label, label.contains("["  + "Receiver"));
        assertEquals("YT8800000001", o.get("logisNum").getAsString());
        assertEquals("1", o.get("logisPrintStatus").getAsString());
        phone.act("pull orderbill_swipe_refresh");
        phone.act("wait 1.5");
        assertTrue(OrderRows.text(phone, "5007").contains("未验货"));
        System.clearProperty("hprt.output");
    }
}
