// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.utils;

import java.text.NumberFormat;
import java.util.Locale;

public class Utils {
    /** Formats with exactly digitCount decimals, grouping thousands when separateThousands. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        NumberFormat f = NumberFormat.getNumberInstance(Locale.US);
        f.setGroupingUsed(separateThousands);
        f.setMinimumFractionDigits(digitCount);
        f.setMaximumFractionDigits(digitCount);
        return f.format(number);
    }
}
