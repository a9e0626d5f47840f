/*
 * Tests waybill lookup from the order scanner. A waybill with two orders lists both, and a row
 * opens that order's details. A typed number is refused when empty and reported missing when
 * unknown. A waybill with one order opens the order screen directly, showing its carrier, number,
 * item count and inspection button.
 */
package com.wellebex.flyfish.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.wellebex.flyfish.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A scanned or typed waybill number finds its orders: several, none, or one. */
@Config(qualifiers = "h1400dp")
public class ScanOrderActivityTest extends AppTest {

    @Test
    public void findsTheOrdersOfAWaybill() throws Exception {
        loginAsAdmin();
        assertTrue(phone.act("tap 扫描配货").contains("== OrderCaptureActivity =="));
        phone.act("scan YT8801234567890");
        assertEquals(2, ((ListView) phone.find("order_bill_list")).getAdapter().getCount());
        String screen = phone.act("tap 条纹衬衫");
        assertTrue(screen, screen.contains("== OrderBillDatailsActivity ==") && screen.contains("\"TB2026005003\"") && screen.contains("\"扫描配货\""));
        phone.act("back");
        assertTrue(phone.act("back").contains("== OrderCaptureActivity =="));

        // The switch opens manual entry, and the wait lets its input appear.
        phone.act("tap hand_switch_inventory");
        phone.act("wait 0.5");
        assertTrue(phone.act("tap handle_inventory_comfire").contains("toast: 请输入条码"));
        phone.act("type hand_inventory_edit YT0000000000");
        assertTrue(phone.act("tap handle_inventory_comfire").contains("快递扫描单不存在"));

        // After back, a waybill with one order skips the list and opens ScanOrderActivity.
        phone.act("back");
        screen = phone.act("scan JDVA00123456789");
        assertTrue(screen, screen.contains("== ScanOrderActivity ==") && screen.contains("\"JD2026005005\"")
                && screen.contains("tv_express_company  AppCompatTextView  \"京东物流\"")
                && screen.contains("tv_express_number  AppCompatTextView  \"JDVA00123456789\"")
                && screen.contains("tv_commodity_amount  AppCompatTextView  \"2件\"")
                && screen.contains("scanning_distribution  AppCompatTextView  \"扫描配货\""));
    }
}
