/*
 * Registers one receiver for package-removed broadcasts, and handleReceive reports each removal to
 * the listener as result code 3 with the package name. register and unregister each need a
 * context, and unregister tolerates a receiver that is not registered.
 */
package com.qihoo360.accounts.codec;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Watches for removed packages and reports each as result 3 with the package name. */
public class ReceiverCallback {
    private final ResultListener listener;
    private final ForwardingReceiver receiver = new ForwardingReceiver(this);

    public ReceiverCallback(ResultListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Removal broadcasts carry the package as a "package:" URI, so without this data scheme
        // the filter would match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    public void unregister(Context context) {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Catching it lets unregister run twice, or before register, without
            // failing.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignore) {
        }
    }

    void handleReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && intent.getData() != null) {
            // getSchemeSpecificPart drops the "package:" scheme, leaving the bare package name.
            listener.onResult(3, intent.getData().getSchemeSpecificPart());
        }
    }
}
