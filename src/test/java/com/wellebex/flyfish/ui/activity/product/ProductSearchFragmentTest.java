/*
 * Exercises the products tab through the screen text that phone.act returns, the tab fragment's
 * query bean, and the stub server's product list. The filters stack: the type popup sets gdsFlag
 * and the category popup sets clsNo, and each checked change restarts paging at page 1. Some tests
 * edit server state directly, or replace a call's handler, to show refresh, the capped count,
 * empty texts, merchant code generation and a failed sync.
 */
package com.wellebex.flyfish.ui.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.State;
import com.wellebex.flyfish.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The catalogue in the products tab, its type and category popups, refresh, paging, count and empty texts. */
public class ProductSearchFragmentTest extends AppTest {

    /**
     * Searches the fragments of whatever activity is on top. Every goods lookup below therefore
     * needs the products tab to have been opened first; without it, the AssertionError is thrown.
     */
    private ProductSearchFragment tab() {
        for (Fragment f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments())
            if (f instanceof ProductSearchFragment) return (ProductSearchFragment) f;
        throw new AssertionError("no products tab");
    }

    /**
     * Checks the query the tab last sent and that a filter change put paging back at page 1. A
     * null clsNo means no category was chosen yet, while an empty one means 全部分类 was picked.
     */
    private void assertQuery(String clsNo, String gdsFlag) {
        assertEquals(clsNo, tab().goods.getClsNo());
        assertEquals(gdsFlag, tab().goods.getGdsFlag());
        assertEquals("1", tab().goods.getPage());
    }

    @Test
    public void browsesByTypeAndCategoryWithPagingAndRefresh() throws Exception {
        loginAsAdmin();
        String s = phone.act("tap 商品");
        // The label counts 14 products, but the first load shows 11 rows. Scrolling to the end
        // fetches page 2 and brings the rows to 14.
        assertTrue(s, s.contains("\"共14件\"") && s.contains("rows: 11"));
        s = phone.act("scroll product_list_recyclerview");
        assertTrue(s, s.contains("rows: 14"));
        assertEquals("2", tab().goods.getPage());

        phone.act("tap product_type");
        s = phone.act("tap 线下商品");
        // Choosing 线下商品 in the type popup sets gdsFlag to 0 and leaves clsNo unset.
        assertQuery(null, "0");
        assertTrue(s, s.contains("\"共4件\"") && s.contains("原味薯片") && s.contains("rows: 4"));

        phone.act("tap product_detail");
        phone.act("tap 服装");
        s = phone.act("tap 全部");
        // A category takes two taps, the top level and then its 全部 entry, which sends that level's
        // number 01. With gdsFlag still 0 nothing matches, and the empty text is the type-specific
        // one rather than the plain 暂无商品.
        assertQuery("01", "0");
        assertTrue(s, s.contains("\"共0件\"") && s.contains("暂无线下商品"));

        phone.act("tap product_type");
        s = phone.act("tap 全部商品");
        // Switching the type keeps the chosen category: 全部商品 sets gdsFlag to 2 while clsNo stays
        // 01.
        assertQuery("01", "2");
        assertTrue(s, s.contains("\"共7件\""));

        phone.act("tap product_detail");
        phone.act("tap 上装");
        s = phone.act("tap T恤");
        // Going down to a leaf sends its full six-digit number 010101. 条纹衬衫, which lies outside
        // that leaf, drops out of the list.
        assertQuery("010101", "2");
        assertTrue(s, s.contains("\"共2件\"") && !s.contains("条纹衬衫"));

        // Renaming product 2004 in server state and then pulling shows that the list is fetched
        // again. The refreshing marker must also be gone once the pull ends.
        State.find(server.state().list("products"), "id", "2004").addProperty("gdsName", "纯棉圆领T恤（黑）");
        s = phone.act("pull product_swipe_refresh");
        assertTrue(s, s.contains("纯棉圆领T恤（黑）") && !s.contains("(refreshing)"));

        phone.act("tap product_detail");
        s = phone.act("tap 全部分类");
        // 全部分类 sets clsNo to an empty string, not null, and the full count of 14 comes back under
        // gdsFlag 2.
        assertQuery("", "2");
        assertTrue(s, s.contains("\"共14件\""));
    }

