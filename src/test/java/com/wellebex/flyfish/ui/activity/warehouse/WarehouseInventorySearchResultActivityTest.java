/*
 * Searches inventory lists from the warehouse tab by number and by date text. It also checks the
 * empty view shown when the stub server is stopped. An empty query is refused with a toast before
 * any search is made.
 */
package com.wellebex.flyfish.ui.activity.warehouse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;

import org.junit.Test;

/** Inventory lists searched by number or date, SearchInputActivity then WarehouseInventorySearchResultActivity. */
public class WarehouseInventorySearchResultActivityTest extends AppTest {

    @Test
    public void searchesByNumberAndByDate() throws Exception {
        loginAsAdmin();
        phone.act("tap 盘点");
        phone.act("menu warehouse_menu_search_top");
        assertTrue(phone.act("enter serach_text").contains("toast: 请输入查询条件"));

        phone.act("type serach_text PD20260115");
        String s = phone.act("enter serach_text");
        // The number prefix matches one list, and tapping it opens that list with its two lines.
        // Two backs then return to the input screen.
        assertTrue(s, s.contains("warehouse_search_list  RecyclerView  rows: 1"));
        s = phone.act("tap PD20260115001");
        assertTrue(s, s.contains("warehouse_inventory_add_recyclerview  RecyclerView  rows: 2"));
        phone.act("back");
        phone.act("back");

        phone.act("tap 盘点日期");
        phone.act("type serach_text 2025-1");
        s = phone.act("enter serach_text");
        // Partial date text on the 盘点日期 tab matches three lists.
        assertTrue(s, s.contains("warehouse_search_list  RecyclerView  rows: 3"));
        assertTrue(s, s.contains("\"PD20251220001\""));
    }

    @Test
    public void aNetworkFailureShowsTheErrorView() throws Exception {
        loginAsAdmin();
        phone.act("tap 盘点");
        phone.act("menu warehouse_menu_search_top");
        phone.act("type serach_text PD");
        server.stop();
        String s = phone.act("enter serach_text");
        // With the server stopped, the failure lands in the result screen's empty view with a
        // 网络连接失败 message, and no toast is shown.
        assertTrue(s, s.contains("search_inventory_result_empty_view"));
        assertTrue(s, s.contains("网络连接失败"));
        assertFalse(s, s.contains("toast:"));
    }
}
