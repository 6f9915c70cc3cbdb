/*
 * Checks whether an app is installed and starts navigation in a map app through a URI intent.
 */
package com.elvato.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvato.ZhuShouApplication;

/**
 * 调起高德地图导航
 */
public class AMapUtil {

    //判断是否安装了指定的应用
    public static boolean isInstallByRead(String packageName) {
        // Uses the application instance, so this only works after ZhuShouApplication.onCreate has
        // run.
        return MapTesting.isAvilible(ZhuShouApplication.getInstance(), packageName);
    }

    public static void goToNaviActivity(Context context, String sourceApplication, String poiname,
                                        String lat, String lon, String dev, String style) {
        StringBuilder stringBuilder = new StringBuilder("androidamap://navi?sourceApplication=").append(sourceApplication);
        // Only poiname is optional; a null lat, lon, dev or style is written as the text "null".
        if (poiname != null) {
            stringBuilder.append("&poiname=").append(poiname);
        }
        stringBuilder.append("&lat=").append(lat)
                .append("&lon=").append(lon)
                .append("&dev=").append(dev)
                .append("&style=").append(style);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString()));
        // The intent is restricted to this package, so startActivity throws
        // ActivityNotFoundException when that app is absent; isInstallByRead can be checked first.
        intent.setPackage("com.autonavi.minimap");
        // Lets a context that is not an Activity start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
