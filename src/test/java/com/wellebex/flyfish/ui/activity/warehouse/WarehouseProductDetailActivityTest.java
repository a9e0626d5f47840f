/*
 * Puts products on inventory lists through WarehouseProductDetailActivity, reached from a search,
 * a scan or a typed code, and checks the new lines in the stub server's inventories. One test
 * fills the empty open list 4003. The other starts from the tab's scan menu: there a product
 * already on an in-progress list is refused, and an accepted product creates a new list that is on
 * screen after two backs.
 */
package com.wellebex.flyfish.ui.activity.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.State;

import org.junit.Test;

/** Products put on a list by scanning or typing a code, or by a search, on WarehouseProductDetailActivity. */
public class WarehouseProductDetailActivityTest extends AppTest {

    /**
     * Looks up an inventory's lines by id; the tests then match lines by gdsId.
     */
    private JsonArray lines(String inventoryId) {
        return State.find(server.state().list("inventories"), "id", inventoryId).getAsJsonArray("details");
    }

    @Test
    public void addsASearchedAndAScannedProductToTheOpenList() throws Exception {
        loginAsAdmin();
        phone.act("tap 盘点");
        phone.act("tap PD20260118001");
        phone.act("menu warehouse_inventory_top_add");
        phone.act("type serach_text 毛巾");
        phone.act("enter serach_text");
        phone.act("tap 纯棉毛巾");
        // One press of plus leaves realAmt 1 on the saved line for product 2011.
        phone.act("tap warehouse_inventory_icon_btn_plus");
        String s = phone.act("tap product_info_edit_submit");
        assertTrue(s, s.contains("toast: 添加成功"));
        assertEquals("1", State.str(State.find(lines("4003"), "gdsId", "2011"), "realAmt"));
        phone.act("back");
        s = phone.act("back");
        // After two backs the list screen shows the one new row.
        assertTrue(s, s.contains("warehouse_inventory_add_recyclerview  RecyclerView  rows: 1"));

        phone.act("menu warehouse_inventory_top_scan");
        s = phone.act("scan 6901234567892");
        // A scanned barcode goes through the product search list before the detail screen. The
        // typed count of 28 is stored as entered.
        assertTrue(s, s.contains("product_search_list  RecyclerView  rows: 1"));
        phone.act("tap 纯棉圆领T恤");
        phone.act("type warehouse_inventory_real_count_edit 28");
        s = phone.act("tap product_info_edit_submit");
        assertTrue(s, s.contains("toast: 添加成功"));
        assertEquals("28", State.str(State.find(lines("4003"), "gdsId", "2001"), "realAmt"));
    }

    @Test
    public void scanningFromTheTabRefusesNoCodeAndALockedProductThenOpensTheNewList() throws Exception {
        loginAsAdmin();
        phone.act("tap 盘点");
        phone.act("menu warehouse_menu_scan_top");
        phone.act("tap hand_switch_inventory");
        // After hand_switch_inventory, codes are typed into hand_inventory_edit. Confirming with
        // no text only shows a toast.
        assertTrue(phone.act("tap handle_inventory_comfire").contains("toast: 请输入条码"));

        // 条纹衬衫 is on PD20260115001, still in progress.
        phone.act("type hand_inventory_edit 6901234567915");
        phone.act("tap handle_inventory_comfire");
        phone.act("tap 条纹衬衫");
        String s = phone.act("tap product_info_edit_submit");
        assertTrue(s, s.contains("toast: 该商品正在盘点中"));
        // The refusal keeps the detail screen open and closes the loading view.
        assertTrue(s, s.contains("== WarehouseProductDetailActivity =="));
        assertFalse(s, s.contains("tv_loadingmsg"));
        phone.act("back");
        phone.act("back");

        phone.act("type hand_inventory_edit 6901234567908");
        phone.act("tap handle_inventory_comfire");
        phone.act("tap 休闲牛仔裤");
        assertTrue(phone.act("tap product_info_edit_submit").contains("toast: 添加成功"));
        phone.act("back");
        s = phone.act("back");
        JsonArray all = server.state().list("inventories");
        // The list created for the accepted product is the last inventory row. Its first line must
        // be product 2002, and its number is the one the opened screen shows.
        JsonObject made = State.rows(all).get(all.size() - 1);
        assertEquals("2002", State.str(State.rows(made.getAsJsonArray("details")).get(0), "gdsId"));
        assertTrue(s, s.contains("== WarehouseInventoryAddActivity =="));
        assertTrue(s, s.contains("warehouse_inventory_add_no  AppCompatTextView  \"" + State.str(made, "chkNo") + "\""));
        assertTrue(s, s.contains("warehouse_inventory_add_recyclerview  RecyclerView  rows: 1"));
    }
}
