/*
 * Declares the binder contract of the accounts service: the interface descriptor, eight
 * transaction codes numbered in a row from FIRST_CALL_TRANSACTION, and one method per code. Every
 * method takes the calling package and a ServiceCallback last. QihooServiceManagerStub implements
 * both the service side and a client proxy of it.
 */
package com.qihoo360.accounts;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The accounts service that apps share signed-in accounts through (a binder interface). */
public interface ResponseType extends IInterface {
    /**
     * Token written first into every request and checked by the stub; both ends must use the same
     * string.
     */
    String DESCRIPTOR = "com.qihoo360.accounts.IQihooAccountService";
    /**
     * The codes must stay consecutive and in this order, because the stub's range check and its
     * default branch rely on SET_USER_DATA being last.
     */
    int TRANSACTION_AUTH_CLIENT = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_GET_ACCOUNTS = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_ADD_ACCOUNT = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_REMOVE_ACCOUNT = IBinder.FIRST_CALL_TRANSACTION + 3;
    int TRANSACTION_ATTACH_ACCOUNT = IBinder.FIRST_CALL_TRANSACTION + 4;
    int TRANSACTION_DETACH_ACCOUNT = IBinder.FIRST_CALL_TRANSACTION + 5;
    int TRANSACTION_GET_USER_DATA = IBinder.FIRST_CALL_TRANSACTION + 6;
    int TRANSACTION_SET_USER_DATA = IBinder.FIRST_CALL_TRANSACTION + 7;

    void authClient(String clientPkg, ServiceCallback callback) throws RemoteException;

    QihooAccount[] getAccounts(String clientPkg, ServiceCallback callback) throws RemoteException;

    void addAccount(Bundle args, String clientPkg, ServiceCallback callback) throws RemoteException;

    void removeAccount(QihooAccount account, String clientPkg, ServiceCallback callback) throws RemoteException;

    boolean attachAccount(QihooAccount account, String clientPkg, ServiceCallback callback) throws RemoteException;

    boolean detachAccount(QihooAccount account, String clientPkg, ServiceCallback callback) throws RemoteException;

    String getUserData(QihooAccount account, String key, String clientPkg, ServiceCallback callback)
            throws RemoteException;

    void setUserData(QihooAccount account, String key, String value, String clientPkg, ServiceCallback callback)
            throws RemoteException;
}
