/*
 * Starts registration without logging in, fills the form and reaches the code screen, then opens
 * the terms. The test checks the ClauseWebActivity title and that the page loads from the app's
 * bundled asset, and that rule.html really exists in the assets and is not empty.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.ui.activity.login.GetCodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

public class ClauseWebActivityTest extends AppTest {

    @Test
    public void registrationShowsTheTermsShippedWithTheApp() throws Exception {
        phone.launch();
        phone.act("tap tv_guide_register");
        phone.act("type et_seller_name_register 新商户");
        phone.act("type et_user_name_register boss");
        phone.act("type et_phone_number_register 13700000009");
        phone.act("tap btn_register");
        phone.act("wait 1");
        assertEquals(GetCodeActivity.class, phone.top().getClass());
        phone.act("tap tv_clause");
        assertEquals(ClauseWebActivity.class, phone.top().getClass());
        assertTrue(phone.act("screen").contains("toolbar_title  AppCompatTextView  \"相关条款\""));
        assertEquals("file:///android_asset/rule.html", ManageShopActivityTest.webUrl(phone));
        try (InputStream terms = RuntimeEnvironment.getApplication().getAssets().open("rule.html")) {
            // read() returns -1 at end of stream, so a positive first byte means the asset has
            // content.
            assertTrue(terms.read() > 0);
        }
    }
}
