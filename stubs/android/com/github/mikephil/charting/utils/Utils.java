// Stand-in for MPAndroidChart 3.1's Utils: the number formatting the app calls.
package com.github.mikephil.charting.utils;

import java.util.Locale;

public abstract class Utils {

    /** The number rounded to digitCount decimals, with "," between thousands when asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.US, "%" + (separateThousands ? "," : "") + "." + Math.max(0, digitCount) + "f", number);
    }
}
