/*
 * Runs on a screen tall enough to show the whole product form. The test edits three codes of one
 * product and submits them, then checks each value on the stub. For a second product, leaving with
 * an unsaved edit asks whether to save. Cancel discards the edit and returns to the main screen.
 * Confirm saves and stays on the detail screen, which takes one more back.
 */
package com.wellebex.flyfish.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.State;
import com.wellebex.flyfish.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A product's detail and its codes, submitted or saved from the prompt on back (on a phone tall enough to show the form). */
@Config(qualifiers = "h640dp")
public class ProductNewDetailActivityTest extends AppTest {

    private JsonObject product(String id) {
        // Reads the live product object from the stub's products list by id.
        return State.find(server.state().list("products"), "id", id);
    }

    @Test
    public void editsCodesAndAsksToSaveOnBack() throws Exception {
        loginAsAdmin();
        phone.act("tap 商品");
        String s = phone.act("tap 纯棉圆领T恤");
        assertTrue(s, s.contains("\"G2001\"") && s.contains("\"SKU-T-WL\"") && s.contains("\"FY-T-001\""));
        phone.act("type product_detail_artno T001-W");
        phone.act("type product_detail_standardCode 6901234567899");
        phone.act("type product_detail_customCode FY-T-001W");
        s = phone.act("tap product_info_edit_submit");
        assertTrue(s, s.contains("商品信息修改成功"));
        // The form's fields map to the server as artno to artNo, standardCode to gdsNormPact and
        // customCode to gdsPact.
        assertEquals("T001-W", State.str(product("2001"), "artNo"));
        assertEquals("6901234567899", State.str(product("2001"), "gdsNormPact"));
        assertEquals("FY-T-001W", State.str(product("2001"), "gdsPact"));
        phone.act("back");
        assertEquals(MainActivity.class, phone.top().getClass());

        phone.act("tap 休闲牛仔裤");
        phone.act("type product_detail_customCode FY-J-002");
        s = phone.act("back");
        assertTrue(s, s.contains("需要保存修改的数据吗？"));
        phone.act("tap 取消");
        assertEquals(MainActivity.class, phone.top().getClass());
        // Cancel leaves the product's server field empty.
        assertEquals("", State.str(product("2002"), "gdsPact"));

        phone.act("tap 休闲牛仔裤");
        phone.act("type product_detail_customCode FY-J-002");
        phone.act("back");
        s = phone.act("tap 确定");
        assertTrue(s, s.contains("商品信息修改成功"));
        // Confirming saves but keeps the detail screen open, so one more back is needed.
        assertEquals(ProductNewDetailActivity.class, phone.top().getClass());
        assertEquals("FY-J-002", State.str(product("2002"), "gdsPact"));
        phone.act("back");
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
