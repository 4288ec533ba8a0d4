package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpannew.R;

/**
 * Shows the app's version.
 */
public class AboutActivity extends ActivityBase {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity; other contexts may
     * refuse the start.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        mActionBar.setTitle(R.string.setting_about);
        ((TextView) findViewById(R.id.version)).setText(AppConfig.appVersion);
    }
}
