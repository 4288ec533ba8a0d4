/*
 * Turns network state callbacks into toasts. The last known state is kept in connected, so a toast
 * appears only on a transition, and only while this app's package owns the top activity.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.Context;

import com.qihoo.yunpan.core.api2.BaseTransfer;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpannew.R;

public class NetworkStateNotifier implements NetworkListener {
    private boolean connected;

    /**
     * The initial value decides whether the first callback counts as a change.
     */
    public NetworkStateNotifier(boolean conn) {
        this.connected = conn;
    }

    @Override
    public void onNetworkStateChanged(Context context, String command, BaseTransfer transfer) {
        // Only the exact string "not-connected" means offline; every other value, including null,
        // counts as connected.
        if ("not-connected".equals(command)) {
            if (connected) {
                connected = false;
                if (SystemUtil.getTopActivityPackage(context).equals(context.getPackageName())) {
                    CommonUtils.showToastRes(context, R.string.notification_network_unavailable);
                }
            }
        } else {
            if (!connected) {
                connected = true;
                if (SystemUtil.getTopActivityPackage(context).equals(context.getPackageName())) {
                    CommonUtils.showToastRes(context, R.string.notification_network_available);
                }
            }
        }
    }
}
