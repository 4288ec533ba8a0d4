package com.qihoo360.accounts.store;

import android.content.Context;

import com.qihoo360.accounts.QihooAccount;

/** The app's own record of signed-in accounts, which the accounts service keeps in step. */
public interface AccountStore {
    QihooAccount[] getAccounts(Context context);

    /**
     * True when an equal account is already stored.
     */
    boolean hasAccount(Context context, QihooAccount account);

    void addAccount(Context context, QihooAccount account);

    void removeAccount(Context context, QihooAccount account);
}
