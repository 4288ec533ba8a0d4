/*
 * Runs one-time upgrade steps when the app's version code is higher than a stored one, at two
 * levels. The app level keeps its version in the default shared preferences. The user level keeps
 * it in the user's PreferenceStore and also migrates settings from an older per-account
 * preferences file. At both levels the upgrade step runs first and the new version is stored after
 * it, even when the step throws, so an upgrade is tried once per version. loginSavedAccount logs
 * in again with credentials kept in a legacy "config" preferences file.
 */
package com.qihoo.yunpan.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.PasswordManager;
import com.qihoo.yunpan.core.util.PreferenceStore;
import com.qihoo.yunpan.phone.LoginResultListener;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo360.accounts.api.operations.model.LoginResult;

import java.util.StringTokenizer;

public class UpgradeHelper {
    public static void upgradeAppIfNeeded(Context context)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int appCurrentVersion = AppConfig.versionCode;
        // -1 when the key is absent, so a first run counts as older than any version code above
        // -1.
        int savedVersion = sharedPreferences.getInt("app_current_version", -1);
        // Only a higher version triggers the step; an equal or lower one leaves the stored value
        // unchanged.
        if( appCurrentVersion > savedVersion)
        {
            Logger.debug("upgrade", (new StringBuilder("Application current version and saved version not the same, upgrading. Appilication current version: ")).append(appCurrentVersion).append(", saved version: ").append(savedVersion).toString());
            try {
                onAppVersionChanged(appCurrentVersion, savedVersion);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Written after the try/catch, so a failing step is recorded as done and not retried.
            sharedPreferences.edit().putInt("app_current_version", appCurrentVersion).commit();
        }
    }

    private static void onAppVersionChanged(int currentVersion, int savedVersion) {
    }

    /**
     * Works only while no lock hash is stored. If the lock is on and the raw code has exactly 4
     * characters, the hash is saved and the raw code removed. For example "1234" is migrated,
     * while "12345" and a lock that is off are left as they are. Once a hash exists, later calls
     * do nothing.
     */
    private static void migrateLegacyLock(PreferenceStore preferenceStore) {
        String key = PasswordManager.KEY_SCREEN_LOCK_CODE_HASH;
        String codeHash = preferenceStore.getString(key, "");
        if(TextUtils.isEmpty(codeHash))
        {
            key = PasswordManager.KEY_SCREEN_LOCK_ON;
            boolean enabled = preferenceStore.getBoolean(key, false);
            key = PasswordManager.KEY_SCREEN_LOCK_CODE;
            String codeRaw = preferenceStore.getString(key, "");
            if(enabled && !TextUtils.isEmpty(codeRaw))
            {
                int length = codeRaw.length();
                if(length == 4)
                {
                    key = PasswordManager.KEY_SCREEN_LOCK_CODE_HASH;
                    codeHash = PasswordManager.encodeLockCode(codeRaw);
                    preferenceStore.putStringCommitOptional(key, codeHash, true);
                    key = PasswordManager.KEY_SCREEN_LOCK_CODE;
                    preferenceStore.removeKey(key);
                }
            }
        }
    }

    public static void upgradeUserIfNeeded(Context context, AppComponents components) {
        int appCurrentVersion = AppConfig.versionCode;
        String key = "user_last_version";
        int userLastVersion = components.taskHelper.getIntWithDefault(key, -1);

        PreferenceStore taskHelper = components.taskHelper;
        // Runs on every call, before and apart from the version comparison below.
        migrateLegacyLock(taskHelper);
        if( appCurrentVersion > userLastVersion)
        {
            Logger.debug("upgrade", (new StringBuilder("User current version and application current version not the same, upgrade user. App Current Version:")).append(appCurrentVersion).append(", User Version:").append(userLastVersion).toString());
            try {
                // The per-account file is named after the current account name followed by
                // "_config". Any entry in it selects the pre-4.0 migration instead of the normal
                // user hook.
                String prefName = GlobalManager.getInstance().getAccountName() + "_config";
                SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                if( preferences.getAll().size() > 0)
                    migratePre40Settings(context, components, appCurrentVersion, preferences);
                else
                    onUserVersionChanged(context, components, appCurrentVersion, userLastVersion);
            } catch (Throwable e) {
                Logger.debug("upgrade", "Failed upgrading user");
                e.printStackTrace();
            }
            key = "user_last_version";
            // Stored even when the migration threw, so it runs once per version.
            taskHelper.putInt(key, appCurrentVersion);
        }
    }

    private static void onUserVersionChanged(Context context, AppComponents components, int appCurrentVersion, int userLastVersion) {
    }

