/*
 * Drives the main screen after an admin login against the stub server, using the Start driver's
 * text commands. The tests cover the four tabs and the menu each one shows, the order filter
 * dialog, the navigation drawer and the two-press exit. They also cover first-use tips stored in
 * the new_user_tip preferences, the prompt when the seller has no authorized shop, and logout
 * revoking the server token. Where a test restarts the app with a new Start, it checks what
 * carried over from the earlier session.
 */
package com.wellebex.flyfish.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.start.Start;
import com.wellebex.flyfish.ui.activity.login.LoginNewActivity;
import com.wellebex.flyfish.ui.activity.order.WaitPrintBillFragment_2;
import com.wellebex.flyfish.ui.activity.personalcenter.AlterPassWordActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.AuthorizedShopActivity;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class MainActivityTest extends AppTest {

    @Test
    public void tabsMenusDrawersAndTwoBacksToLeave() throws Exception {
        String s = loginAsAdmin();
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(s, s.contains("\"首页\"") && s.contains("\"订单\"") && s.contains("\"商品\"") && s.contains("\"盘点\""));
        // The home tab shows no action menu; each of the other tabs is checked by its menu item
        // labels.
        assertFalse(s, s.contains("menu:"));
        assertTrue(phone.act("tap 订单").contains("menu: [扫描配货] [搜索订单]"));
        assertTrue(phone.act("tap 商品").contains("menu: [搜索商品] [同步商品] [更多]"));
        assertTrue(phone.act("tap 盘点").contains("menu: [扫码盘点] [新建盘点] [搜索盘点单]"));

        phone.act("tap 订单");
        assertTrue(phone.act("tap tv_tab_select").contains("btn_no_print_order"));
        phone.act("tap btn_no_print_order");
        TextView chosen = phone.top().findViewById(R.id.btn_no_print_order);
        // The chosen filter button is marked by the bill_blue text colour.
        assertEquals(ContextCompat.getColor(phone.top(), R.color.bill_blue), chosen.getCurrentTextColor());
        s = phone.act("tap btn_ensure");
        assertFalse(s, s.contains("btn_ensure"));
        // Confirming closes the dialog and leaves only the unprinted filter, status 0, in the
        // fragment's static order condition.
        assertEquals(Collections.singletonMap("logisPrintStatus", "0"), WaitPrintBillFragment_2.orderCondition);

        phone.act("tap 首页");
        s = phone.act("nav");
        for (String entry : new String[]{"\"admin\"", "\"飞鱼小店\"", "店铺管理", "更变手机号码", "修改密码", "系统信息", "关于我们", "分享飞鱼", "安全退出"})
            assertTrue(entry, s.contains(entry));
        phone.act("tap 修改密码");
        assertEquals(AlterPassWordActivity.class, phone.top().getClass());
        // Two backs lead away from the password screen and the drawer; the next back is the one
        // that shows the exit toast.
        phone.act("back");
        phone.act("back");
        assertTrue(phone.act("back").contains("toast: 再按一次退出程序"));
        assertEquals(MainActivity.class, phone.top().getClass());
        // A second back while the toast applies ends the process, leaving no top activity.
        assertTrue(phone.act("back").contains("(the app ended its process)"));
        assertNull(phone.top());
        phone.act("wait 2.5");
    }

    @Test
    public void firstUseTipsShowOnce() throws Exception {
        loginAsAdmin();
        HSSharedPreferences tips = new HSSharedPreferences(RuntimeEnvironment.getApplication(), "new_user_tip");
        // The tips appear after a delay, so the screen is read after 1.5 s rather than right after
        // login.
        assertTrue(phone.act("wait 1.5").contains("show_tip_image"));
        phone.act("tap show_tip_image");
        assertTrue(phone.act("wait 0.5").contains("show_tip_image"));
        phone.act("tap show_tip_image");
        // Two taps through the tips still leave the flag unset; only the third tap, which closes
        // the last tip, stores index_new_tip.
        assertFalse(tips.getBoolean("index_new_tip", false));
        phone.act("tap show_tip_image");
        assertTrue(tips.getBoolean("index_new_tip", false));
        assertFalse(phone.act("screen").contains("show_tip_image"));
        phone.act("tap 订单");
        assertTrue(phone.act("wait 1.5").contains("show_tip_image"));
        // Showing the order tab's tip stores order_new_tip at once.
        assertTrue(tips.getBoolean("order_new_tip", false));

        // A fresh Start keeps the stored preferences and session, so the app opens MainActivity
        // directly and the order tip stays hidden.
        phone.close();
        phone = new Start();
        phone.launch();
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.act("tap 订单");
        assertFalse(phone.act("wait 1.5").contains("show_tip_image"));
    }

    @Test
    public void noAuthorizedShopPromptsToAuthorize() throws Exception {
        // An empty shops array for the seller makes login end on the no-authorized-shop snackbar.
        server.state().seller("飞鱼小店").add("shops", new JsonArray());
        String s = loginAsAdmin();
        assertTrue(s, s.contains("snackbar_text  AppCompatTextView  \"您还没有授权店铺，请先授权\""));
        phone.act("tap snackbar_action");
        assertEquals(AuthorizedShopActivity.class, phone.top().getClass());
    }

    @Test
    public void logOutRevokesTheTokenAndTheNextStartOpensLogin() throws Exception {
        loginAsAdmin();
        // The login's token, taken as the first key of the server's token map.
        String token = server.state().map("tokens").keySet().iterator().next();
        phone.act("nav");
        phone.act("tap 安全退出");
        assertEquals(LoginNewActivity.class, phone.top().getClass());
        assertTrue(server.state().tokenRevoked(token));

        // After logout a new start opens the login screen instead of MainActivity, so the stored
        // session no longer applies.
        phone.close();
        phone = new Start();
        phone.launch();
        assertEquals(LoginNewActivity.class, phone.top().getClass());
    }
}
