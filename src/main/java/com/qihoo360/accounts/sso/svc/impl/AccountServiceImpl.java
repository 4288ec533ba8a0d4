package com.qihoo360.accounts.sso.svc.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qihoo360.accounts.codec.ReceiverCallback;
import com.qihoo360.accounts.codec.ResultListener;
import com.qihoo360.accounts.codec.ServiceFlagUtils;
import com.qihoo360.accounts.sso.svc.store.AccountsModel;

import java.io.File;

/**
 * Base implementation of SSO service
 */
public class AccountServiceImpl {

    @SuppressWarnings("unused")
    private static final String TAG = "ACCOUNT.AccountServiceImplement";

    private final Context context;

    private final ResultListener callback = new ImplCallback(this);

    private boolean started;

    private final ReceiverCallback observer = new ReceiverCallback(callback);

    private ServiceManagerService serviceManager;

    private AccountsModel storage;

    /**
     * Constructor. Create AccountServiceImpl instance
     *
     * @param context The context object for service
     */
    public AccountServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * Start service if enabled. Call this function while creating service
     */
    public void start() {
        // A present stop flag file keeps the service uninitialized, so serviceManager and storage
        // stay null.
        File file = ServiceFlagUtils.getStopFile(context);
        if (file != null && file.exists()) {
            return;
        }
        // started guards against double initialization and lets stop release only what start
        // created.
        if (!started) {
            started = true;
            initialize();
        }
    }

    /**
     * Stop service if started. Call this function while destroying service
     */
    public void stop() {
        if (started) {
            started = false;
            release();
        }
    }

    /**
     * Get service interface
     *
     * @param intent Accessing request
     * @return IBinder instance
     */
    public IBinder getBinder(Intent intent) {
        if (intent != null) {
            File file = ServiceFlagUtils.getStopFile(context);
            if (file == null || !file.exists()) {
                // Callers must send an sdk_version extra of at least 1; a missing extra reads as 0
                // and gets no binder.
                if (intent.getIntExtra("sdk_version", 0) >= 1) {
                    // This may still be null if start returned early and the flag was later
                    // removed.
                    return serviceManager;
                }
            }
        }
        return null;
    }

    // initialize service
    private final void initialize() {
        // mark service in use
        ServiceFlagUtils.markInUse(context);

        // init instance
        storage = new AccountsModel(context);
        // Construction loads the persisted blacklist from disk, so this must follow context setup
        // and precede receiver registration.
        serviceManager = new ServiceManagerService(context, storage);
        // register receiver
        observer.register(context);
    }

    // release service
    private final void release() {
        // unregister receiver
        observer.unregister(context);
        // store black list
        serviceManager.persistBlacklist();
    }

    /**
     * Receive event from ReceiverCallback.
     *
     * @param what The event type
     * @param arg  The event argument
     */
    final void onEvent(int what, String arg) {
        // Event 3 from ReceiverCallback carries a package name whose data is removed from every
        // account.
        if (what == 3) {
            // remove the package's data from the store
            storage.removePackageEverywhere(arg);
        }
    }
}
