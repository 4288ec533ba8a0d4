/*
 * Carries ResponseType calls over binder in both directions. On the service side, onTransact
 * checks the interface token, reads the arguments in the order the nested Proxy writes them, calls
 * the abstract method, and writes an exception marker plus any result. On the client side,
 * asInterface returns the same-process object itself and otherwise wraps the binder in Proxy,
 * which writes each call and reads its reply. An account is sent as a presence int followed by
 * QihooAccount's parcel form, and every call ends with the client package and the callback binder.
 */
package com.qihoo360.accounts;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder stub of ResponseType: the service extends it, clients reach it through asInterface. */
public abstract class QihooServiceManagerStub extends Binder implements ResponseType {
    protected QihooServiceManagerStub() {
        // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process finds
        // it and asInterface returns it without a proxy.
        attachInterface(this, DESCRIPTOR);
    }

    public static ResponseType asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof ResponseType ? (ResponseType) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes outside the run from FIRST_CALL_TRANSACTION to +7 go to Binder's default handling;
        // every code inside that run is served here.
        if (code < TRANSACTION_AUTH_CLIENT || code > TRANSACTION_SET_USER_DATA) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the caller's token is not DESCRIPTOR, before any argument
        // is read.
        data.enforceInterface(DESCRIPTOR);
        // Class loader for the Bundle read in the ADD_ACCOUNT branch.
        ClassLoader loader = QihooAccount.class.getClassLoader();
        switch (code) {
            case TRANSACTION_AUTH_CLIENT: {
                // Arguments are read in exactly the order Proxy wrote them; changing the order on
                // either side misreads the whole parcel.
                authClient(data.readString(), ServiceCallback.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case TRANSACTION_GET_ACCOUNTS: {
                QihooAccount[] accounts = getAccounts(data.readString(),
                        ServiceCallback.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                // A null array is written as length -1 and comes back as null from
                // createTypedArray on the proxy side.
                reply.writeTypedArray(accounts, 0);
                break;
            }
            case TRANSACTION_ADD_ACCOUNT: {
                addAccount(data.readBundle(loader), data.readString(),
                        ServiceCallback.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case TRANSACTION_REMOVE_ACCOUNT: {
                removeAccount(readAccount(data), data.readString(),
                        ServiceCallback.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
            case TRANSACTION_ATTACH_ACCOUNT:
            case TRANSACTION_DETACH_ACCOUNT: {
                QihooAccount account = readAccount(data);
                String pkg = data.readString();
                ServiceCallback callback = ServiceCallback.asInterface(data.readStrongBinder());
                // Attach and detach share one wire layout, so one branch reads it and the code
                // picks the method; the boolean goes back as 1 or 0.
                boolean done = code == TRANSACTION_ATTACH_ACCOUNT ? attachAccount(account, pkg, callback)
                        : detachAccount(account, pkg, callback);
                reply.writeNoException();
                reply.writeInt(done ? 1 : 0);
                break;
            }
            case TRANSACTION_GET_USER_DATA: {
                String value = getUserData(readAccount(data), data.readString(), data.readString(),
                        ServiceCallback.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                reply.writeString(value);
                break;
            }
            // Only TRANSACTION_SET_USER_DATA reaches this branch, since the range check above and
            // the cases before it cover every other code.
            default: {
                setUserData(readAccount(data), data.readString(), data.readString(), data.readString(),
                        ServiceCallback.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                break;
            }
        }
        return true;
    }

    private static QihooAccount readAccount(Parcel data) {
        // A leading 0 stands for a null account; any other value means a full QihooAccount parcel
        // follows, as Proxy.start(account) writes it.
        return data.readInt() != 0 ? QihooAccount.CREATOR.createFromParcel(data) : null;
    }

    /**
     * Client-side implementation that turns each ResponseType call into a transact on the remote
     * binder.
     */
    private static final class Proxy implements ResponseType {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Sends the call synchronously and rethrows any exception the service reported, through
         * readException. The request parcel is always recycled. On success the reply is returned
         * still open and the caller must recycle it after reading; on failure it is recycled here.
         */
        private Parcel call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
                return reply;
            } catch (RuntimeException | RemoteException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
        }

        /**
         * Starts a request with the interface token and then the account in the presence-flag form
         * that readAccount expects.
         */
        private static Parcel start(QihooAccount account) {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            if (account != null) {
                data.writeInt(1);
                account.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            return data;
        }

        private static Parcel start() {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            return data;
        }

        /**
         * Appends the two trailing arguments shared by every call; a null callback goes out as a
         * null binder, which the stub turns back into null through ServiceCallback.asInterface.
         */
        private static void end(Parcel data, String pkg, ServiceCallback callback) {
            data.writeString(pkg);
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        }

        @Override
        public void authClient(String clientPkg, ServiceCallback callback) throws RemoteException {
            Parcel data = start();
            end(data, clientPkg, callback);
            // No result is read; the reply is only checked for an exception and then recycled.
            call(TRANSACTION_AUTH_CLIENT, data).recycle();
        }

        @Override
        public QihooAccount[] getAccounts(String clientPkg, ServiceCallback callback) throws RemoteException {
            Parcel data = start();
            end(data, clientPkg, callback);
            Parcel reply = call(TRANSACTION_GET_ACCOUNTS, data);
            QihooAccount[] accounts = reply.createTypedArray(QihooAccount.CREATOR);
            reply.recycle();
            return accounts;
        }

        @Override
        public void addAccount(Bundle args, String clientPkg, ServiceCallback callback) throws RemoteException {
            Parcel data = start();
            data.writeBundle(args);
            end(data, clientPkg, callback);
            call(TRANSACTION_ADD_ACCOUNT, data).recycle();
        }

        @Override
        public void removeAccount(QihooAccount account, String clientPkg, ServiceCallback callback)
                throws RemoteException {
            Parcel data = start(account);
            end(data, clientPkg, callback);
            call(TRANSACTION_REMOVE_ACCOUNT, data).recycle();
        }

        @Override
        public boolean attachAccount(QihooAccount account, String clientPkg, ServiceCallback callback)
                throws RemoteException {
            return callBool(TRANSACTION_ATTACH_ACCOUNT, account, clientPkg, callback);
        }

        @Override
        public boolean detachAccount(QihooAccount account, String clientPkg, ServiceCallback callback)
                throws RemoteException {
            return callBool(TRANSACTION_DETACH_ACCOUNT, account, clientPkg, callback);
        }

        private boolean callBool(int code, QihooAccount account, String clientPkg, ServiceCallback callback)
                throws RemoteException {
            Parcel data = start(account);
            end(data, clientPkg, callback);
            Parcel reply = call(code, data);
            boolean done = reply.readInt() != 0;
            reply.recycle();
            return done;
        }

        @Override
        public String getUserData(QihooAccount account, String key, String clientPkg, ServiceCallback callback)
                throws RemoteException {
            Parcel data = start(account);
            data.writeString(key);
            end(data, clientPkg, callback);
            Parcel reply = call(TRANSACTION_GET_USER_DATA, data);
            String value = reply.readString();
            reply.recycle();
            return value;
        }

        @Override
        public void setUserData(QihooAccount account, String key, String value, String clientPkg,
                                ServiceCallback callback) throws RemoteException {
            Parcel data = start(account);
            data.writeString(key);
            data.writeString(value);
            end(data, clientPkg, callback);
            call(TRANSACTION_SET_USER_DATA, data).recycle();
        }
    }
}
