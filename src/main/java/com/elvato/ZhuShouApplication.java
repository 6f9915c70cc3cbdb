/*
 * Application that keeps its own instance for static access and sets up the preferences manager
 * and toast library in onCreate. It also tracks activities so they can all be finished at once.
 */
package com.elvato;

import android.app.Activity;
import android.app.Application;

import com.elvato.Utils.MyPreferencesManager;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ZhuShouApplication extends Application {

    private static ZhuShouApplication instance;
    //上报成功后通知列表刷新
    public static boolean isrefresh = false;
    private List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        MyPreferencesManager.initPreferencesManager(this);
        ToastUtils.init(this);
    }

    public static ZhuShouApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so each activity is finished at most once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    //关闭所有记录的Activity
    public void finishActivity() {
        // Activities that are already finishing are not finished again; the list is then emptied.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
