/*
 * Opens the orders tab's filter drawer, picks toggles and confirms. It then checks the reloaded
 * list's size, the chosen keys shown as tags, and the filter tab's colour. Reset clears earlier
 * choices, and confirming with nothing chosen brings back the full list with no tags.
 */
package com.wellebex.flyfish.ui.activity.order;

import static com.wellebex.flyfish.ui.activity.order.OrderRows.groups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The filter drawer's toggles reload the list with the chosen keys, shown as tags. */
@Config(qualifiers = "h1400dp")
public class OrderFilterTest extends AppTest {

    @Test
    public void filtersTheListAndShowsTheKeysAsTags() throws Exception {
        loginAsAdmin();
        phone.act("tap 订单");
        phone.act("wait 1");
        assertTrue(phone.act("tap tv_tab_select").contains("(drawer open)"));
        phone.act("tap btn_already_print_order");
        phone.act("tap btn_no_lock_order");
        phone.act("tap btn_ensure");
        // The wait leaves the list time to reload before its screen is read.
        String screen = phone.act("wait 1.5");
        assertTrue(screen, screen.contains("tv_tag  AppCompatTextView  \"已打印\"") && screen.contains("\"未锁定\""));
        // Printed and unlocked together leave four orders.
        assertEquals(4, groups(phone));
        TextView select = (TextView) phone.find("tv_tab_select");
        // The filter tab's text turns to the bill_blue colour while a filter is in force.
        assertEquals(phone.top().getResources().getColor(R.color.bill_blue), select.getCurrentTextColor());

        phone.act("tap tv_tab_select");
        // Reset drops the earlier toggles, so only the refunded key is in force.
        phone.act("tap btn_reset");
        phone.act("tap btn_already_refunded_order");
        phone.act("tap btn_ensure");
        screen = phone.act("wait 1.5");
        assertTrue(screen, screen.contains("\"已退款\"") && !screen.contains("\"已打印\""));
        assertEquals(1, groups(phone));
        // The single refunded order is 5006.
        assertTrue(OrderRows.text(phone, "5006").contains("矿泉水"));

        phone.act("tap tv_tab_select");
        phone.act("tap btn_reset");
        // Confirming with nothing chosen removes the tags and lists all eight orders again.
        phone.act("tap btn_ensure");
        screen = phone.act("wait 1.5");
        assertFalse(screen, screen.contains("tv_tag"));
        assertEquals(8, groups(phone));
    }
}
