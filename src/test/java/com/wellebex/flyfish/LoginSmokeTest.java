package com.wellebex.flyfish;

import static org.junit.Assert.assertEquals;

import com.wellebex.flyfish.ui.activity.MainActivity;

import org.junit.Test;

public class LoginSmokeTest extends AppTest {
    @Test
    public void adminReachesTheMainScreen() throws Exception {
        loginAsAdmin();
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
