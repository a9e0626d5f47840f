/*
 * Covers the login page. Empty fields are refused one at a time, and three wrong passwords make a
 * picture code required. A wrong picture code issues no token, while the right one opens the main
 * screen. A first login of another seller after logging out opens only the industry screen. A
 * token revoked on the server sends a later request back to login with its message.
 */
package com.wellebex.flyfish.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.ui.activity.MainActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.SelectIndustryActivity;
import com.wellebex.flyfish.ui.widget.GetRandomCode;

import org.junit.Test;

import java.util.Map;

public class LoginNewActivityTest extends AppTest {

    @Test
    public void afterThreeRefusalsThePictureCodeIsAskedThenTheRightLoginOpensMain() throws Exception {
        phone.launch();
        phone.act("tap tv_guide_login");
        assertTrue(phone.act("tap btn_login").contains("toast: 请输入商户名"));
        phone.act("type et_seller_name_login 飞鱼小店");
        assertTrue(phone.act("tap btn_login").contains("toast: 请输入用户名"));
        phone.act("type et_user_name_login admin");
        assertTrue(phone.act("tap btn_login").contains("toast: 请输入密码"));
        phone.act("type et_login_pw_login abc999");
        String screen = "";
        // Three wrong-password taps are made. The check before each tap shows the picture-code
        // field is absent until the third refusal has come back.
        for (int i = 0; i < 3; i++) {
            assertFalse(screen.contains("et_login_auth_code_login"));
            screen = phone.act("tap btn_login");
            assertTrue(screen, screen.contains("toast: 商户名、用户名或密码错误"));
        }
        assertTrue(screen, screen.contains("et_login_auth_code_login"));
        phone.act("type et_login_pw_login abc123");
        assertTrue(phone.act("tap btn_login").contains("toast: 请输入验证码"));
        // A wrong picture code is refused even with the right password. The empty tokens map shows
        // that no login got through.
        phone.act("type et_login_auth_code_login ####");
        assertTrue(phone.act("tap btn_login").contains("toast: 验证码输入错误"));
        assertEquals(0, server.state().map("tokens").size());

        // The expected code is read from the GetRandomCode singleton that drew the picture.
        phone.act("type et_login_auth_code_login " + GetRandomCode.getInstance().getCodeString());
        phone.act("tap btn_login");
        assertEquals(MainActivity.class, phone.top().getClass());
        // Exactly one token is issued, for the one login that succeeded.
        assertEquals(1, server.state().map("tokens").size());
    }

    @Test
    public void afterALogOutAFirstLoginOfAnotherSellerOpensOnlyTheIndustryScreen() throws Exception {
        loginAsAdmin();
        phone.act("wait 1");
        phone.act("nav");
        phone.act("tap 安全退出");
        phone.act("type et_seller_name_login 新店铺");
        phone.act("type et_user_name_login newbie");
        phone.act("type et_login_pw_login abc123");
        // The screen after the following wait is appended, so a session-expired message that shows
        // up a moment later is caught too.
        String screen = phone.act("tap btn_login") + phone.act("wait 1");
        assertEquals(SelectIndustryActivity.class, phone.top().getClass());
        assertFalse(screen, screen.contains("登录已失效"));
        // Going back from the industry screen lands on login, not on the main screen. So the
        // industry screen was the only one opened on top.
        phone.act("back");
        assertEquals(LoginNewActivity.class, phone.top().getClass());
    }

    @Test
    public void aRevokedTokenLeadsBackToLoginWithItsMessage() throws Exception {
        loginAsAdmin();
        // Revoking every token on the server makes the next authenticated request fail.
        for (Map.Entry<String, JsonElement> t : server.state().map("tokens").entrySet()) server.state().revoke(t.getKey());
        phone.act("nav");
        phone.act("tap layout_alt_pass");
        phone.act("type et_old_password abc123");
        phone.act("type et_new_pw abc456");
        String screen = phone.act("tap btn_alter");
        assertEquals(LoginNewActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("toast: 登录已失效，请重新登录"));
        JsonObject admin = server.state().user("飞鱼小店", "admin");
        // The refused request leaves the stored password unchanged.
        assertEquals("abc123", admin.get("password").getAsString());
    }
}
