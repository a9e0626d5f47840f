package com.wellebex.yr.universal.library.common;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class CPResourceUtil {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
