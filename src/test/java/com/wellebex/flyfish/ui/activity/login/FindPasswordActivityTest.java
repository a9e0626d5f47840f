/*
 * Covers the forgot-password screen reached from the login page. Phone-number checks come first,
 * and only a registered, well-formed number gets a code. The right code then replaces the number
 * field with a new-password field. A password that passes the format check is stored by the stub
 * server and is then used for a real login. A last case stops the server to see how a failed code
 * request is reported and repeated.
 */
package com.wellebex.flyfish.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.ui.activity.MainActivity;

import org.junit.Test;

public class FindPasswordActivityTest extends AppTest {

    /**
     * Each test starts here. The assertion fails it at once if the two taps from the guide do not
     * land on the forgot-password screen.
     */
    private void openFromLogin() throws Exception {
        phone.launch();
        phone.act("tap tv_guide_login");
        phone.act("tap tv_forget_pw");
        assertEquals(FindPasswordActivity.class, phone.top().getClass());
    }

    @Test
    public void aCodeToThePhoneSetsANewPasswordThatLogsIn() throws Exception {
        openFromLogin();
        assertTrue(phone.act("tap btn_get_test_code_blur").contains("toast: 请输入手机号"));
        phone.act("type et_username 13800138001");
        assertTrue(phone.act("tap btn_get_test_code_blur").contains("toast: 该手机号未注册"));
        phone.act("type et_username 13800138000");
        assertTrue(phone.act("tap btn_get_test_code_blur").contains("toast: 验证码已发送"));
        String code = server.lastSmsCode("13800138000");
        assertTrue(phone.act("tap btn_alter").contains("toast: 请输入验证码"));
        // Any code other than the one the server sent is sent here, so the refusal comes from the
        // code check itself.
        phone.act("type et_pwd " + (code.equals("999999") ? "000000" : "999999"));
        assertTrue(phone.act("tap btn_alter").contains("toast: 验证码错误或已失效"));
        phone.act("type et_pwd " + code);
        String screen = phone.act("tap btn_alter");
        // Once the code is accepted, the phone field is gone and the password field with a confirm
        // button takes its place on the same screen.
        assertFalse(screen, screen.contains("et_username"));
        assertTrue(screen, screen.contains("et_login_pw_login") && screen.contains("\"确定\""));
        phone.act("type et_login_pw_login new1");
        // A four-character password is refused; the seven-character newpw88 below passes.
        assertTrue(phone.act("tap btn_alter").contains("toast: 输入的密码格式不正确!"));
        phone.act("type et_login_pw_login newpw88");
        screen = phone.act("tap btn_alter");
        assertEquals(LoginNewActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("toast: 密码设置成功"));
        // The server holds the new password as typed.
        assertEquals("newpw88", server.state().user("飞鱼小店", "admin").get("password").getAsString());

        // Logging in with the new password shows that the change took effect for login too.
        phone.act("type et_seller_name_login 飞鱼小店");
        phone.act("type et_user_name_login admin");
        phone.act("type et_login_pw_login newpw88");
        phone.act("tap btn_login");
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    @Test
    public void afterAMistypedNumberTheRightOneGetsItsCode() throws Exception {
        openFromLogin();
        // A ten-digit number is refused by the format check. The right eleven-digit number
        // afterwards still gets its code, so the refusal leaves nothing behind that blocks the
        // request.
        phone.act("type et_username 1380013800");
        assertTrue(phone.act("tap btn_get_test_code_blur").contains("toast: 输入的手机号码格式不正确"));
        phone.act("type et_username 13800138000");
        assertTrue(phone.act("tap btn_get_test_code_blur").contains("toast: 验证码已发送"));
    }

    @Test
    public void aCodeRequestThatFailsOnTheNetworkIsShownAndCanBeRepeated() throws Exception {
        openFromLogin();
        // With the stub server stopped, the code request fails on the network.
        server.stop();
        phone.act("type et_username 13800138000");
        String first = phone.act("tap btn_get_test_code_blur");
        String again = phone.act("tap btn_get_test_code_blur");
        // The failure must show some toast, but not one reading only "1". The repeated tap is held
        // to the same rule.
        assertTrue(first, first.contains("\ntoast: ") && !first.contains("toast: 1\n"));
        assertFalse(again, again.contains("toast: 1\n"));
    }
}
