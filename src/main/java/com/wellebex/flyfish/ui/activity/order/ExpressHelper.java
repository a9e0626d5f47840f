/*
 * Keeps a list of SortModel entries in memory and mirrors it to the "order_express" preferences
 * store as a stored count plus one indexed key per field. getExpressList rebuilds the shared list
 * from storage, putExpressList replaces the list and writes every entry back, and getList/setList
 * touch only the in-memory list.
 */
package com.wellebex.flyfish.ui.activity.order;

import com.wellebex.flyfish.ui.model.SortModel;
import com.wellebex.yr.universal.library.base.BaseApplication;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ExpressHelper {
    /**
     * getExpressList returns this same instance, so a caller holding the result sees it cleared
     * and refilled on the next load or put.
     */
    List<SortModel> list = new ArrayList<>();

    public List<SortModel> getExpressList() {
        list.clear();
        HSSharedPreferences preferences = new HSSharedPreferences(BaseApplication.getInstance(), "order_express");
        int size = preferences.getInt("express_list_size", 0);
        for (int i = 0; i < size; i++) {
            SortModel model = new SortModel();
            // The name is read from "express_list_size_" + i, the key putExpressList writes it to,
            // so names round-trip; any missing field comes back as "".
            model.setLogisName(preferences.getString("express_list_size_" + i, ""));
            model.setId(preferences.getString("id_" + i, ""));
            model.setLogisCode(preferences.getString("logisCode_" + i, ""));
            model.setSortLetters(preferences.getString("sortLetters_" + i, ""));
            list.add(model);
        }
        return list;
    }

    public List<SortModel> getList() {
        return list;
    }

    public void putExpressList(List<SortModel> list) {
        // Copying first lets callers pass the result of getList or getExpressList; without it,
        // clear() would empty the source before addAll.
        List<SortModel> copy = new ArrayList<>(list);
        this.list.clear();
        this.list.addAll(copy);
        HSSharedPreferences preferences = new HSSharedPreferences(BaseApplication.getInstance(), "order_express");
        // Entries at indexes past the new size stay in storage but are never read, because
        // getExpressList stops at the stored count.
        preferences.putInt("express_list_size", this.list.size());
        for (int i = 0; i < this.list.size(); i++) {
            preferences.putString("express_list_size_" + i, this.list.get(i).getLogisName());
            preferences.putString("logisCode_" + i, this.list.get(i).getLogisCode());
            preferences.putString("sortLetters_" + i, this.list.get(i).getSortLetters());
            preferences.putString("id_" + i, this.list.get(i).getId());
        }
    }

    public void setList(List<SortModel> list) {
        // Replaces the reference only; nothing is written to preferences.
        this.list = list;
    }

}
