/*
 * Registers itself for two broadcasts as soon as it is constructed, and keeps the given context
 * for stop. An accounts-updated broadcast becomes onAccountChanged with its "reason" and
 * changed-account extras. An operation-canceled broadcast becomes onOperationCanceled with its
 * request serial number.
 */
package com.qihoo360.accounts.sso.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Turns the accounts service's broadcasts into AccountEventListener calls until stopped. */
class AccountEventMonitor extends BroadcastReceiver {
    private static final String ACTION_UPDATED = "com.qihoo360.accounts.action.ACCOUNTS_UPDATED";
    private static final String ACTION_CANCELED = "com.qihoo360.accounts.action.OPERATION_CANCELED";

    private final Context context;
    private final AccountEventListener listener;

    AccountEventMonitor(Context context, AccountEventListener listener) {
        this.context = context;
        this.listener = listener;
        IntentFilter filter = new IntentFilter(ACTION_UPDATED);
        filter.addAction(ACTION_CANCELED);
        context.registerReceiver(this, filter);
    }

    void stop() {
        try {
            // A second unregister throws IllegalArgumentException; ignoring it lets stop be called
            // more than once.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignore) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_UPDATED.equals(intent.getAction())) {
            // Missing extras arrive as 0, for both ints here and the long below.
            listener.onAccountChanged(intent.getIntExtra("reason", 0),
                    intent.getIntExtra("key_accounts_changed_account", 0));
        } else if (ACTION_CANCELED.equals(intent.getAction())) {
            listener.onOperationCanceled(intent.getLongExtra("request_sn", 0L));
        }
    }
}
