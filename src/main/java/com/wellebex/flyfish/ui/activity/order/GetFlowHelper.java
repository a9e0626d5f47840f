/*
 * Holds two process-wide string maps, flowIsShow and flowIsOwn, plus a lastFlow string, and copies
 * four fixed code keys between those maps and two preference stores. getFlowList and putFlowList
 * move flowIsShow to and from "get_flow"; getAuthorityList and putAuthorityList do the same for
 * flowIsOwn with "get_authority". Loading merges into a map without clearing it, so callers that
 * want only stored values must call the matching clear method first. Keys other than the four
 * codes can be held in memory but are never written or read back.
 */
package com.wellebex.flyfish.ui.activity.order;

import com.wellebex.yr.universal.library.base.BaseApplication;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class GetFlowHelper {
    private static String GET_FLOW = "get_flow";
    private static String GET_AUTHORITY = "get_authority";
    public static String lastFlow;
    /**
     * The getters below hand out this live map, so changes made through them alter the shared
     * state directly.
     */
    public static Map<String, String> flowIsShow = new HashMap<>();
    public static Map<String, String> flowIsOwn = new HashMap<>();

    public static void clearFlowIsOwnValue() {
        flowIsOwn.clear();
    }

    public static void clearFlowIsShowValue() {
        flowIsShow.clear();
    }

    /**
     * Reads the four codes from "get_authority" and puts each non-empty one into flowIsOwn.
     */
    public static void getAuthorityList() {
        HSSharedPreferences preferences = new HSSharedPreferences(BaseApplication.getInstance(), GET_AUTHORITY);
        // An empty stored string is treated as absent and skipped, so an in-memory value already
        // held for that code is kept rather than overwritten.
        if (!"".equals(preferences.getString("100020104", ""))) {
            GetFlowHelper.flowIsOwn.put("100020104", preferences.getString("100020104", ""));
        }
        if (!"".equals(preferences.getString("100020101", ""))) {
            GetFlowHelper.flowIsOwn.put("100020101", preferences.getString("100020101", ""));
        }
        if (!"".equals(preferences.getString("100020105", ""))) {
            GetFlowHelper.flowIsOwn.put("100020105", preferences.getString("100020105", ""));
        }
        if (!"".equals(preferences.getString("100020106", ""))) {
            GetFlowHelper.flowIsOwn.put("100020106", preferences.getString("100020106", ""));
        }
    }

    public static Map<String, String> getFlowIsOwn() {
        return flowIsOwn;
    }

    public static int getFlowIsOwnSize() {
        return flowIsOwn.size();
    }

    public static String getFlowIsOwnValue(String key) {
        return flowIsOwn.get(key);
    }

    public static Map<String, String> getFlowIsShow() {
        return flowIsShow;
    }

    public static int getFlowIsShowSize() {
        return flowIsShow.size();
    }

    public static String getFlowIsShowValue(String key) {
        return flowIsShow.get(key);
    }

    /**
     * Same merge as getAuthorityList, but from "get_flow" into flowIsShow.
     */
    public static void getFlowList() {
        HSSharedPreferences preferences = new HSSharedPreferences(BaseApplication.getInstance(), GET_FLOW);
        if (!"".equals(preferences.getString("100020104", ""))) {
            GetFlowHelper.flowIsShow.put("100020104", preferences.getString("100020104", ""));
        }
        if (!"".equals(preferences.getString("100020101", ""))) {
            GetFlowHelper.flowIsShow.put("100020101", preferences.getString("100020101", ""));
        }
        if (!"".equals(preferences.getString("100020105", ""))) {
            GetFlowHelper.flowIsShow.put("100020105", preferences.getString("100020105", ""));
        }
        if (!"".equals(preferences.getString("100020106", ""))) {
            GetFlowHelper.flowIsShow.put("100020106", preferences.getString("100020106", ""));
        }
    }

    public static String getLastFlow() {
        return lastFlow;
    }

    /**
     * Writes only those of the four codes that have a value in flowIsOwn.
     */
    public static void putAuthorityList() {
        HSSharedPreferences preferences = new HSSharedPreferences(BaseApplication.getInstance(), GET_AUTHORITY);
        // A missing or null entry skips the write, so the previously stored value for that code
        // stays; clearing the map and then saving does not erase storage.
        if (flowIsOwn.get("100020104") != null) {
            preferences.putString("100020104", flowIsOwn.get("100020104"));
        }
        if (flowIsOwn.get("100020101") != null) {
            preferences.putString("100020101", flowIsOwn.get("100020101"));
        }
        if (flowIsOwn.get("100020105") != null) {
            preferences.putString("100020105", flowIsOwn.get("100020105"));
        }
        if (flowIsOwn.get("100020106") != null) {
            preferences.putString("100020106", flowIsOwn.get("100020106"));
        }

    }

    public static void putFlowIsOwn(String key, String value) {
        flowIsOwn.put(key, value);
    }

    public static void putFlowIsShow(String key, String value) {
        flowIsShow.put(key, value);
    }

    /**
     * Mirror of putAuthorityList for flowIsShow into "get_flow", with the same rule that absent
     * entries leave stored values untouched.
     */
    public static void putFlowList() {
        HSSharedPreferences preferences = new HSSharedPreferences(BaseApplication.getInstance(), GET_FLOW);
        if (flowIsShow.get("100020104") != null) {
            preferences.putString("100020104", flowIsShow.get("100020104"));
        }
        if (flowIsShow.get("100020101") != null) {
            preferences.putString("100020101", flowIsShow.get("100020101"));
        }
        if (flowIsShow.get("100020105") != null) {
            preferences.putString("100020105", flowIsShow.get("100020105"));
        }
        if (flowIsShow.get("100020106") != null) {
            preferences.putString("100020106", flowIsShow.get("100020106"));
        }
    }

    /**
     * lastFlow lives only in memory; none of the load or save methods touch it.
     */
    public static void setLastFlow(String lastFlow) {
        GetFlowHelper.lastFlow = lastFlow;
    }

}
