/*
 * Changes the password and checks the order of its validations: an empty new password, then an
 * empty old password, then a wrong old password, then success. The stub's user record must then
 * hold the new password. After logging out, the old password must be refused and the new one
 * accepted.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.ui.activity.MainActivity;
import com.wellebex.flyfish.ui.activity.login.LoginNewActivity;

import org.junit.Test;

public class AlterPassWordActivityTest extends AppTest {

    @Test
    public void theNewPasswordLogsInAfterwardsAndTheOldOneIsRefused() throws Exception {
        loginAsAdmin();
        phone.act("nav");
        phone.act("tap layout_alt_pass");
        // The new password is checked before the old one, so this toast comes first even though
        // both fields are empty.
        assertTrue(phone.act("tap btn_alter").contains("toast: 请输入新密码"));
        phone.act("type et_new_pw abc456");
        assertTrue(phone.act("tap btn_alter").contains("toast: 请输入密码"));
        phone.act("type et_old_password abc999");
        assertTrue(phone.act("tap btn_alter").contains("toast: 原密码错误"));
        phone.act("type et_old_password abc123");
        assertTrue(phone.act("tap btn_alter").contains("toast: 密码修改成功"));
        assertEquals(MainActivity.class, phone.top().getClass());
        // The stub keeps the password in the user record found by seller name and user name.
        assertEquals("abc456", server.state().user("飞鱼小店", "admin").get("password").getAsString());

        // This row logs out and returns to the login screen.
        phone.act("tap rl_left_buttom_saft_out");
        assertEquals(LoginNewActivity.class, phone.top().getClass());
        phone.act("type et_seller_name_login 飞鱼小店");
        phone.act("type et_user_name_login admin");
        phone.act("type et_login_pw_login abc123");
        assertTrue(phone.act("tap btn_login").contains("toast: 商户名、用户名或密码错误"));
        phone.act("type et_login_pw_login abc456");
        phone.act("tap btn_login");
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
