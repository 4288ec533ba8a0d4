/*
 * A handler that logs the SafeBoxManager out on every message, whatever its what or contents.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    UpdateHandler(SafeBoxManager manager) {
        this.manager = manager;
    }

    @Override
	public void handleMessage(Message msg) {

        manager.logout();

    }

    final SafeBoxManager manager;
}
