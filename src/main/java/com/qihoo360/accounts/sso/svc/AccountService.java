/*
 * Android bound service that hands its lifecycle to an AccountServiceImpl: onCreate builds and
 * starts it, onDestroy stops it, and onBind returns whichever binder it picks for the intent.
 */
package com.qihoo360.accounts.sso.svc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo360.accounts.sso.svc.impl.AccountServiceImpl;

public class AccountService extends Service {

    @SuppressWarnings("unused")
    private static final String TAG = "ACCOUNT.AccountService";

    /**
     * Created in onCreate; onDestroy and onBind dereference it without a null check, so they rely
     * on onCreate having run first.
     */
    private AccountServiceImpl impl;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        // init instance
        impl = new AccountServiceImpl(this);
        // start service
        impl.start();
        super.onCreate();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // stop service
        impl.stop();
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // return service interface
        return impl.getBinder(intent);
    }
}
