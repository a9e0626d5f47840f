package com.wellebex.yr.universal.library.common;

import java.util.Map;

/**
 * Keys and values of a map as arrays, both in the map's iteration order.
 */
public class HSMapUtils {

    public static String[] getkey(Map<String, ?> map) {
        return map.keySet().toArray(new String[0]);
    }

    public static Object[] getValues(Map<String, ?> map) {
        return map.values().toArray();
    }
}
