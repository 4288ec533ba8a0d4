/*
 * Runs the delayed check for an SMS registration. On the first run it creates the owner's
 * SmsCodeRequest from the random token, and on every run it starts a new SmsRegisterTask with that
 * request.
 */
package com.qihoo360.accounts.operations;

import com.qihoo360.accounts.api.operations.request.SmsCodeRequest;

class TimeoutRunnable implements Runnable {

    final SmsRegisterRequest mOwner;

    TimeoutRunnable(SmsRegisterRequest owner) {
        mOwner = owner;
    }

    @Override
    public void run() {
        // Lazy creation means later runs reuse the token captured on the first run, even if
        // register has since produced a new one.
        if (null == mOwner.mRegisterRequest) {
            mOwner.mRegisterRequest = new SmsCodeRequest(mOwner.mContext, mOwner.mConfig,
                    mOwner.mRandomToken);
        }
        new SmsRegisterTask(mOwner, mOwner.mContext, mOwner.mRegisterRequest).execute();
    }

}
