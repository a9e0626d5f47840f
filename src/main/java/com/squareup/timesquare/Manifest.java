/*
 * Holds one custom permission name as a compile-time string constant that code can reference
 * instead of repeating the literal.
 */
package com.squareup.timesquare;

public final class Manifest {
    public static final class permission {
        public static final String flyfish="getui.permission.GetuiService.com.wellebex.flyfish";
    }
}
