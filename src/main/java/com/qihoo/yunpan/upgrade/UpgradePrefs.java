package com.qihoo.yunpan.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores upgrade state in the "upgrade_config" preferences file: a force-update flag and the
 * earliest time of the next update check.
 */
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
    /**
     * 0x5265c00 is 86,400,000 ms, one day.
     */
    private static final long CHECK_INTERVAL = 0x5265c00L;
    private static final long FORCE_INTERVAL = 0x5265c00L;
    private Context context;

    public UpgradePrefs(Context context1)
    {
        context = context1;
    }

    public boolean isForceUpdate()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("upgrade_config", 0);
        return sharedpreferences.getBoolean("force", false);
    }

    public void setForceUpdate(boolean flag)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("upgrade_config", 0);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("force", flag);
        editor.commit();
    }

    /**
     * A pending force update always allows a check; otherwise a check is allowed once the stored
     * time has passed, and a missing value (0) allows one at once.
     */
    public boolean shouldCheckUpdate()
    {
        boolean flag = true;
        if(!isForceUpdate()) {
            SharedPreferences sharedpreferences = context.getSharedPreferences("upgrade_config", 0);
            long l = sharedpreferences.getLong("check", 0L);
            if(System.currentTimeMillis() < l)
                flag = false;
        }
        return flag;
    }

    public void scheduleNextCheck(boolean flag)
    {
        long l = System.currentTimeMillis();
        // Both branches add the same one-day interval, so the flag currently has no effect on the
        // result.
        long l1 = flag ? l + 0x5265c00L : l + 0x5265c00L;
        SharedPreferences sharedpreferences = context.getSharedPreferences("upgrade_config", 0);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong("check", l1);
        editor.commit();
    }
}
