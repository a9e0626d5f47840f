/*
 * Checks that a home-key press is logged by HomeWatcherReceiver while a user is logged in. It also
 * checks that, after the 安全退出 entry in the navigation drawer, no receiver is left for
 * ACTION_CLOSE_SYSTEM_DIALOGS with the homekey reason.
 */
package com.wellebex.flyfish.ui.activity.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.wellebex.flyfish.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeWatcherReceiverTest extends AppTest {

    @Test
    public void theHomeKeyIsWatchedWhileLoggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        loginAsAdmin();
        String s = phone.act("home");
        assertTrue(s, s.contains("log: HomeWatcherReceiver: home key\n"));

        phone.act("nav");
        phone.act("tap 安全退出");
        assertFalse(shadowOf(app).hasReceiverForIntent(home));
    }
}
