/*
 * Checks a custom date range chosen in the calendar screen that the 其他 tab opens. A single day is
 * refused with a toast and the picker stays open. A two-day range sets the range button's label,
 * the TR10005 start time and the summary figures. A fixed tab picked afterwards must show its own
 * figures and end time. tapDay finds a calendar cell by reading each visible view's tag through
 * reflection.
 */
package com.wellebex.flyfish.ui.activity.analysis.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.stubserver.State;
import com.wellebex.flyfish.ui.widget.RangeDatePickerActivity;

import org.junit.Test;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/** A custom range from the date picker (at least two days), kept apart from the fixed tabs. */
public class RangeDatePickerTest extends AppTest {

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Taps the calendar cell of a day of its own month. */
    private String tapDay(LocalDate day) throws Exception {
        // Only views tagged with a MonthCellDescriptor are calendar cells. Their date and month
        // flag are read by reflection, and only cells of the displayed month are matched, so a
        // date appears as at most one candidate.
        for (View v : phone.visibleViews()) {
            Object cell = v.getTag();
            if (cell == null || !cell.getClass().getSimpleName().equals("MonthCellDescriptor")) continue;
            Method date = cell.getClass().getMethod("getDate"), current = cell.getClass().getMethod("isCurrentMonth");
            date.setAccessible(true);
            current.setAccessible(true);
            if ((Boolean) current.invoke(cell) && ((Date) date.invoke(cell)).toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(day)) {
                v.performClick();
                // The short wait lets the selection redraw before the screen text is returned.
                return phone.act("wait 0.3");
            }
        }
        // fail throws, so the return after it is never reached.
        fail("no cell for " + day);
        return null;
    }

    @Test
    public void twoDaysAtLeastAndTheWeekTabKeepsItsOwnFigures() throws Exception {
        loginAsAdmin();
        phone.act("tap 销售分析");
        phone.act("tap 品类分析");
        phone.act("tap 其他");
        assertEquals(RangeDatePickerActivity.class, phone.top().getClass());
        phone.act("scroll calendar_view");
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        // Only yesterday is picked, which is one day, and the search refuses it.
        tapDay(yesterday);
        String screen = phone.act("tap pick_range_search");
        assertTrue(screen, screen.contains("toast: 请至少选择两天"));
        assertEquals(RangeDatePickerActivity.class, phone.top().getClass());

        // Yesterday to today counts as two days. The query starts at yesterday 00:00:00, and the
        // stub reports 694.00 over 15 items for that range.
        tapDay(today);
        phone.act("tap pick_range_search");
        assertEquals(yesterday + " 至 " + today + " >", text("category_date_change_btn"));
        assertEquals(yesterday + " 00:00:00", State.str(server.lastBody("TR10005"), "startTime"));
        assertEquals(phone.top().getString(R.string.shop_sale_status, "694.00", 15), text("shop_sale_status"));

        // The week tab must show its own 1744.90 and not keep the custom figures.
        phone.act("tap 近一周");
        assertEquals(phone.top().getString(R.string.shop_sale_status, "1744.90", 39), text("shop_sale_status"));

        phone.act("tap 其他");
        phone.act("tap category_date_change_btn");
        phone.act("scroll calendar_view");
        // A range that ends yesterday shows the end time follows the last day picked, at 23:59:59.
        // The month tab that follows must end today again.
        tapDay(yesterday.minusDays(1));
        tapDay(yesterday);
        phone.act("tap pick_range_search");
        assertEquals(yesterday + " 23:59:59", State.str(server.lastBody("TR10005"), "endTime"));
        phone.act("tap 近一个月");
        assertTrue(State.str(server.lastBody("TR10005"), "endTime").startsWith(today.toString()));
    }
}
