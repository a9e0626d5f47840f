package com.wellebex.flyfish.ui.activity.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellebex.flyfish.start.Start;
import com.wellebex.flyfish.stubserver.State;
import com.wellebex.flyfish.stubserver.StubServer;

/** The order tab's list as a user reads it: the rows of one order (group and goods lines). */
final class OrderRows {

    private OrderRows() { }

    static JsonObject order(StubServer server, String id) {
        return State.find(server.state().list("orders"), "id", id);
    }

    static ExpandableListView list(Start phone) {
        return (ExpandableListView) phone.find("expandlistview");
    }

    static int groups(Start phone) {
        return list(phone).getExpandableListAdapter().getGroupCount();
    }

    /** The row views of the order shown at group g, scrolled into sight. */
    private static java.util.List<View> rows(Start phone, String id) throws Exception {
        ExpandableListView list = list(phone);
        int g = -1;
        for (int i = 0; i < WaitPrintBillFragment_2.mFragmentGroup.size(); i++)
            if (id.equals(WaitPrintBillFragment_2.mFragmentGroup.get(i).getId())) g = i;
        if (g < 0) throw new AssertionError("order " + id + " is not in the list");
        list.setSelectedGroup(g);
        phone.pump(100);
        java.util.List<View> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            if (ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(list.getFirstVisiblePosition() + i)) == g)
                out.add(list.getChildAt(i));
        return out;
    }

    /** The texts an order's rows show; a shown button as [text], a disabled one as (text). */
    static String text(Start phone, String id) throws Exception {
        StringBuilder s = new StringBuilder();
        for (View r : rows(phone, id)) collect(r, s);
        return s.toString();
    }

    private static void collect(View v, StringBuilder s) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String t = ((TextView) v).getText().toString();
            s.append(v.isClickable() ? (v.isEnabled() ? "[" + t + "]" : "(" + t + ")") : t).append(' ');
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), s);
    }

    /** Taps the view viewId in the rows of order id, as a finger on that row would. */
    static String tap(Start phone, String id, String viewId) throws Exception {
        int res = phone.top().getResources().getIdentifier(viewId, "id", phone.top().getPackageName());
        for (View r : rows(phone, id)) {
            View v = r.getId() == res ? r : r.findViewById(res);
            if (v != null && v.isShown() && v.isEnabled()) {
                v.performClick();
                phone.settleNetwork(5000);
                return phone.screen();
            }
        }
        throw new AssertionError("no " + viewId + " to tap in the rows of order " + id + ": " + text(phone, id));
    }
}
