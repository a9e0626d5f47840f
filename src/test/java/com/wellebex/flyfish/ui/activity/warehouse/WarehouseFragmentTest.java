/*
 * Opens the warehouse tab and walks its three inventory lists, reading row counts and status
 * labels from the screen text. The all list loads ten rows, then two more, and then reports that
 * nothing is left. The in-progress list drops inventory 4003 once server state marks it finished
 * and a pull refreshes it.
 */
package com.wellebex.flyfish.ui.activity.warehouse;

import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.stubserver.State;

import org.junit.Test;

/** The warehouse tab's inventory lists (all / in progress / finished), paging and refresh. */
public class WarehouseFragmentTest extends AppTest {

    @Test
    public void listsPageByTenFilterByStatusAndRefresh() throws Exception {
        loginAsAdmin();
        String s = phone.act("tap 盘点");
        assertTrue(s, s.contains("warehouse_all_list_view  RecyclerView  rows: 10"));
        // The status label is matched as the line right after the inventory number, which ties the
        // label to that row.
        assertTrue(s, s.contains("\"PD20260118001\"\n  warehouse_inventory_status  AppCompatTextView  \"盘点中\""));

        s = phone.act("scroll warehouse_all_list_view");
        assertTrue(s, s.contains("warehouse_all_list_view  RecyclerView  rows: 12"));
        s = phone.act("scroll warehouse_all_list_view");
        assertTrue(s, s.contains("toast: 没有更多数据了"));

        s = phone.act("tap 盘点中");
        assertTrue(s, s.contains("warehouse_ing_list_view  RecyclerView  rows: 2"));
        // Another device finishes PD20260118001; a pull shows the list without it.
        State.find(server.state().list("inventories"), "id", "4003").addProperty("chkStatus", "1");
        s = phone.act("pull warehouse_ing_swipe_refresh");
        assertTrue(s, s.contains("warehouse_ing_list_view  RecyclerView  rows: 1"));
        assertTrue(s, !s.contains("PD20260118001"));

        s = phone.act("tap 已完成");
        assertTrue(s, s.contains("warehouse_ed_list_view  RecyclerView  rows: 10"));
        assertTrue(s, s.contains("\"PD20260118001\"\n  warehouse_inventory_status  AppCompatTextView  \"已完成\""));
        // No row in the finished list may carry the in-progress label.
        assertTrue(s, !s.contains("status  AppCompatTextView  \"盘点中\""));
    }
}
