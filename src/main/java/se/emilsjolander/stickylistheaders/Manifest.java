/*
 * Holds the same permission name string as a compile-time constant under this package, so code
 * here can reference it directly.
 */
package se.emilsjolander.stickylistheaders;

public final class Manifest {
    public static final class permission {
        public static final String flyfish="getui.permission.GetuiService.com.wellebex.flyfish";
    }
}
