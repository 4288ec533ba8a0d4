/*
 * Keeps two upgrade-check values in the "upgrade_config" preferences: a force flag, and the time
 * in milliseconds of the next allowed check. shouldCheckUpdate lets a check through when the force
 * flag is set or that time has passed, and scheduleNextCheck moves the time forward. Every call
 * opens the preferences again and commits at once.
 */
package com.qihoo.yunpan.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

public class UpgradePrefs
{

    public static final String appPackage = "com.qihoo.yunpann";
    public static final int MODE_NORMAL = 1;
    public static final int MODE_FORCE = 2;
    public static final int MODE_SILENT = 3;
    private static final String TAG = "UpdateConfig";
    private static final String PREFS_NAME = "upgrade_config";
    private static final String KEY_FORCE = "force";
    private static final String KEY_CHECK = "check";
    private static final long CHECK_INTERVAL = 0x5265c00L;
    private static final long FORCE_INTERVAL = 0x5265c00L;
    private Context context;

    public UpgradePrefs(Context context)
    {
        this.context = context;
    }

    public boolean isForceUpdate()
    {
        SharedPreferences prefs = context.getSharedPreferences("upgrade_config", Context.MODE_PRIVATE);
        // False when the flag has never been written.
        return prefs.getBoolean("force", false);
    }

    public void setForceUpdate(boolean force)
    {
        SharedPreferences prefs = context.getSharedPreferences("upgrade_config", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("force", force);
        editor.commit();
    }

    /**
     * A set force flag skips the time check. When no time has been stored, the default 0 lets the
     * first check through.
     */
    public boolean shouldCheckUpdate()
    {
        boolean allowed = true;
        if(!isForceUpdate()) {
            SharedPreferences prefs = context.getSharedPreferences("upgrade_config", Context.MODE_PRIVATE);
            long nextCheck = prefs.getLong("check", 0L);
            if(System.currentTimeMillis() < nextCheck)
                allowed = false;
        }
        return allowed;
    }

    public void scheduleNextCheck(boolean flag)
    {
        long now = System.currentTimeMillis();
        // Both values of flag add 0x5265c00 ms, which is 86,400,000 ms or 24 hours. A call at time
        // T allows the next check at T + 86,400,000.
        long nextCheck = flag ? now + 0x5265c00L : now + 0x5265c00L;
        SharedPreferences prefs = context.getSharedPreferences("upgrade_config", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("check", nextCheck);
        editor.commit();
    }
}
