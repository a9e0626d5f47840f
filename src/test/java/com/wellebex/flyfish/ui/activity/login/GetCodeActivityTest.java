/*
 * Takes the register tab one field at a time, so each tap of the register button reports the first
 * field still missing or wrong. It then moves to the code-and-password screen and ends on the
 * login tab. Last, it reads the seller and user that the stub server created.
 */
package com.wellebex.flyfish.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;

import org.junit.Test;

/** Registering a seller: the register tab's checks, then the SMS code and password screen. */
public class GetCodeActivityTest extends AppTest {

    /**
     * Fills one field and taps register, returning the screen. Because each call fixes just one
     * field, the toast it returns names the next field the form objects to.
     */
    private String next(String field, String text) throws Exception {
        phone.act("type " + field + " " + text);
        return phone.act("tap btn_register");
    }

    @Test
    public void aNewSellerRegistersWithTheSmsCodeAndLandsOnTheLoginTab() throws Exception {
        phone.launch();
        phone.act("tap tv_guide_login");
        phone.act("tap tv_regiter_bg");
        assertTrue(next("et_seller_name_register", "ab").contains("toast: 商户名格式不正确"));
        assertTrue(next("et_seller_name_register", "飞鱼小店").contains("toast: 请输入用户名"));
        assertTrue(next("et_user_name_register", "1ab").contains("toast: 用户名格式不正确"));
        assertTrue(next("et_user_name_register", "boss").contains("toast: 请输入手机号码"));
        assertTrue(next("et_phone_number_register", "12345678901").contains("toast: 手机号格式不正确"));
        // The phone typed with spaces is later looked up as 13700001234, so the spaces are
        // dropped. This tap passes the phone check and stops at the seller name, which is already
        // taken.
        assertTrue(next("et_phone_number_register", "137 0000 1234").contains("toast: 该商户名已被注册"));
        // A free seller name lets the form through, so an SMS is sent to the number.
        String screen = next("et_seller_name_register", "新鱼铺");
        assertEquals(GetCodeActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("toast: 短信已发送"));
        String code = server.lastSmsCode("13700001234");
        assertNotNull(code);

        assertTrue(phone.act("tap btn_register").contains("toast: 请输入验证码..."));
        // A code is typed here only to get past the empty-code check; the password is checked
        // next.
        assertTrue(next("et_test_code", "999999").contains("toast: 请设置密码"));
        phone.act("type et_register_pws abc12");
        // Clearing with the delete icon and then retyping shows five masked dots, not ten. So the
        // icon empties the field instead of leaving text to be added to.
        phone.act("tap icon_delete");
        screen = phone.act("type et_register_pws abc12");
        assertTrue(screen, screen.contains("et_register_pws  SipEditText  \"•••••\""));
        assertTrue(phone.act("tap btn_register").contains("toast: 输入密码格式不正确，请重新输入"));
        phone.act("type et_register_pws abc123");
        // A wrong code must not create the seller on the server.
        assertTrue(next("et_test_code", code.equals("999999") ? "000000" : "999999").contains("toast: 验证码错误或已失效"));
        assertEquals(null, server.state().seller("新鱼铺"));

        screen = next("et_test_code", code);
        assertEquals(LoginNewActivity.class, phone.top().getClass());
        // Success returns to the first tab of the login page, with its toast.
        assertTrue(screen, screen.contains("page 1/2") && screen.contains("toast: 注册成功..."));
        JsonObject boss = server.state().user("新鱼铺", "boss");
        assertEquals("abc123", boss.get("password").getAsString());
        assertEquals("13700001234", boss.get("phone").getAsString());
        // A newly registered seller's startAcc starts at "0".
        assertEquals("0", server.state().seller("新鱼铺").get("startAcc").getAsString());
    }
}
