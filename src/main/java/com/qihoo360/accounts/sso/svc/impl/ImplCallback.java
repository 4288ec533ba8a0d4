/*
 * Passes each receiver event, unchanged, to the owning AccountServiceImpl's onEvent, which acts
 * only on event type 3.
 */
package com.qihoo360.accounts.sso.svc.impl;

import com.qihoo360.accounts.codec.ResultListener;

class ImplCallback implements ResultListener {
    final AccountServiceImpl owner;

    ImplCallback(AccountServiceImpl owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.qihoo360.accounts.codec.ResultListener#onResult(int,
     * java.lang.String)
     */
    @Override
    public void onResult(int what, String arg) {
        owner.onEvent(what, arg);
    }
}
