package com.qihoo360.accounts.sso.svc;

import android.content.Context;

import com.qihoo360.accounts.store.AccountStore;
import com.qihoo360.accounts.store.LocalAccountStore;
import com.qihoo360.accounts.codec.ServiceFlagUtils;

/**
 * Global static config for the accounts service.<br/>
 */
public class ServiceConfig {

    // account store, set by initAuth
    public static AccountStore accountStore;

    // service global config
    private static boolean enabled = true;

    // service option
    private static boolean checkEnabled = true;

    /**
     * Like checkEnabled, this only goes from true to false through disableSync; nothing shown
     * turns it back on.
     */
    private static boolean syncEnabled = true;

    private static boolean legacyEnabled = false;

    private static boolean migrated = false;

    // server auth info
    private static String clientId;

    private static String clientSecret;

    private static String clientSignature;

    /**
     * Check whether the stop flag file is absent
     *
     * @param context The Context object
     * @return True if the stop flag file does not exist
     */
    public static final boolean isDataEnabled(final Context context) {
        // Only the stop flag file is tested: true means the service is not stopped.
        return !ServiceFlagUtils.getStopFile(context).exists();
    }

    /**
     * Set enable or disable account data
     * <ul>
     * <li>Enable data: clear stop flag, and remove database</li>
     * <li>Disable data: add stop flag, and remove database</li>
     * </ul>
     *
     * @param context The Context object
     * @param enabled True for enable, False for disable
     */
    public static final void setDataEnabled(final Context context, boolean enabled) {
        // Each branch acts only when the current state differs, so repeating the same call is a
        // no-op and the database is not cleared twice.
        if (enabled) {
            if (!isDataEnabled(context)) {
                // Clearing the stop flag first means a later start of the service proceeds and
                // recreates data from scratch.
                ServiceFlagUtils.clearStopped(context);
                ServiceFlagUtils.clearInUse(context);
                ServiceFlagUtils.clearDatabaseFile(context);
            }
        } else {
            if (isDataEnabled(context)) {
                // The stop flag is written before the database is removed, so start and
                // checkNotDisabled already refuse work while the files are cleared.
                ServiceFlagUtils.markStopped(context);
                ServiceFlagUtils.clearInUse(context);
                ServiceFlagUtils.clearDatabaseFile(context);
            }
        }
    }

    /**
     * Update account store instance
     *
     * @param accountStore The new account store instance
     */
    public static final void setAccountStore(AccountStore accountStore) {
        ServiceConfig.accountStore = accountStore;
    }

    public static final void setEnabled(boolean isEnabled) {
        ServiceConfig.enabled = isEnabled;
    }

    public static final void disableCheck() {
        ServiceConfig.checkEnabled = false;
    }

    public static final void disableSync() {
        ServiceConfig.syncEnabled = false;
    }

    public static final void enableLegacy() {
        ServiceConfig.legacyEnabled = true;
    }

    public static final void setMigrated() {
        ServiceConfig.migrated = true;
    }

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final boolean isCheckEnabled() {
        return checkEnabled;
    }

    public static final boolean isSyncEnabled() {
        return syncEnabled;
    }

    public static final boolean isLegacyEnabled() {
        return legacyEnabled;
    }

    public static final boolean isMigrated() {
        return migrated;
    }

    /**
     * Same as storeAuthKeys but also replaces the account store with a fresh LocalAccountStore;
     * registerPackage rejects requests while any of the three values is blank.
     */
    public static final void initAuth(String appId, String appKey, String appSig) {
        ServiceConfig.clientId = appId;
        ServiceConfig.clientSecret = appKey;
        ServiceConfig.clientSignature = appSig;

        setAccountStore(new LocalAccountStore());
    }

    public static final void storeAuthKeys(String appId, String appKey, String appSig) {
        ServiceConfig.clientId = appId;
        ServiceConfig.clientSecret = appKey;
        ServiceConfig.clientSignature = appSig;
    }

    public static final String getClientId() {
        return clientId;
    }

    public static final String getClientSecret() {
        return clientSecret;
    }

    public static final String getClientSignature() {
        return clientSignature;
    }

    /**
     * One-way switch to a disabled, legacy, migrated state; there is no call shown that restores
     * the defaults.
     */
    public static final void resetConfig() {
        setEnabled(false);
        enableLegacy();
        disableCheck();
        disableSync();
        setMigrated();
    }
}
