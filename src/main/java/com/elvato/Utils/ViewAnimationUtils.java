/*
 * Slides a view out to the right or in from the right over 300 ms and sets its visibility to
 * match.
 */
package com.elvato.Utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 右侧信息栏的滑入滑出
 */
public class ViewAnimationUtils {

    //向右滑出并隐藏
    public static void hiedAnimation(View view) {
        // Already hidden views are left alone, so repeated calls do not replay the animation.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The X offset runs from 0 to 1 of the view's own width, so it moves right by its full
        // width.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    //从右侧滑入显示
    public static void showAnimation(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        // The view must be visible before the animation starts, or nothing would be drawn during
        // the slide-in.
        view.setVisibility(View.VISIBLE);
        // The view starts one full width to the right and ends in place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
