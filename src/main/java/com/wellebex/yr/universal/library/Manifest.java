/*
 * Holds one permission name string constant, nested under a permission class.
 */
package com.wellebex.yr.universal.library;

public final class Manifest {
    public static final class permission {
        public static final String flyfish = "getui.permission.GetuiService.com.wellebex.flyfish";
    }
}
