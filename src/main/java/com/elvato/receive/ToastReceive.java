/*
 * Whatever broadcast it receives, it starts ToastActivity without reading the intent.
 * FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
 */
package com.elvato.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvato.Acitvity.ToastActivity;

/**
 * 超出巡逻区域的广播("com.xunfang")，弹出提醒页面
 */
public class ToastReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent toast = new Intent(context, ToastActivity.class);
        toast.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(toast);
    }
}
