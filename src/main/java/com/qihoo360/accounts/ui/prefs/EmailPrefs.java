/*
 * Stores and reads three email strings (URL, name, password) in one private SharedPreferences
 * file. Every getter and setter goes through getPrefs, so they share that file and its keys, and
 * no call order is required.
 */
package com.qihoo360.accounts.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class EmailPrefs {

    private static final String KEY_EMAIL_URL = "emailUrl";
    private static final String KEY_EMAIL_NAME = "emailName";
    private static final String KEY_EMAIL_PASSWD = "emailPasswd";

    /**
     * commit() writes to storage before it returns, and its boolean success result is dropped.
     */
    public static final void setEmailUrl(Context context, String emailUrl) {
        getPrefs(context).edit().putString(KEY_EMAIL_URL, emailUrl).commit();
    }

    public static final String getEmailUrl(Context context) {
        // Returns an empty string if no URL has been stored; the other getters do the same.
        return getPrefs(context).getString(KEY_EMAIL_URL, "");
    }
    
    public static final void setEmailName(Context context, String email) {
        getPrefs(context).edit().putString(KEY_EMAIL_NAME, email).commit();
    }
    
    public static final String getEmailName(Context context) {
        return getPrefs(context).getString(KEY_EMAIL_NAME, "");
    }

    public static final void setEmailPasswd(Context context, String passwd) {
        getPrefs(context).edit().putString(KEY_EMAIL_PASSWD, passwd).commit();
    }
    
    public static final String getEmailPasswd(Context context) {
        return getPrefs(context).getString(KEY_EMAIL_PASSWD, "");
    }
    
    /**
     * MODE_PRIVATE limits the file to the calling app.
     */
    public static final SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("qihoo360_accounts_ui", Context.MODE_PRIVATE);
    }
}
