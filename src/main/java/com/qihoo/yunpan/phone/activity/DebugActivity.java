package com.qihoo.yunpan.phone.activity;

import android.os.Bundle;

import com.qihoo.yunpannew.R;

/**
 * Debug screen: a long press on it throws, to try the crash report.
 */
public class DebugActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // The long press is caught on the root content view, so it works anywhere on the screen.
        findViewById(android.R.id.content).setOnLongClickListener(new DebugLongClickListener(this));
    }
}
