/*
 * Checks the drawer's and list's unread markers for system messages. dots counts markers in a
 * screen dump, and addNotice puts a new notice at the head of the stub's list. The first test
 * reads each message and checks that the marker clears and that the local database stores all
 * three as read; a new notice after relaunch then shows just one unread. The second adds twelve
 * notices and pages through them in pages of ten.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.start.Start;
import com.wellebex.flyfish.ui.db.DBHelperManager;
import com.wellebex.flyfish.ui.model.SystemInfoDatils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SystemInfoActivityTest extends AppTest {

    private static int dots(String screen) {
        // The -1 limit keeps trailing empty pieces, so n markers always give n + 1 pieces, even
        // when a marker ends the text: "aXbX" split on X gives three pieces, so two dots.
        return screen.split("sys_nav_warn_red", -1).length - 1;
    }

    private void addNotice(String id, String title) {
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("title", title);
        n.addProperty("content", title + "的内容");
        n.addProperty("createTime", "2026-02-01 08:00:00");
        n.addProperty("status", "1");
        JsonArray all = server.state().list("notices");
        JsonArray now = new JsonArray();
        now.add(n);
        // The new notice goes first, then the old ones, and the whole array replaces the stub's
        // notices entry.
        now.addAll(all);
        server.state().root().add("notices", now);
    }

    @Test
    public void readingEveryMessageClearsTheUnreadDot() throws Exception {
        loginAsAdmin();
        assertTrue(phone.act("nav").contains("nav_warn_red"));
        String s = phone.act("tap 系统信息");
        assertEquals(s, 3, dots(s));
        assertTrue(s, s.contains("tv_Standard_system  AppCompatTextView  \"春节期间快递停运，请提前安排发货。\""));
        assertEquals(2, dots(phone.act("tap 春节发货安排")));
        assertEquals(1, dots(phone.act("tap 新功能：扫描配货")));
        assertEquals(0, dots(phone.act("tap 欢迎使用飞鱼")));
        assertFalse(phone.act("back").contains("nav_warn_red"));

        // Local messages are stored under the seller name joined to the user name.
        List<SystemInfoDatils> stored = new DBHelperManager(RuntimeEnvironment.getApplication()).findAccountByUs("飞鱼小店admin");
        assertEquals(3, stored.size());
        for (SystemInfoDatils m : stored) assertTrue(m.getId(), m.isRead());

        addNotice("9004", "系统升级通知");
        // A fresh Start acts as a relaunch; the read flags kept on the device mean only the new
        // notice counts as unread.
        phone.close();
        phone = new Start();
        phone.launch();
        assertTrue(phone.act("nav").contains("nav_warn_red"));
        assertEquals(1, dots(phone.act("tap 系统信息")));
    }

    @Test
    public void pagesThroughMessages() throws Exception {
        for (int i = 1; i <= 12; i++) addNotice(String.valueOf(9100 + i), "通知" + i);
        loginAsAdmin();
        phone.act("nav");
        assertTrue(phone.act("tap 系统信息").contains("app_system_info_list  ListView  rows: 10"));
        // The second page brings the list to 15 rows: the 12 added notices plus the stub's 3.
        assertTrue(phone.act("scroll app_system_info_list").contains("app_system_info_list  ListView  rows: 15"));
        String s = phone.act("scroll app_system_info_list");
        assertTrue(s, s.contains("rows: 15") && s.contains("toast: 没有更多数据了"));
    }
}
