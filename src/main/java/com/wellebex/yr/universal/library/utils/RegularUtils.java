package com.wellebex.yr.universal.library.utils;

/**
 * Regular-expression checks.
 */
public class RegularUtils {

    /**
     * True for a web address: an http, https or ftp scheme followed by a host, no spaces.
     */
    public static boolean isUrl(String text) {
        return text != null && text.trim().matches("(?i)(https?|ftp)://[^\\s/?#]+[^\\s]*");
    }
}
