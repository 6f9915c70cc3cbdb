// Stand-in for the ImageSelector library's ImageSelectorUtils, in the five-argument form the app
// calls: opens ImageSelectorActivity for a result with the given count, single mode and type
// (1 pictures, 2 videos).
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelectorUtils {

    public static void openPhoto(Activity activity, int requestCode, boolean isSingle,
                                 int maxSelectCount, int type) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.MAX_SELECT_COUNT, maxSelectCount);
        intent.putExtra(ImageSelectorActivity.IS_SINGLE, isSingle);
        intent.putExtra(ImageSelectorActivity.TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }
}
