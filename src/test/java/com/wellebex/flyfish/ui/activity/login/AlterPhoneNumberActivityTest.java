/*
 * Drives a logged-in admin through the change-phone flow against the stub server. First the number
 * bound to the account must be proven with its SMS code, then a new number that is not yet
 * registered gets its own code. Each step types into a field, taps a button and searches the
 * returned screen text for the expected hint or toast. The server's stored phone is read before
 * and after, so it is shown to change only when the second code is accepted.
 */
package com.wellebex.flyfish.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.ui.activity.MainActivity;

import org.junit.Test;

public class AlterPhoneNumberActivityTest extends AppTest {

    /**
     * Gives a six-digit code sure to differ from the real one: "000000" when the real code is
     * "999999", otherwise "999999". This way the wrong-code step can never send the real code by
     * chance.
     */
    private String wrong(String code) {
        return code.equals("999999") ? "000000" : "999999";
    }

    @Test
    public void theOldNumbersCodeThenTheNewNumbersCodeChangeThePhone() throws Exception {
        loginAsAdmin();
        phone.act("nav");
        assertTrue(phone.act("tap layout_alter_phone").contains("(hint: 原手机号)"));
        phone.act("type et_phone_num 13900139000");
        // The first step accepts only the number already bound to the account, so a different
        // number is refused before any code is sent.
        assertTrue(phone.act("tap btn_get_test_code_blur").contains("toast: 手机号与当前账号绑定的手机号不一致"));
        phone.act("type et_phone_num 13800138000");
        phone.act("tap btn_get_test_code_blur");
        String code = server.lastSmsCode("13800138000");
        phone.act("type et_pwd " + wrong(code));
        assertTrue(phone.act("tap btn_alter").contains("toast: 验证码错误或已失效"));
        phone.act("type et_pwd " + code);
        String screen = phone.act("tap btn_alter");
        // The right code swaps the same screen to the new-number step, shown by its hint and a
        // confirm button.
        assertTrue(screen, screen.contains("(hint: 新手机号)") && screen.contains("\"确定\""));

        phone.act("wait 1");
        phone.act("type et_phone_num 13900139000");
        // A number that belongs to an existing user is refused as the new phone.
        assertTrue(phone.act("tap btn_get_test_code_blur").contains("toast: 该手机号已被注册"));
        // The refused number must leave the admin's stored phone as it was.
        assertEquals("13800138000", server.state().user("飞鱼小店", "admin").get("phone").getAsString());
        phone.act("type et_phone_num 13700005678");
        phone.act("tap btn_get_test_code_blur");
        phone.act("type et_pwd " + server.lastSmsCode("13700005678"));
        screen = phone.act("tap btn_alter");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("toast: 手机号设置成功"));
        assertEquals("13700005678", server.state().user("飞鱼小店", "admin").get("phone").getAsString());
    }
}
