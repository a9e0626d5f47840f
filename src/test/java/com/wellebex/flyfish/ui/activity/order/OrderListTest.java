/*
 * Walks the orders tab's send-state tabs and reads each order's rows as text. Each row shows a
 * step and buttons, with a disabled button written in parentheses. A long order folds its goods
 * behind a show-more row. The sent tab loads pages of ten as it scrolls and ends with a toast. A
 * pull to refresh picks up a change made on the server.
 */
package com.wellebex.flyfish.ui.activity.order;

import static com.wellebex.flyfish.ui.activity.order.OrderRows.groups;
import static com.wellebex.flyfish.ui.activity.order.OrderRows.order;
import static com.wellebex.flyfish.ui.activity.order.OrderRows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The orders tab lists orders by send state, with each order's step and buttons. */
@Config(qualifiers = "h1400dp")
public class OrderListTest extends AppTest {

    @Test
    public void listsOrdersBySendStateWithTheButtonsOfTheirStep() throws Exception {
        loginAsAdmin();
        phone.act("tap 订单");
        phone.act("wait 1");
        // The unsent tab starts with eight orders.
        assertEquals(8, groups(phone));
        String row = text(phone, "5006");
        assertTrue(row, row.startsWith("飞鱼小店 未审核 付款时间：") && row.contains("矿泉水") && row.endsWith("[审核] "));
        row = text(phone, "5002");
        assertTrue(row, row.contains("未验货") && row.contains("[重审] [打印] [发货]"));
        row = text(phone, "5004");
        // A locked order shows its check button disabled.
        assertTrue(row, row.contains("已锁定") && row.contains("(审核)"));
        row = text(phone, "5001");
        // Order 5001 hides some goods until its show-more row is tapped; the tap below shows them
        // and the row then offers to fold them.
        assertTrue(row, row.contains("展示更多") && !row.contains("休闲牛仔裤"));
        OrderRows.tap(phone, "5001", "rl_load_more");
        row = text(phone, "5001");
        assertTrue(row, row.contains("收起更多") && row.contains("休闲牛仔裤"));

        phone.act("tap tv_tab_send");
        phone.act("wait 1");
        // The sent tab loads ten orders, and each scroll adds a page: 20, then 21.
        assertEquals(10, groups(phone));
        assertTrue(text(phone, "5101").contains("已发货"));
        phone.act("scroll expandlistview");
        assertEquals(20, groups(phone));
        phone.act("scroll expandlistview");
        assertEquals(21, groups(phone));
        // One more scroll finds nothing left and says so.
        assertTrue(phone.act("scroll expandlistview").contains("toast: 没有更多"));

        phone.act("tap tv_tab_all");
        phone.act("wait 1");
        assertEquals(10, groups(phone));
        phone.act("tap tv_tab_unsend");
        phone.act("wait 1");
        // Marking 5006 sent on the server and pulling to refresh drops it from the unsent tab, so
        // eight becomes seven.
        order(server, "5006").addProperty("sendStatus", "1");
        phone.act("pull orderbill_swipe_refresh");
        phone.act("wait 1.5");
        assertEquals(7, groups(phone));
    }
}
