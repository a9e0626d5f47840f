/*
 * A seller with no industry lands on the industry screen after login. Picking one stores it and
 * startAcc on the stub seller, and the staff-size prompt then opens over the main screen; going
 * back reveals the main screen.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.ui.activity.MainActivity;

import org.junit.Test;

public class SelectIndustryActivityTest extends AppTest {

    @Test
    public void aFirstLoginChoosesTheIndustryThenGoesOn() throws Exception {
        String screen = loginAs("新店铺", "newbie", "abc123");
        assertEquals(SelectIndustryActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("\"水果生鲜\""));
        phone.act("tap 水果生鲜");
        JsonObject seller = server.state().seller("新店铺");
        // The stub stores the choice as the seller's industry code and sets startAcc to "1".
        assertEquals("2", seller.get("industry").getAsString());
        assertEquals("1", seller.get("startAcc").getAsString());
        // The new seller has no staff size yet, so the home tab asks for it over the main screen.
        assertEquals(SelectScaleActivity.class, phone.top().getClass());
        phone.act("back");
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
