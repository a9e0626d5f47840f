/*
 * Opens the scanner from the products tab's menu. A goods code must fill the product search box
 * and list its one matching product. A web address must leave the app as a VIEW intent for that
 * address.
 */
package com.wellebex.flyfish.ui.activity.chat;

import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;

import org.junit.Test;

/** The products side's scanner: a code opens the product search result, a web address the browser. */
public class CaptureActivityTest extends AppTest {

    @Test
    public void opensTheProductOfACodeAndTheBrowserForAnAddress() throws Exception {
        loginAsAdmin();
        phone.act("tap 商品");
        phone.act("menu product_menu_more");
        assertTrue(phone.act("tap 扫码查找").contains("toolbar_title  AppCompatTextView  \"扫描商品\""));
        phone.act("scan 6901234567892");
        String screen = phone.act("wait 1");
        assertTrue(screen, screen.contains("serach_text  AppCompatEditText  \"6901234567892\"")
                && screen.contains("product_search_list  RecyclerView  rows: 1") && screen.contains("\"纯棉圆领T恤\""));
        phone.act("back");
        // A scanned http address is handed outside the app, not searched.
        screen = phone.act("scan http://127.0.0.1:18480/flyfish/app.html");
        assertTrue(screen, screen.contains("outside the app: Intent { act=android.intent.action.VIEW") && screen.contains(" http://127.0.0.1:18480/flyfish/app.html"));
    }
}
