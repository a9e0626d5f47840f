/*
 * Exercises order search from the orders tab. An empty query is refused. A search by platform
 * order number pages its results ten at a time as the list is scrolled. A search by buyer nickname
 * finds its one order, and an unknown buyer shows the empty-result text. Result rows are found by
 * their pay time to check the remark icon.
 */
package com.wellebex.flyfish.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.model.OrderBillModel;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Searching orders by platform order number or buyer; an empty text is refused. */
@Config(qualifiers = "h1400dp")
public class HuntOrderActivityTest extends AppTest {

    @Test
    public void searchesByOrderNumberAndBuyerInPages() throws Exception {
        loginAsAdmin();
        phone.act("tap 订单");
        phone.act("menu orderbill_menu_search_top");
        assertTrue(phone.act("enter serach_text").contains("toast: 请输入查询条件"));
        phone.act("type serach_text TB2026005");
        phone.act("enter serach_text");
        ListView list = (ListView) phone.find("search_result_recyclerview");
        // The first page holds ten results.
        assertEquals(10, list.getAdapter().getCount());
        // Of the rows paid on 2026 dates, the one at 14:30:00 hides the remark icon and the one at
        // 20:45:00 shows it.
        View row = rowPaidAt(list, "2026", "14:30:00");
        assertEquals(View.GONE, row.findViewById(R.id.img_remark).getVisibility());
        assertEquals(View.VISIBLE, rowPaidAt(list, "2026", "20:45:00").findViewById(R.id.img_remark).getVisibility());
        // The item at adapter position 1 is order TB2026005001 with four goods lines.
        OrderBillModel first = (OrderBillModel) list.getAdapter().getItem(1);
        assertEquals("TB2026005001", first.getTbId());
        assertEquals(4, first.getList().size());
        // Each scroll loads one more page. The count goes 10, 20, then 22, so 22 orders match the
        // number given.
        phone.act("scroll search_result_recyclerview");
        assertEquals(20, list.getAdapter().getCount());
        phone.act("scroll search_result_recyclerview");
        assertEquals(22, list.getAdapter().getCount());

        phone.act("back");
        // Switches the search field to buyer nickname before the next query.
        phone.act("tap 买家昵称");
        phone.act("type serach_text 蜀道");
        String screen = phone.act("enter serach_text");
        list = (ListView) phone.find("search_result_recyclerview");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(screen, screen.contains("\"矿泉水\""));
        phone.act("back");
        phone.act("type serach_text 无此买家");
        // A nickname with no orders gives the empty-result text instead of a list.
        assertTrue(phone.act("enter serach_text").contains("没有找到相关结果"));
    }

    /** The shown result row whose pay time has the given date prefix and clock time. */
    private static View rowPaidAt(ListView list, String date, String clock) {
        // Only the child views currently laid out are scanned. The tall h1400dp screen set on the
        // class lets more rows be laid out at once.
        for (int i = 0; i < list.getChildCount(); i++) {
            String t = ((TextView) list.getChildAt(i).findViewById(R.id.tv_pay_for_time)).getText().toString();
            // The date is matched anywhere in the text, but the clock must be at the end after a
            // space.
            if (t.contains(date) && t.endsWith(" " + clock)) return list.getChildAt(i);
        }
        // Fails the test when no laid-out row matches.
        throw new AssertionError("no result row paid at " + clock);
    }
}
