/*
 * Ends an email activation request on RegisterEmailActiveView. Both outcomes clear sending and
 * close the loading dialog, and an error is also shown through UiUtils.showError with fixed
 * category 6.
 */
package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.operations.listeners.EmailActiveListener;
import com.qihoo360.accounts.ui.prefs.UiUtils;

class EmailActiveResultListener implements EmailActiveListener {
    final RegisterEmailActiveView owner;

    EmailActiveResultListener(RegisterEmailActiveView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.sending = false;
        owner.closeLoading();
    }

    @Override
    public void onError(int type, int code, String message) {
        owner.sending = false;
        owner.closeLoading();
        UiUtils.showError(owner.context, 6, type, code, message);
    }
}
