/*
 * Checks that the first launch shows the guide, that its register button opens the register tab of
 * the login page, and that a second launch goes straight to the login tab.
 */
package com.wellebex.flyfish.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.start.Start;

import org.junit.Test;

public class GuideActivityTest extends AppTest {

    @Test
    public void theGuideOpensTheRegisterTabAndIsShownOnlyOnce() throws Exception {
        assertTrue(phone.launch().contains("== GuideActivity =="));
        String screen = phone.act("tap tv_guide_register");
        assertEquals(LoginNewActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("page 2/2") && screen.contains("et_phone_number_register"));

        // Closing the phone and starting a new Start acts as a relaunch. Whatever the first run
        // recorded about the guide keeps it from showing again.
        phone.close();
        phone = new Start();
        screen = phone.launch();
        assertEquals(LoginNewActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("page 1/2") && screen.contains("et_seller_name_login"));
    }
}
