/*
 * Defines the callback a client passes with each accounts call: success carries a result Bundle,
 * and error carries a type, code and message. asInterface returns a same-process object as is, and
 * otherwise a Proxy whose methods send one-way transactions.
 */
package com.qihoo360.accounts;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Callback a client gives the accounts service with each call (a binder interface). */
public interface ServiceCallback extends IInterface {
    String DESCRIPTOR = "com.qihoo360.accounts.ServiceCallback";
    int TRANSACTION_ON_SUCCESS = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_ON_ERROR = IBinder.FIRST_CALL_TRANSACTION + 1;

    void onSuccess(Bundle result) throws RemoteException;

    void onError(int type, int code, String message) throws RemoteException;

    static ServiceCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof ServiceCallback ? (ServiceCallback) local : new Proxy(binder);
    }

    final class Proxy implements ServiceCallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onSuccess(Bundle result) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeBundle(result);
                // With FLAG_ONEWAY, transact returns without waiting for the receiver, so no reply
                // parcel is passed and nothing is read back; the request is recycled in finally
                // even if transact throws.
                remote.transact(TRANSACTION_ON_SUCCESS, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }

        @Override
        public void onError(int type, int code, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // Fields go out in the order type, code, message, and the receiving side must read
                // them in that order.
                data.writeInt(type);
                data.writeInt(code);
                data.writeString(message);
                remote.transact(TRANSACTION_ON_ERROR, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }
    }
}
