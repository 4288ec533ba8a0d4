/*
 * Stores the accounts as one JSON array string under "accounts" in a private shared-preferences
 * file, whose name setPrefsName can change. Each change reads the whole list, drops every entry
 * equal to the given account and writes the list back. Adding an account that is already present
 * therefore replaces it and moves it to the end. getAccounts, addAccount and removeAccount are
 * synchronized on the store instance.
 */
package com.qihoo360.accounts.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo360.accounts.QihooAccount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/** Keeps the accounts as a JSON list in the app's shared preferences. */
public class LocalAccountStore implements AccountStore {
    private static final String KEY_ACCOUNTS = "accounts";
    private String prefsName = "qihoo360_accounts";

    /**
     * Takes effect on the next access. Accounts already saved under the old name stay there and
     * are not read from the new file.
     */
    public void setPrefsName(String prefsName) {
        this.prefsName = prefsName;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized QihooAccount[] getAccounts(Context context) {
        ArrayList<QihooAccount> list = new ArrayList<QihooAccount>();
        try {
            // A missing value reads as "[]". If an entry fails to parse, the loop stops there and
            // only the accounts read before it are returned.
            JSONArray array = new JSONArray(prefs(context).getString(KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(new QihooAccount(array.getJSONObject(i)));
            }
        } catch (JSONException ignore) {
        }
        return list.toArray(new QihooAccount[list.size()]);
    }

    @Override
    public boolean hasAccount(Context context, QihooAccount account) {
        // Not synchronized itself, but it reads through the synchronized getAccounts, so it sees a
        // whole saved list.
        for (QihooAccount a : getAccounts(context)) {
            if (a.equals(account)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void addAccount(Context context, QihooAccount account) {
        // Removing equal entries first keeps the list free of duplicates by equals.
        ArrayList<QihooAccount> list = without(context, account);
        list.add(account);
        save(context, list);
    }

    @Override
    public synchronized void removeAccount(Context context, QihooAccount account) {
        save(context, without(context, account));
    }

    private ArrayList<QihooAccount> without(Context context, QihooAccount account) {
        ArrayList<QihooAccount> list = new ArrayList<QihooAccount>();
        for (QihooAccount a : getAccounts(context)) {
            if (!a.equals(account)) {
                list.add(a);
            }
        }
        return list;
    }

    private void save(Context context, ArrayList<QihooAccount> list) {
        JSONArray array = new JSONArray();
        for (QihooAccount a : list) {
            array.put(a.toJson());
        }
        // commit writes synchronously, so the new list is stored before addAccount or
        // removeAccount returns.
        prefs(context).edit().putString(KEY_ACCOUNTS, array.toString()).commit();
    }
}