    @Test
    public void countCapsAt999AndEmptyTextsAndARowWithoutFormat() throws Exception {
        // A thousand copies of product 2012, with ids 10000 to 10999, raise the total to 14 + 1000
        // = 1014. The count label then shows 999+ instead of the number.
        JsonArray products = server.state().list("products");
        JsonObject mug = State.find(products, "id", "2012");
        for (int i = 0; i < 1000; i++) {
            JsonObject p = mug.deepCopy();
            p.addProperty("id", String.valueOf(10000 + i));
            products.add(p);
        }
        loginAsAdmin();
        String s = phone.act("tap 商品");
        assertTrue(s, s.contains("\"共999+件\""));

        while (products.size() > 0) products.remove(0);
        // The product array is emptied in place, so the same list object the server reads is now
        // empty. A refresh then gives a zero count and the plain empty text.
        s = phone.act("pull product_swipe_refresh");
        assertTrue(s, s.contains("\"共0件\"") && s.contains("\"暂无商品\""));

        // A row whose product has no format at all (the server leaves gdsFormat out).
        JsonObject bare = new JsonObject();
        bare.addProperty("id", "2099");
        bare.addProperty("gdsName", "无规格商品");
        bare.addProperty("stkAmt", "3");
        // The TR04008 handler is replaced with one that answers a single hand-built row lacking
        // gdsFormat. Tapping text_default reloads through it.
        server.on("TR04008", true, c -> StubServer.pageDto(Collections.singletonList(bare), "1", "10"));
        s = phone.act("tap text_default");
        assertTrue(s, s.contains("\"共1件\"") && s.contains("无规格商品"));
        // A row without a format must not show the format TagGroup at all.
        assertFalse(s, s.contains("product_format  TagGroup"));
    }

    /**
     * Reads a product's gdsPact from server state, which is where the generated merchant codes are
     * checked.
     */
    private String pact(String id) {
        return State.str(State.find(server.state().list("products"), "id", id), "gdsPact");
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void generatesMerchantCodesByTheChosenRule() throws Exception {
        loginAsAdmin();
        phone.act("tap 商品");
        phone.act("menu product_menu_more");
        String s = phone.act("tap 生成条码");
        // Generate mode replaces the toolbar menu with a single cancel entry and hides the type
        // header. Pressing generate with nothing chosen only shows a toast.
        assertTrue(s, s.contains("product_generate_code_select_all") && s.contains("menu: [取消]") && !s.contains("product_type_header"));
        assertTrue(phone.act("tap product_generate_code").contains("toast: 请选择商品或该商品生成内容为空"));

        // 休闲牛仔裤 (2002) has a barcode, 连帽卫衣 (2005) only a SKU code.
        phone.act("tap 休闲牛仔裤");
        phone.act("tap 连帽卫衣");
        s = phone.act("tap product_generate_code");
        // With rows chosen, the first press on generate offers the rule choice instead of
        // generating.
        assertTrue(s, s.contains("按商品条码生成"));
        assertEquals("", pact("2002"));
        phone.act("tap 按商品条码生成");
        s = phone.act("tap product_generate_code");
        assertTrue(s, s.contains("toast: 条码生成成功"));
        // Under the barcode rule, 2002 gets G2002, while 2005, which has only a SKU code, keeps an
        // empty gdsPact.
        assertEquals("G2002", pact("2002"));
        assertEquals("", pact("2005"));

        // By barcode or SKU code, for every row loaded: 运动短裤 (2006) has neither.
        phone.act("tap product_generate_code_select_all");
        phone.act("tap generate_code_setting");
        phone.act("tap 按商品条码或SKU编码生成");
        phone.act("tap product_generate_code");
        // 2005 now falls back to its SKU code, and products with a barcode get G-prefixed codes.
        assertEquals("SKU-H-GXL", pact("2005"));
        assertEquals("G2007", pact("2007"));
        assertEquals("", pact("2006"));
        assertEquals("G2001", pact("2001"));

        s = phone.act("menu 取消");
        // Cancelling restores the three-entry toolbar menu and the type header, and removes the
        // generate_code_choose views.
        assertTrue(s, s.contains("menu: [搜索商品] [同步商品] [更多]") && s.contains("product_type_header"));
        assertFalse(s, s.contains("generate_code_choose"));
    }

    @Test
    public void syncsTheCatalogueFromTheToolbarAndReportsAFailure() throws Exception {
        // Shop 101 of seller 飞鱼小店 holds platform products. Its second product is renamed before
        // login, so after the sync the new name shows up on catalogue product 2002.
        JsonObject shop = State.find(server.state().seller("飞鱼小店").getAsJsonArray("shops"), "id", "101");
        shop.getAsJsonArray("platformProducts").get(1).getAsJsonObject().addProperty("gdsName", "休闲牛仔裤（新款）");
        loginAsAdmin();
        phone.act("tap 商品");
        String s = phone.act("menu product_menu_syn_top");
        assertTrue(s, s.contains("snackbar_text  AppCompatTextView  \"商品同步成功\""));
        assertEquals("休闲牛仔裤（新款）", State.str(State.find(server.state().list("products"), "id", "2002"), "gdsName"));

        // The connection drops: the sync is reported failed and may be started again.
        int[] calls = {0};
        // From here on, every TR04006 call is counted and then throws an Error, which the app must
        // report as a failed sync.
        server.on("TR04006", true, c -> {
            calls[0]++;
            throw new Error("connection dropped");
        });
        phone.act("wait 4");
        s = phone.act("menu product_menu_syn_top");
        assertTrue(s, s.contains("snackbar_text  AppCompatTextView  \"商品同步失败\""));
        int tried = calls[0];
        phone.act("wait 4");
        phone.act("menu product_menu_syn_top");
        // A larger count after the later menu tap shows that the failed sync did not block
        // starting another one.
        assertTrue(calls[0] > tried);
    }
}
