/*
 * Finishes the activity it was built with whenever a broadcast it is registered for arrives,
 * whatever the intent's action or extras.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用于关闭 Activity的广播接口实现类
 */
final class ActivityFinishReceiver extends BroadcastReceiver {
    final ActivityBase activity;
    ActivityFinishReceiver(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
