/*
 * Locks and unlocks order 5003 with the toggle on its details screen. Each change is checked on
 * the server and on the list row, and the details show either a locked notice or the send button.
 * An order marked sent on the server refuses the lock. A second case makes the stub fail the
 * unlock and checks that both the server and the toggle stay locked.
 */
package com.wellebex.flyfish.ui.activity.order;

import static com.wellebex.flyfish.ui.activity.order.OrderRows.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Locking and unlocking an order on its details; a shipped order cannot be locked. */
@Config(qualifiers = "h1400dp")
public class OrderLockTest extends AppTest {

    /** Logs in and opens order 5003's details from the orders tab. */
    private void openOrder5003() throws Exception {
        // Scrolling 5003 into sight, tapping its goods and going back leaves its details screen
        // open for the toggle.
        loginAsAdmin();
        phone.act("tap 订单");
        phone.act("wait 1");
        OrderRows.text(phone, "5003");
        phone.act("tap 条纹衬衫");
        phone.act("back");
    }

    @Test
    public void locksAndUnlocksAnOrder() throws Exception {
        openOrder5003();
        // Locking shows the notice that the order must be unlocked before anything else can be
        // done.
        String screen = phone.act("tap mTogBtn");
        assertTrue(screen, screen.contains("toast: 锁定成功") && screen.contains("订单已锁定，解锁后可操作"));
        assertEquals("1", order(server, "5003").get("lockStatus").getAsString());
        phone.act("back");
        assertTrue(OrderRows.text(phone, "5003").contains("已锁定"));
        phone.act("tap 条纹衬衫");
        screen = phone.act("tap mTogBtn");
        assertTrue(screen, screen.contains("toast: 解锁成功") && screen.contains("btn_send_order"));
        assertEquals("0", order(server, "5003").get("lockStatus").getAsString());
        phone.act("back");
        // After unlocking, the row is back at the not-inspected step it showed before.
        assertTrue(OrderRows.text(phone, "5003").contains("未验货"));
        OrderRows.text(phone, "5006");
        phone.act("tap 矿泉水");
        // Marks 5006 sent on the server after its details are open, so the lock tap is refused.
        order(server, "5006").addProperty("sendStatus", "1");
        assertTrue(phone.act("tap mTogBtn").contains("toast: 订单已发货"));
        // The refused lock leaves lockStatus at "0".
        assertEquals("0", order(server, "5006").get("lockStatus").getAsString());
    }

    @Test
    public void aRefusedUnlockLeavesTheOrderShownLocked() throws Exception {
        openOrder5003();
        phone.act("tap mTogBtn");
        // Makes the stub server fail TR02011 with a system error. The unlock tap that follows
        // shows that error's message.
        server.on("TR02011", true, c -> { throw new StubServer.Fail(StubServer.SYS_ERROR, "解锁失败"); });
        String screen = phone.act("tap mTogBtn");
        assertTrue(screen, screen.contains("toast: 解锁失败"));
        assertEquals("1", order(server, "5003").get("lockStatus").getAsString());
        // The toggle stays checked, matching the server.
        assertTrue(((ToggleButton) phone.find("mTogBtn")).isChecked());
    }
}
