package com.wellebex.flyfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.start.Start;
import com.wellebex.flyfish.ui.activity.login.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        phone.close();
    }
}
