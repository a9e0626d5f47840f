package com.wellebex.yr.universal.library.utils;

/**
 * App-wide theme choice: the theme style and the status bar colour resource, 0 while unset.
 */
public class ThemeUtils {

    private static int theme = 0;
    private static int statusbar_color = 0;

    public static void setTheme(int themeRes, int statusbarColorRes) {
        theme = themeRes;
        statusbar_color = statusbarColorRes;
    }

    public static int getTheme() {
        return theme;
    }

    public static int getStatusbar_color() {
        return statusbar_color;
    }
}
