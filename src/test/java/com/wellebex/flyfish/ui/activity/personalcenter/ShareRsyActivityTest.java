/*
 * Opens the share screen from the drawer and checks that both share targets it taps report success
 * with a toast.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;

import org.junit.Test;

public class ShareRsyActivityTest extends AppTest {

    @Test
    public void sharesTheAppFromTheDrawer() throws Exception {
        loginAsAdmin();
        phone.act("nav");
        phone.act("tap 分享飞鱼");
        assertEquals(ShareRsyActivity.class, phone.top().getClass());
        assertTrue(phone.act("tap 微信好友").contains("toast: 分享成功"));
        assertTrue(phone.act("tap 新浪微博").contains("toast: 分享成功"));
    }
}
