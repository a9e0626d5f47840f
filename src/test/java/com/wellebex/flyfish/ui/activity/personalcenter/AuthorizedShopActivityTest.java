/*
 * Covers the shop authorization screen. It first empties one platform's authoriedUrl on the stub
 * and reads the session token that login created. The test checks the platform sections and the
 * subscribe page, and the toast shown for the platform with the emptied URL. It then authorizes a
 * new shop by submitting on the platform page through ManageShopActivityTest.submitOnPlatformPage,
 * and follows the redirect the app watches for.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import static com.wellebex.flyfish.ui.activity.personalcenter.ManageShopActivityTest.submitOnPlatformPage;
import static com.wellebex.flyfish.ui.activity.personalcenter.ManageShopActivityTest.webUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.State;

import org.junit.Test;

public class AuthorizedShopActivityTest extends AppTest {

    @Test
    public void authorizesANewShopOnItsPlatformPage() throws Exception {
        State.find(server.state().list("platforms"), "shopType", "TM").addProperty("authoriedUrl", "");
        loginAsAdmin();
        // After a single login the tokens map holds one entry, so its first key is this session's
        // token.
        String token = server.state().map("tokens").keySet().iterator().next();
        String s = phone.act("tap 店铺授权");
        // (?s) lets . cross the newlines of the dump, so the regex checks both section titles and
        // the order of the four platforms under them.
        assertTrue(s, s.matches("(?s).*需要订购的平台.*淘宝.*京东.*无需订购的平台.*天猫.*微店.*"));

        phone.act("tap 订购");
        assertEquals(AuthoriezdWebActivity.class, phone.top().getClass());
        assertTrue(phone.act("screen").contains("toolbar_title  AppCompatTextView  \"订购\""));
        assertTrue(webUrl(phone).endsWith("/flyfish/page/order.html"));
        phone.act("back");
        // With its URL emptied, this button only shows a toast and the screen stays on top.
        assertTrue(phone.act("tap 立即授权").contains("toast: 敬请期待。。。"));
        assertEquals(AuthorizedShopActivity.class, phone.top().getClass());

        phone.act("tap 授权");
        assertTrue(phone.act("screen").contains("toolbar_title  AppCompatTextView  \"授权\""));
        String page = webUrl(phone);
        // A new shop has no id yet, so the page is asked for with shopId=void plus the session
        // token.
        assertTrue(page, page.contains("plat=TB&shopId=void&t=" + token));
        assertEquals("http://closeauthwin/", submitOnPlatformPage(page, "飞鱼淘宝二店"));
        // Loading the redirect target closes the web view and returns to this screen.
        phone.act("go http://closeauthwin/");
        assertEquals(AuthorizedShopActivity.class, phone.top().getClass());
        JsonObject added = State.find(server.state().seller("飞鱼小店").getAsJsonArray("shops"), "shopNick", "飞鱼淘宝二店");
        assertNotNull(added);
        assertEquals("TB", added.get("platType").getAsString());
        assertEquals("1", added.get("authStatus").getAsString());
    }
}
