/*
 * Callback contract for a network state change, given a Context, a state string and a
 * BaseTransfer.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.Context;

import com.qihoo.yunpan.core.api2.BaseTransfer;

public interface NetworkListener {
    public void onNetworkStateChanged(Context context, String state, BaseTransfer transfer);
}
