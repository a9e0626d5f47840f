/*
 * Holds two static helpers that other tests share. submitOnPlatformPage plays the platform page's
 * confirm step and returns where it redirects, and webUrl reads the web view's URL from the screen
 * dump. The first test seeds ten extra shops so the list pages, reauthorizes the existing shop
 * with id 102, and pages to the end. The second makes the next-page request fail and checks that
 * the same page is asked for again.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.start.Start;
import com.wellebex.flyfish.stubserver.State;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ManageShopActivityTest extends AppTest {

    /** What the platform's page does when the seller confirms: it submits the shop's nick and is sent on. */
    static String submitOnPlatformPage(String pageUrl, String nick) throws Exception {
        // The nick is URL-encoded and appended with &, so pageUrl must already carry a query
        // string.
        HttpURLConnection c = (HttpURLConnection) new URL(pageUrl + "&nick=" + URLEncoder.encode(nick, "UTF-8")).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** The URL the screen prints for its web view. */
    static String webUrl(Start phone) {
        String s = phone.screen();
        // Takes the text after the five characters of "url: " up to the next newline, so the URL
        // must sit alone at the end of its dump line.
        return s.substring(s.indexOf("url: ") + 5, s.indexOf('\n', s.indexOf("url: ")));
    }

    @Test
    public void listsPagesAndReauthorizesShops() throws Exception {
        // Adds shops with ids 201 to 210 and nicks 分店1 to 分店10; the other fields get the field
        // name plus the index, such as shopTitle1.
        for (int i = 1; i <= 10; i++) {
            JsonObject s = new JsonObject();
            for (String f : new String[]{"shopTitle", "refreshToken", "createAuthTime"}) s.addProperty(f, f + i);
            s.addProperty("id", String.valueOf(200 + i));
            s.addProperty("shopNick", "分店" + i);
            s.addProperty("platType", "TB");
            s.addProperty("authStatus", "1");
            server.state().seller("飞鱼小店").getAsJsonArray("shops").add(s);
        }
        loginAsAdmin();
        String token = server.state().map("tokens").keySet().iterator().next();
        phone.act("nav");
        phone.act("tap 店铺管理");
        String s = phone.act("wait 1.5");
        // The first page shows 10 rows, and the existing shop to reauthorize is among them.
        assertTrue(s, s.contains("shop_list  ListView  rows: 10") && s.contains("\"飞鱼京东\""));
        phone.act("tap 重新授权");
        assertEquals(AuthoriezdWebActivity.class, phone.top().getClass());
        String page = webUrl(phone);
        // The reauthorization page names the shop's platform, its existing id and the session
        // token.
        assertTrue(page, page.contains("plat=JD&shopId=102&t=" + token));
        assertEquals("http://closeauthwin/", submitOnPlatformPage(page, "飞鱼京东"));
        phone.act("go http://closeauthwin/");
        assertEquals(ManageShopActivity.class, phone.top().getClass());
        JsonObject jd = State.find(server.state().seller("飞鱼小店").getAsJsonArray("shops"), "id", "102");
        assertEquals("1", jd.get("authStatus").getAsString());
        phone.act("pull systeminfo_swipe_refresh");
        // After the refresh every shop is authorized, so no reauthorize button is left.
        assertFalse(phone.act("wait 1.5").contains("重新授权"));

        phone.act("scroll shop_list");
        // The second page brings the list to 12 rows, and the next scroll only toasts that no more
        // data exists.
        assertTrue(phone.act("wait 1").contains("shop_list  ListView  rows: 12"));
        phone.act("scroll shop_list");
        s = phone.act("wait 1");
        assertTrue(s, s.contains("rows: 12") && s.contains("toast: 没有更多数据了"));

        phone.act("tap 添加");
        assertEquals(AuthorizedShopActivity.class, phone.top().getClass());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        loginAsAdmin();
        phone.act("nav");
        phone.act("tap 店铺管理");
        phone.act("wait 1.5");
        // From here on, TR05001 is answered with an empty JSON object.
        server.on("TR05001", true, c -> new JsonObject());
        phone.act("scroll shop_list");
        phone.act("wait 1");
        assertEquals("2", server.lastBody("TR05001").get("page").getAsString());
        phone.act("scroll shop_list");
        phone.act("wait 1");
        // The page number is still 2, so the failed page was not counted as loaded and is asked
        // for again.
        assertEquals("2", server.lastBody("TR05001").get("page").getAsString());
    }
}
