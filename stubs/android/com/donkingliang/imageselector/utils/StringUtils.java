// Stand-in for the ImageSelector library's StringUtils: the one check the app calls.
package com.donkingliang.imageselector.utils;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }
}
