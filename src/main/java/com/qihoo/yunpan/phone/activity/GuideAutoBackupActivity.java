/*
 * Records in the default SharedPreferences whether the auto-backup guide has been shown, and
 * offers a button that turns the backup on. needShowGuide is the check; launch sets the flag
 * before starting the screen, so the guide counts as shown even if the user leaves at once. The
 * open button enables auto backup in the session's PreferenceStore and starts AutoBackupHelper.
 * Any click on either button closes the screen.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.qihoo.yunpan.backup.AutoBackupHelper;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.PreferenceStore;
import com.qihoo.yunpannew.R;

/**
 * Guide shown once after sign-in that offers to turn on the automatic photo backup.
 */
public class GuideAutoBackupActivity extends ActivityBase implements View.OnClickListener {

    private static final String KEY_GUIDE_SHOWN = "guide_auto_backup_shown";

    /**
     * Uses the application context, so the static helpers work without an activity.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(GlobalManager.getApplication());
    }

    public static boolean isGuideShown() {
        return prefs().getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void markGuideShown() {
        // commit writes synchronously, so an isGuideShown call right after this returns true.
        prefs().edit().putBoolean(KEY_GUIDE_SHOWN, true).commit();
    }

    /** The guide is due once, for a user who has not turned the backup on. */
    public static boolean needShowGuide() {
        if (isGuideShown()) {
            return false;
        }
        // With no taskHelper in the session, the guide is not due, since backup state cannot be
        // read.
        PreferenceStore store = GlobalManager.getInstance().getSession().taskHelper;
        return store != null && !store.isAutoBackupEnabled();
    }

    public static void launch(Context context) {
        markGuideShown();
        Intent intent = new Intent(context, GuideAutoBackupActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when a non-activity context such as a service or
        // the application starts an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_auto_backup);
        findViewById(R.id.open_autobackup).setOnClickListener(this);
        findViewById(R.id.guide_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the open button changes settings; guide_btn falls straight through to finish.
        if (v.getId() == R.id.open_autobackup) {
            PreferenceStore store = GlobalManager.getInstance().getSession().taskHelper;
            // Without a PreferenceStore nothing is turned on, but the screen still closes.
            if (store != null) {
                store.setAutoBackupEnabled(true);
                AutoBackupHelper.start();
            }
        }
        finish();
    }
}
