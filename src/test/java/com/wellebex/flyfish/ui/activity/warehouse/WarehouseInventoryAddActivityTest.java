/*
 * Covers one inventory list on WarehouseInventoryAddActivity against the stub server's
 * inventories. The tests create a list from the tab menu, open finished lists read-only and open
 * ones for editing, save counts, finish a list, meet a list finished elsewhere, and delete
 * products and then the list. Each test checks both the screen text and the server rows, which the
 * helpers look up by id. Inventory 4002 is the open list with two lines, and 4003 an empty open
 * one.
 */
package com.wellebex.flyfish.ui.activity.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.State;
import com.wellebex.flyfish.stubserver.StubServer;

import org.junit.Test;

import java.util.Iterator;

/** One inventory list on WarehouseInventoryAddActivity. */
public class WarehouseInventoryAddActivityTest extends AppTest {

    /**
     * Returns null once the inventory is gone, which the last test relies on.
     */
    private JsonObject inventory(String id) {
        return State.find(server.state().list("inventories"), "id", id);
    }

    /**
     * Dereferences the found inventory, so calling it for a missing id throws.
     */
    private JsonArray lines(String id) {
        return inventory(id).getAsJsonArray("details");
    }

    private String openWarehouseTab() throws Exception {
        loginAsAdmin();
        return phone.act("tap 盘点");
    }

    @Test
    public void createsANewListWhenOpenedWithoutOne() throws Exception {
        openWarehouseTab();
        String s = phone.act("menu warehouse_menu_add_top");
        // The last inventory row is taken as the one just created. It must start with chkStatus 2
        // and no lines, and its number must be the one on screen.
        JsonObject made = State.rows(server.state().list("inventories")).get(server.state().list("inventories").size() - 1);
        assertEquals("2", State.str(made, "chkStatus"));
        assertEquals(0, made.getAsJsonArray("details").size());
        assertTrue(s, s.contains("warehouse_inventory_add_no  AppCompatTextView  \"" + State.str(made, "chkNo") + "\""));
        assertTrue(s, s.contains("warehouse_inventory_add_handing_person  AppCompatTextView  \"admin\""));
        assertTrue(s, s.contains("toast: 盘点单创建成功"));
        assertTrue(s, s.contains("menu: [扫码盘点] [添加商品]"));
    }

    @Test
    public void anErrorWhileCreatingIsShownAndClosesTheProgress() throws Exception {
        // TR03003 fails with SYS_ERROR. Its message must reach a toast, and the loading view
        // tv_loadingmsg must be closed.
        server.on("TR03003", true, c -> { throw new StubServer.Fail(StubServer.SYS_ERROR, "服务器内部错误"); });
        openWarehouseTab();
        String s = phone.act("menu warehouse_menu_add_top");
        assertTrue(s, s.contains("toast: 服务器内部错误"));
        assertFalse(s, s.contains("tv_loadingmsg"));
    }

    @Test
    public void opensAFinishedListReadOnlyAndAnOpenOneForEditing() throws Exception {
        openWarehouseTab();
        phone.act("tap 已完成");
        // A finished list shows the details title and its counts as plain text with no edit field.
        // It has neither a save button nor a menu.
        String s = phone.act("tap PD20260110001");
        assertTrue(s, s.contains("toolbar_title  AppCompatTextView  \"盘点详情\""));
        assertTrue(s, s.contains("warehouse_inventory_add_recyclerview  RecyclerView  rows: 2"));
        assertTrue(s, s.contains("warehouse_inventory_real_count  AppCompatTextView  \"35\""));
        assertFalse(s, s.contains("warehouse_inventory_real_count_edit"));
        assertFalse(s, s.contains("warehouse_save_btn"));
        assertFalse(s, s.contains("menu:"));

        phone.act("back");
        phone.act("tap 盘点中");
        // An open list keeps the new-list title and an editable count showing 18, and it offers
        // the finish button and the menu.
        s = phone.act("tap PD20260115001");
        assertTrue(s, s.contains("toolbar_title  AppCompatTextView  \"新建盘点\""));
        assertTrue(s, s.contains("warehouse_inventory_add_date  AppCompatTextView  \"2026-01-15\""));
        assertTrue(s, s.contains("warehouse_inventory_add_recyclerview  RecyclerView  rows: 2"));
        assertTrue(s, s.contains("warehouse_inventory_real_count_edit  AppCompatEditText  \"18\""));
        assertTrue(s, s.contains("warehouse_finish_btn  HSButton  \"结束盘点\""));
        assertTrue(s, s.contains("menu: [扫码盘点] [添加商品]"));
    }

