/*
 * Implements ServiceCallback as a local Binder so the accounts service can call back across
 * processes. onTransact checks the interface descriptor, then unpacks the two known transaction
 * codes into the subclass's onSuccess or onError. Any other code goes to Binder's default
 * handling.
 */
package com.qihoo360.accounts.sso.client;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.qihoo360.accounts.ServiceCallback;

/** The client's side of ServiceCallback: receives the service's answers over binder. */
abstract class RemoteCallback extends Binder implements ServiceCallback {
    RemoteCallback() {
        // attachInterface makes queryLocalInterface return this object for DESCRIPTOR, so an
        // in-process caller gets it directly rather than through a proxy.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_ON_SUCCESS:
                data.enforceInterface(DESCRIPTOR);
                onSuccess(data.readBundle(getClass().getClassLoader()));
                return true;
            case TRANSACTION_ON_ERROR:
                data.enforceInterface(DESCRIPTOR);
                // Java evaluates arguments left to right, so the two ints and then the string are
                // read in the order they were written.
                onError(data.readInt(), data.readInt(), data.readString());
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
