/*
 * Tests the home screen after an admin login. A seller with an empty staff size is sent to the
 * scale chooser first. The banner opens its web page, the product and order syncs copy platform
 * data into the server lists, and the menu items open their screens. The sync tests cover no new
 * orders, an expired shop authorisation whose snackbar action opens shop management, and a broken
 * platform reply shown as a server error toast. Without permissions every item is refused with a
 * toast and nothing is downloaded. shop and record return live server records, so a test can edit
 * state before the app reads it.
 */
package com.wellebex.flyfish.ui.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.State;
import com.wellebex.flyfish.ui.activity.MainActivity;
import com.wellebex.flyfish.ui.activity.analysis.AnalysisActivty;
import com.wellebex.flyfish.ui.activity.order.OrderCaptureActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.AuthorizedShopActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.ManageShopActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.SelectScaleActivity;
import com.wellebex.flyfish.ui.activity.warehouse.WarehouseInventoryCaptureActivity;

import org.junit.Test;

public class IndexFragmentTest extends AppTest {

    private JsonObject shop(String id) {
        return State.find(server.state().seller("飞鱼小店").getAsJsonArray("shops"), "id", id);
    }

    private JsonObject record(String list, String id) {
        return State.find(server.state().list(list), "id", id);
    }

    /**
     * Taps the item, checks which activity opened, and goes back, so each item is tapped from the
     * main screen. The item name is used as the assertion message.
     */
    private void tapOpens(String item, Class<?> screen) throws Exception {
        phone.act("tap " + item);
        assertEquals(item, screen, phone.top().getClass());
        phone.act("back");
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void menuBannerAndSyncs() throws Exception {
        // An empty staffSize stops login at the scale chooser, which back dismisses.
        server.state().seller("飞鱼小店").addProperty("staffSize", "");
        // With the second banner flagged deleted, the banner that is tapped opens the page titled
        // 新年活动.
        server.state().list("banners").get(1).getAsJsonObject().addProperty("deleteFlag", "1");
        // The platform title is changed so the product sync can be checked by the title it copies
        // onto product 2001.
        shop("101").getAsJsonArray("platformProducts").get(0).getAsJsonObject().addProperty("title", "纯棉圆领T恤（新款）");
        loginAsAdmin();
        assertEquals(SelectScaleActivity.class, phone.top().getClass());
        phone.act("back");

        phone.act("tap image");
        assertEquals(BannerWebActivity.class, phone.top().getClass());
        assertTrue(phone.act("screen").contains("toolbar_title  AppCompatTextView  \"新年活动\""));
        phone.act("back");

        assertTrue(phone.act("tap 商品同步").contains("snackbar_text  AppCompatTextView  \"商品同步成功\""));
        JsonObject tee = record("products", "2001");
        assertEquals("纯棉圆领T恤（新款）", tee.get("title").getAsString());
        assertEquals("1", tee.get("gdsStatus").getAsString());
        // Order 3001 exists only after the order download, and sellerId 1 ties it to this seller.
        assertNull(record("orders", "3001"));
        assertTrue(phone.act("tap 订单下载").contains("snackbar_text  AppCompatTextView  \"订单同步成功\""));
        assertEquals("1", record("orders", "3001").get("sellerId").getAsString());
        assertNotNull(record("orders", "3002"));

        tapOpens("销售分析", AnalysisActivty.class);
        tapOpens("店铺授权", AuthorizedShopActivity.class);
        tapOpens("扫码盘点", WarehouseInventoryCaptureActivity.class);
        tapOpens("扫描配货", OrderCaptureActivity.class);
    }

    @Test
    public void syncOutcomes() throws Exception {
        loginAsAdmin();
        // The first download takes the available orders, so the second has nothing new.
        phone.act("tap 订单下载");
        assertTrue(phone.act("tap 订单下载").contains("snackbar_text  AppCompatTextView  \"授权店铺暂无可下载的数据\""));

        shop("101").addProperty("authStatus", "0");
        String s = phone.act("tap 商品同步");
        assertTrue(s, s.contains("snackbar_text  AppCompatTextView  \"有店铺授权已失效，请重新授权\""));
        phone.act("tap snackbar_action");
        assertEquals(ManageShopActivity.class, phone.top().getClass());
        phone.act("back");

        shop("101").addProperty("authStatus", "1");
        // Setting the shop's platform orders to a plain string makes the download fail with a
        // server error. The app stays on the main screen, and a second try fails the same way.
        shop("101").addProperty("platformOrders", "broken");
        assertTrue(phone.act("tap 订单下载").contains("toast: 服务器内部错误"));
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(phone.act("tap 订单下载").contains("toast: 服务器内部错误"));
    }

    @Test
    public void itemsRefusedWithoutPermission() throws Exception {
        JsonObject admin = server.state().user("飞鱼小店", "admin");
        // Five permission codes are switched off, and a copy of the flows marks function 100020105
        // as not owned. Because it is a copy, the shared flows list stays unchanged for other
        // users.
        for (String code : new String[]{"TR10001", "TR10007", "TR04006", "TR02001", "TR03004"})
            admin.getAsJsonObject("permissions").addProperty(code, false);
        JsonArray flows = server.state().list("flows").deepCopy();
        for (JsonElement f : flows)
            if ("100020105".equals(f.getAsJsonObject().get("functionId").getAsString())) f.getAsJsonObject().addProperty("isOwn", "0");
        admin.add("flows", flows);
        loginAsAdmin();
        for (String item : new String[]{"销售分析", "商品同步", "订单下载", "扫码盘点", "扫描配货"}) {
            assertTrue(item, phone.act("tap " + item).contains("toast: 您没有该操作的权限"));
            assertEquals(MainActivity.class, phone.top().getClass());
        }
        // Order 3001 is still missing, so the refused download added nothing.
        assertNull(record("orders", "3001"));
    }
}
