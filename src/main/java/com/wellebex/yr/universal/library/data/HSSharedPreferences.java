/*
 * Wraps one private SharedPreferences file, chosen by name when constructed, with typed getters
 * and setters; each setter commits through apply, and the static putShareProf opens the file for a
 * single string write.
 */
package com.wellebex.yr.universal.library.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Named SharedPreferences file. Writes are visible to reads at once.
 */
public class HSSharedPreferences {

    private final SharedPreferences mPreferences;

    public HSSharedPreferences(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putShareProf(Context context, String name, String key, String value) {
        new HSSharedPreferences(context, name).putString(key, value);
    }

    /**
     * Missing keys read as the empty string, so an absent value and a stored empty string look the
     * same.
     */
    public String getShareProf(String key) {
        return getString(key, "");
    }

    public void putShareProf(String key, String value) {
        putString(key, value);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background and gives the caller no success or failure
        // result.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public Map<String, ?> getAll(Context context) {
        return mPreferences.getAll();
    }
}
