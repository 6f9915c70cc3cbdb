/*
 * Tells whether a package is installed by asking PackageManager for its info.
 */
package com.elvato.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检测手机上是否安装了指定的地图应用
 */
public class MapTesting {

    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is the only signal for "not installed" here; other exceptions
            // still propagate.
            return false;
        }
    }
}
