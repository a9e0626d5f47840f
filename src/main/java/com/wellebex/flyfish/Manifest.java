/*
 * Declares the app's custom permission name as a string constant.
 */
package com.wellebex.flyfish;

public final class Manifest {
    public static final class permission {
        public static final String flyfish = "getui.permission.GetuiService.com.wellebex.flyfish";
    }
}
