/*
 * Starts the app through the Start driver under Robolectric, with no stub server, and checks the
 * first screens. One test expects a first launch to land on GuideActivity showing its log-in and
 * register buttons and page one of three. The other presses back on the splash and, after a
 * four-second wait, expects the splash destroyed and no activity started from it.
 */
package com.wellebex.flyfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.flyfish.start.Start;
import com.wellebex.flyfish.ui.activity.SplashActivity;
import com.wellebex.flyfish.ui.activity.login.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as Android starts it and, at a first start, the splash opens the guide. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsTheGuideWithoutAServer() {
        Start phone = new Start();
        String screen = phone.launch();
        assertEquals(GuideActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("tv_guide_login"));
        assertTrue(screen, screen.contains("tv_guide_register"));
        assertTrue(screen, screen.contains("page 1/3"));
        phone.close();
    }

    @Test
    public void backOnTheSplashOpensNothingAfterwards() throws Exception {
        Start phone = new Start();
        phone.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Activity splash = phone.top();
        phone.act("back");
        // Waits long enough for any delayed navigation the splash scheduled to have run.
        phone.act("wait 4");
        assertTrue(splash.isDestroyed());
        // Null means nothing was launched from the splash after it was dismissed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        phone.close();
    }
}
