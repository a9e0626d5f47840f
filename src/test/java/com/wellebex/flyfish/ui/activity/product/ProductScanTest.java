/*
 * Drives the scanner opened from the products tab's overflow menu with two codes. A product
 * barcode lands on the search result for that code. A web address leaves the app through a VIEW
 * intent instead. Two back presses after the first scan return to the scanner, so the second scan
 * is read by the same screen.
 */
package com.wellebex.flyfish.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.ui.activity.MainActivity;
import com.wellebex.flyfish.ui.activity.chat.CaptureActivity;

import org.junit.Test;

/** A barcode scanned from the products tab (CaptureActivity). */
public class ProductScanTest extends AppTest {
    @Test
    public void aCodeOpensItsProductAndAUrlTheBrowser() throws Exception {
        loginAsAdmin();
        phone.act("tap 商品");
        phone.act("menu product_menu_more");
        String s = phone.act("tap 扫码查找");
        assertTrue(s, s.contains("\"扫描商品\""));

        s = phone.act("scan 6901234567892");
        assertTrue(s, s.contains("serach_text  AppCompatEditText  \"6901234567892\"") && s.contains("rows: 1") && s.contains("纯棉圆领T恤"));
        // A scanned barcode is searched under the gdsCode key, and the result screen records that
        // key.
        assertEquals("gdsCode", ((ProductSearchResultActivity) phone.top()).key);
        phone.act("back");
        phone.act("back");
        assertEquals(CaptureActivity.class, phone.top().getClass());

        s = phone.act("scan http://127.0.0.1:18480/flyfish/p.html?id=2001");
        assertTrue(s, s.contains("outside the app: Intent { act=android.intent.action.VIEW") && s.contains(" http://127.0.0.1:18480/flyfish/p.html?id=2001"));
        // Once the address has been handed to another app, no 正在处理 progress text is left on the
        // screen.
        assertFalse(s, s.contains("正在处理"));
        phone.act("back");
        phone.act("back");
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
