/*
 * Turns a lock code into a salted MD5 hash and stores, checks or clears it in the signed-in
 * session's PreferenceStore. savePassword writes the hash and the on flag together. verifyPassword
 * compares a candidate's hash with the stored one. isLockEnabled treats any non-empty stored hash
 * as an active lock. Every method gives false when the session has no store.
 */
package com.qihoo.yunpan.core.util;

import android.text.TextUtils;

import com.qihoo.yunpan.core.manager.GlobalManager;

/**
 * The screen-lock code of the signed-in user. Only the code's hash is kept, in the user's
 * preferences, and the lock is on while there is one; an empty code turns it off.
 */
public final class PasswordManager {

    public static final String KEY_SCREEN_LOCK_ON = "screen_lock_on";
    /** Where versions before the hash kept the plain code. */
    public static final String KEY_SCREEN_LOCK_CODE = "screen_lock_code";
    public static final String KEY_SCREEN_LOCK_CODE_HASH = "screen_lock_code_hash";

    private PasswordManager() {
    }

    public static String encodeLockCode(String code) {
        // The fixed prefix is hashed together with the code, so "1234" is hashed as
        // "yunpan_lock_1234". Saving and checking must both go through this method for their
        // hashes to match.
        return Md5Util.md5OfString("yunpan_lock_" + code);
    }

    private static PreferenceStore store() {
        return GlobalManager.getInstance().getSession().taskHelper;
    }

    /** Sets the lock code, or turns the lock off for an empty one; false if it could not be kept. */
    public static boolean savePassword(String code) {
        PreferenceStore store = store();
        if (store == null) {
            return false;
        }
        // TextUtils.isEmpty is true for null as well as "", so either one clears the hash and sets
        // the flag to false.
        boolean on = !TextUtils.isEmpty(code);
        store.putStringCommitOptional(KEY_SCREEN_LOCK_CODE_HASH, on ? encodeLockCode(code) : "", true);
        store.putBoolean(KEY_SCREEN_LOCK_ON, on);
        return true;
    }

    public static boolean verifyPassword(String code) {
        PreferenceStore store = store();
        if (store == null || code == null) {
            return false;
        }
        String hash = store.getString(KEY_SCREEN_LOCK_CODE_HASH, "");
        // An empty stored hash means there is no lock; then every code fails, including the empty
        // one.
        return !TextUtils.isEmpty(hash) && hash.equals(encodeLockCode(code));
    }

    public static boolean checkPassword(String code) {
        return verifyPassword(code);
    }

    public static boolean isLockEnabled(GlobalManager manager) {
        PreferenceStore store = manager.getSession().taskHelper;
        // Uses the given manager's session rather than the GlobalManager singleton, with the same
        // non-empty-hash test that verifyPassword applies.
        return store != null && !TextUtils.isEmpty(store.getString(KEY_SCREEN_LOCK_CODE_HASH, ""));
    }
}
