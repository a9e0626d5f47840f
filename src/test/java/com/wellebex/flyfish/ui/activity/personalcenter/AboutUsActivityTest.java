/*
 * Covers the About screen, reached from the drawer through openAbout. The first test checks the
 * info rows, repeated version checks, the dial intent and the website page. The second raises the
 * stub's Android versionCode and removes the apk file, so the update offered at login fails; it
 * then restores the file and retries from About. The third routes the apk path to a recorder,
 * starts the updater screen directly, and checks the request the download makes and the refusal of
 * the stub package.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.StubServer;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class AboutUsActivityTest extends AppTest {

    /**
     * Opens the drawer, taps the About row and asserts that the About screen is on top; the tests
     * call it after login.
     */
    private void openAbout() throws Exception {
        phone.act("nav");
        phone.act("tap 关于我们");
        assertEquals(AboutUsActivity.class, phone.top().getClass());
    }

    @Test
    public void aboutRowsAndUpToDateCheck() throws Exception {
        loginAsAdmin();
        openAbout();
        String s = phone.act("screen");
        assertTrue(s, s.contains("tv_version_name  AppCompatTextView  \"融生意  V 1.0\"")
                && s.contains("\"http://www.company.example\"") && s.contains("\"0000-00000000\""));
        // The check is tapped twice, so a repeated check must give the same up-to-date toast.
        assertTrue(phone.act("tap layout_version_updating").contains("toast: 已是最新版本"));
        assertTrue(phone.act("tap layout_version_updating").contains("toast: 已是最新版本"));

        phone.act("tap layout_phone_number");
        s = phone.act("tap 拨打");
        // The number goes out as a DIAL intent with a tel: URI, so it opens the dialer and places
        // no call.
        assertTrue(s, s.contains("act=android.intent.action.DIAL") && s.contains("tel:0000-00000000"));

        phone.act("tap layout_official_website");
        assertEquals(ClauseWebActivity.class, phone.top().getClass());
        assertTrue(phone.act("screen").contains("toolbar_title  AppCompatTextView  \"关于我们\""));
        // The website row reuses ClauseWebActivity and loads the site address shown on the About
        // screen.
        assertEquals("http://www.company.example", ManageShopActivityTest.webUrl(phone));
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndChecked() throws Exception {
        // The state object is live, so raising versionCode before login makes the app offer an
        // update.
        JsonObject v = server.state().map("versions").getAsJsonObject("android");
        v.addProperty("versionCode", "2");
        v.addProperty("android_version", "V2.0 新版本\\n修复若干问题#");
        JsonElement apk = server.state().map("files").remove("/flyfish/download/flyfish.apk");
        String s = loginAsAdmin();
        assertTrue(s, s.contains("tv_content  AppCompatTextView  \"V2.0 新版本 修复若干问题\"") && s.contains("\"一会再说\""));
        phone.act("tap 马上更新");
        assertTrue(phone.act("wait 1").contains("toast: 更新请求失败，请稍候再试..."));
        // After the failed update, the drawer still marks that a newer version exists.
        assertTrue(phone.act("nav").contains("tv_new_versions"));

        server.state().map("files").add("/flyfish/download/flyfish.apk", apk);
        openAbout();
        phone.act("tap layout_version_updating");
        phone.act("tap 马上更新");
        s = phone.act("wait 1");
        assertTrue(s, s.contains("toast: 软件下载过程中出现错误，请您稍候再试！"));
        assertFalse(s, s.contains("outside the app"));
    }

    @Test
    public void updaterScreenDownloadsFromTheServersAddress() throws Exception {
        server.state().map("versions").getAsJsonObject("android").addProperty("versionCode", "2");
        AtomicReference<String> asked = new AtomicReference<>();
        // The route replaces the stub's handling of the apk path and records the method and path
        // of each request.
        server.route("/flyfish/download/flyfish.apk", r -> {
            asked.set(r.method + " " + r.path);
            return StubServer.Reply.text(200, "application/vnd.android.package-archive", "FLYFISH-STUB-APK");
        });
        loginAsAdmin();
        phone.act("tap 一会再说");
        // The login prompt was dismissed, so the updater screen is started directly on top of the
        // current activity.
        phone.top().startActivity(new Intent(phone.top(), UpdataVersion.class));
        String s = phone.act("wait 1");
        assertTrue(s, s.contains("发现新版本"));
        phone.act("tap 更新");
        s = phone.act("wait 2");
        // The updater asks for the apk with POST, not GET.
        assertEquals("POST /flyfish/download/flyfish.apk", asked.get());
        // The stub's file is no package signed like the app, so it is refused.
        assertTrue(s, s.contains("软件下载过程中出现错误，请您稍候再试！"));
    }
}
