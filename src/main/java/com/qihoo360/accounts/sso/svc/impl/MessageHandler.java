/*
 * Runs registerPackage for the package name carried in a MSG_BLACKLIST_UPDATE message that
 * authClient posts; other message codes are ignored.
 */
package com.qihoo360.accounts.sso.svc.impl;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final ServiceManagerService owner;

    MessageHandler(ServiceManagerService owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ServiceManagerService.MSG_BLACKLIST_UPDATE:
                String pkgName = (String) msg.obj;
                owner.registerPackage(pkgName);
                break;
        }
    }
}