    /**
     * Copies the backup flags, the backup bucket ids and the screen lock from the old per-account
     * file into the PreferenceStore, then empties the old file. An empty file makes
     * upgradeUserIfNeeded take the other branch later.
     */
    private static void migratePre40Settings(Context context, AppComponents components, int appVersion, SharedPreferences prefs) {
        Logger.debug("upgrade", "Upgrade from pre 4.0 version");

        String key = "PARAM_AUTO_BACKUP";
        boolean isAutoBackupOn = prefs.getBoolean(key, false);
        key = "PARAM_AUTO_VIDEO_BACKUP";
        boolean isVedioBackupOn = prefs.getBoolean(key, false);
        key = "auto_backup_bucket_id";
        String autoBackupBucketId = prefs.getString(key, null);
        key = PasswordManager.KEY_SCREEN_LOCK_ON;
        boolean isScreenLockOn = prefs.getBoolean(key, false);
        key = PasswordManager.KEY_SCREEN_LOCK_CODE;
        String screenLockCode = prefs.getString(key, "");

        PreferenceStore taskHelper = components.taskHelper;
        taskHelper.setAutoBackupEnabled(isAutoBackupOn);
        taskHelper.setAutoBackupVideoEnabled(isVedioBackupOn);

        String translatedBucketId = null;
        // A null or unparsable bucket string throws inside translateBucketIds, is caught here, and
        // leaves translatedBucketId null, so no bucket id is saved.
        try {
            translatedBucketId = translateBucketIds(autoBackupBucketId);
            if (!TextUtils.isEmpty(translatedBucketId))
                taskHelper.setAutoBackupBucketId(translatedBucketId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike migrateLegacyLock, there is no length check here, and the lock-on flag is also
        // written into the store.
        if(isScreenLockOn && !TextUtils.isEmpty(screenLockCode)) {
            key = PasswordManager.KEY_SCREEN_LOCK_CODE_HASH;
            String codeHash = PasswordManager.encodeLockCode(screenLockCode);
            taskHelper.putString(key, codeHash);
            key = PasswordManager.KEY_SCREEN_LOCK_ON;
            taskHelper.putBoolean(key, true);

            key = PasswordManager.KEY_SCREEN_LOCK_CODE;
            taskHelper.removeKey(key);
        }

        // The lock code is logged only as "****", or as empty when it is empty.
        Logger.debug("upgrade", (new StringBuilder("isAutoBackupOn=")).append(isAutoBackupOn).append(", isVedioBackupOn=").append(isVedioBackupOn).append(", autoBackupBucketId=").append(autoBackupBucketId).append(", isScreenLockOn=").append(isScreenLockOn).append(", screenLockCode=").append(TextUtils.isEmpty(screenLockCode) ? "" : "****").append(", translatedBucketId=").append(translatedBucketId).toString());

        // commit() writes the cleared file at once, before the caller saves the new user version.
        prefs.edit().clear().commit();
    }

    /**
     * Splits on "|" and keeps every other token, starting with the first, joined by commas.
     * "11|Camera|22|Screens" gives "11,22", "11|A|22" also gives "11,22", and "" gives "". A null
     * input makes the StringTokenizer constructor throw NullPointerException.
     */
    private static String translateBucketIds(String bucketIdsString) {
        StringBuilder idBuffer = new StringBuilder();
        StringTokenizer stringTokenizer = new StringTokenizer(bucketIdsString, "|");

        while (stringTokenizer.hasMoreElements()) {
            if (idBuffer.length() != 0) {
                idBuffer.append(',');
            }

            idBuffer.append(stringTokenizer.nextToken());
            if (stringTokenizer.hasMoreElements()) {
                stringTokenizer.nextToken();
            }
        }
        return idBuffer.toString();
    }

    /**
     * Returns true as soon as a login has been started from a saved "username" entry, not when it
     * succeeds. Missing qid, Q or T values are passed on as empty strings.
     */
    public static boolean loginSavedAccount(Context context, AppComponents components, LoginResultListener loginResultListener) {
        boolean loginSaved = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        if(sharedPreferences.contains("username"))
        {
            LoginResult loginResult = new LoginResult();
            String key = "username";
            loginResult.userName = sharedPreferences.getString(key, "");
            key = "qid";
            loginResult.qid = sharedPreferences.getString(key, "");
            key = "Q";
            loginResult.q = sharedPreferences.getString(key, "");
            key = "T";
            loginResult.t = sharedPreferences.getString(key, "");
            // The wrapper deletes the saved username after a successful login and then calls the
            // given listener.
            UsernameClearCallback usernameClearCallback = new UsernameClearCallback(sharedPreferences, loginResultListener);
            RegAndLoginActivity.loginAndFetchUser(context, loginResult, false, usernameClearCallback);
            loginSaved = true;
        }
        return loginSaved;
    }

    public static void clearSavedUsername(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The remove is committed only when the key is present.
        if(sharedPreferences.contains("username"))
        {
            String key = "username";
            sharedPreferences.edit().remove(key).commit();
        }
    }
}
