/*
 * An empty staffSize makes the home tab open the staff-size screen after login. Picking a range
 * returns to the main screen and stores the range's label as the new value.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import static org.junit.Assert.assertEquals;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.ui.activity.MainActivity;

import org.junit.Test;

public class SelectScaleActivityTest extends AppTest {

    @Test
    public void theHomeTabAsksForAMissingStaffSize() throws Exception {
        server.state().seller("飞鱼小店").addProperty("staffSize", "");
        loginAsAdmin();
        assertEquals(SelectScaleActivity.class, phone.top().getClass());
        phone.act("tap 20-50人");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("20-50人", server.state().seller("飞鱼小店").get("staffSize").getAsString());
    }
}