    @Test
    public void savesTypedAndStepCountsAlsoFromTheExitPrompt() throws Exception {
        openWarehouseTab();
        phone.act("tap PD20260115001");
        String s = phone.act("type warehouse_inventory_real_count_edit 19");
        assertTrue(s, s.contains("warehouse_inventory_pl_amount  AppCompatTextView  \"-1\""));
        s = phone.act("tap warehouse_save_btn");
        assertTrue(s, s.contains("toast: 保存成功"));
        JsonObject line = State.find(lines("4002"), "id", "40021");
        assertEquals("19", State.str(line, "realAmt"));
        assertEquals("-1", State.str(line, "diffAmt"));

        // The plus button raises the count to 20 without saving. Back then asks whether to save,
        // and confirming stores 20.
        phone.act("tap warehouse_inventory_icon_btn_plus");
        s = phone.act("back");
        assertTrue(s, s.contains("保存盘点数据？"));
        s = phone.act("tap 确定");
        assertTrue(s, s.contains("toast: 保存成功"));
        assertEquals("20", State.str(State.find(lines("4002"), "id", "40021"), "realAmt"));
    }

    @Test
    public void finishingMovesTheListToTheFinishedTab() throws Exception {
        // Removes every finished inventory first, so the finished tab starts empty. The removal
        // goes through the iterator so that the array is not changed under the loop.
        for (Iterator<?> i = server.state().list("inventories").iterator(); i.hasNext(); )
            if ("1".equals(State.str((JsonObject) i.next(), "chkStatus"))) i.remove();
        openWarehouseTab();
        String s = phone.act("tap 已完成");
        assertTrue(s, s.contains("暂无盘点单"));

        phone.act("tap 盘点中");
        phone.act("tap PD20260115001");
        s = phone.act("tap warehouse_finish_btn");
        assertTrue(s, s.contains("确定结束盘点吗？"));
        // Confirming marks 4002 finished (chkStatus 1) and writes the counted 18 into product
        // 2003's stkAmt. One list is left in progress, and the loading view is closed.
        s = phone.act("tap 确定");
        assertTrue(s, s.contains("toast: 操作成功"));
        assertTrue(s, s.contains("warehouse_ing_list_view  RecyclerView  rows: 1"));
        assertFalse(s, s.contains("tv_loadingmsg"));
        assertEquals("1", State.str(inventory("4002"), "chkStatus"));
        assertEquals("18", State.str(State.find(server.state().list("products"), "id", "2003"), "stkAmt"));

        // The finished tab now holds that one list, so its empty text is gone.
        s = phone.act("tap 已完成");
        assertTrue(s, s.contains("warehouse_ed_list_view  RecyclerView  rows: 1"));
        assertTrue(s, s.contains("\"PD20260115001\"\n  warehouse_inventory_status  AppCompatTextView  \"已完成\""));
        assertFalse(s, s.contains("暂无盘点单"));
    }

    @Test
    public void aListFinishedElsewhereTurnsReadOnlyOnSave() throws Exception {
        openWarehouseTab();
        phone.act("tap PD20260115001");
        // The server marks 4002 finished after the screen has opened it. The save is then refused,
        // the screen turns read-only, and on return the tab shows the list as finished.
        inventory("4002").addProperty("chkStatus", "1");
        String s = phone.act("tap warehouse_save_btn");
        assertTrue(s, s.contains("toast: 该盘点单已结束盘点"));
        assertTrue(s, s.contains("toolbar_title  AppCompatTextView  \"盘点详情\""));
        assertFalse(s, s.contains("warehouse_save_btn"));
        assertFalse(s, s.contains("menu:"));
        s = phone.act("back");
        assertTrue(s, s.contains("\"PD20260115001\"\n  warehouse_inventory_status  AppCompatTextView  \"已完成\""));
    }

    @Test
    public void deletesProductsThenTheEmptyList() throws Exception {
        openWarehouseTab();
        // PD20260118001 (empty) is gone already: the row goes anyway.
        server.state().list("inventories").remove(inventory("4003"));
        String s = phone.act("tap warehouse_inventory_del");
        assertTrue(s, s.contains("toast: 盘点单不存在或已删除"));
        assertFalse(s, s.contains("PD20260118001"));

        phone.act("tap PD20260115001");
        // Deleting a product first warns that its stock will be unlocked. Each confirm removes one
        // server line, taking 4002 from two lines to one and then to none.
        assertTrue(phone.act("tap warehouse_inventory_del").contains("删除商品将解锁该商品库存"));
        s = phone.act("tap 确定");
        assertTrue(s, s.contains("warehouse_inventory_add_recyclerview  RecyclerView  rows: 1"));
        assertEquals(1, lines("4002").size());
        phone.act("tap warehouse_inventory_del");
        s = phone.act("tap 确定");
        assertTrue(s, s.contains("warehouse_inventory_add_recyclerview  RecyclerView  rows: 0"));
        // With no lines left, the save button disappears.
        assertFalse(s, s.contains("warehouse_save_btn"));

        // Back on the list, the emptied list offers its delete button.
        s = phone.act("back");
        assertTrue(s, s.contains("\"PD20260115001\"\n  warehouse_inventory_status  AppCompatTextView  \"盘点中\""));
        // Deleting the emptied list removes 4002 from the server, so inventory() returns null.
        s = phone.act("tap warehouse_inventory_del");
        assertTrue(s, s.contains("toast: 删除成功"));
        assertFalse(s, s.contains("PD20260115001"));
        assertNull(inventory("4002"));
    }
}
