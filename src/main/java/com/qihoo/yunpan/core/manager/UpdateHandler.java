package com.qihoo.yunpan.core.manager;

import android.os.Handler;
import android.os.Message;

/**
 * Any message posted to this handler logs the manager out, whatever its what code.
 */
class UpdateHandler extends Handler {
    UpdateHandler(SafeBoxManager paramSafeBoxManager) {
        this.manager = paramSafeBoxManager;
    }

    @Override
	public void handleMessage(Message msg) {

        manager.logout();

    }

    final SafeBoxManager manager;
}
