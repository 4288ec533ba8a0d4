/*
 * Groups an error handler and a network monitor for an AppComponents owner; both fields start null
 * and are assigned by other code.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;

public class ManagerHolder {

    final AppComponents owner;
    public ErrorHandler bizManager;
    public NetworkMonitor networkMonitor;

    public ManagerHolder(AppComponents owner) {
        this.owner = owner;
    }
}
