/*
 * Binder endpoint that authorizes client apps and serves account reads and writes from the
 * AccountsModel store. authClient checks the caller's package and signature and records a CertInfo
 * per package in the blacklist map. Every data method refuses while the stop file exists, then
 * checkPermission checks that map for the flags the operation needs before the store is touched.
 * Approved packages are queued to the handler for registerPackage, whose server reply replaces the
 * entry; the map is kept as a JSON array in the files directory and loaded at construction.
 */
package com.qihoo360.accounts.sso.svc.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.QihooServiceManagerStub;
import com.qihoo360.accounts.ServiceCallback;
import com.qihoo360.accounts.operations.AuthTaskLauncher;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.response.AuthServerInfo;
import com.qihoo360.accounts.codec.CertUtils;
import com.qihoo360.accounts.codec.PackageUtils;
import com.qihoo360.accounts.codec.ServiceFlagUtils;
import com.qihoo360.accounts.codec.StreamUtils;
import com.qihoo360.accounts.codec.StringUtils;
import com.qihoo360.accounts.sso.signature.CertInfo;
import com.qihoo360.accounts.sso.signature.SignatureVerifier;
import com.qihoo360.accounts.sso.svc.ServiceConfig;
import com.qihoo360.accounts.sso.svc.store.AccountsModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServiceManagerService extends QihooServiceManagerStub {

    @SuppressWarnings("unused")
    private static final String TAG = "ACCOUNT.QihooServiceManagerService";

    static final int MSG_BLACKLIST_UPDATE = 1;

    /**
     * Longest value setUserData accepts, in chars; a 129-character value is answered with code
     * 20018 and not stored.
     */
    private static final int MAX_VALUE_LENGTH = 128;

    final Context context;

    /**
     * Maps package name to the CertInfo from the last auth; kind one or entries without flag B are
     * denied by checkPermission. This map is reached from binder threads and the handler thread
     * and is wrapped as a synchronized map.
     */
    final Map<String, CertInfo> blacklist;

    private final PackageManager packageManager;

    /**
     * Resolved once at construction; checkNotDisabled tests whether it exists on each data call,
     * so creating or deleting the file takes effect at once.
     */
    private final File disabledMarker;

    /**
     * Created with the looper of the thread that builds this object, so registerPackage runs there
     * rather than on the binder thread that called authClient.
     */
    private final Handler handler = new MessageHandler(this);

    AccountsModel store;

    ServiceManagerService(Context context, AccountsModel store) {
        this.context = context;
        this.store = store;
        packageManager = context.getPackageManager();
        // The wrapper synchronizes single get and put calls; iteration still needs the map's own
        // lock, which saveBlacklist takes.
        blacklist = Collections.synchronizedMap(loadBlacklist(this.context));
        disabledMarker = ServiceFlagUtils.getStopFile(this.context);
    }

    /**
     * Called from AccountServiceImpl.release when the service stops, saving entries authClient
     * added, which it does not write itself.
     */
    public final void persistBlacklist() {
        saveBlacklist(context, blacklist);
    }

    @Override
    public void authClient(final String clientPkg, final ServiceCallback callback)
            throws RemoteException {

        // Matches this process's uid only for in-process calls, which get success with no checks.
        int callingUid = Binder.getCallingUid();
        if (Process.myUid() == callingUid) {
            // internal request, ignore it
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        } else if (!isCallerPackage(clientPkg)) {
            // bad package org, invalid request
            if (callback != null) {
                // Every rejection here uses type 10002 and code 20008; the message, when present,
                // carries a finer code (20019, 20020 or 20021).
                callback.onError(10002, 20008, null);
            }
            return;
        } else if (context.getPackageName().equals(clientPkg)) {
            // request from this app itself, ignore it
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        SignatureVerifier v = new SignatureVerifier(clientPkg);
        boolean pass = v.verifySignature(context);
        if (!pass) {
            // A failed signature stores a kind-one entry, which checkPermission later refuses.
            CertInfo cert = CertInfo.createKindOne(clientPkg);
            blacklist.put(clientPkg, cert);
            if (callback != null) {
                callback.onError(10002, 20008, Integer.toString(20019));
            }
            return;
        } else {
            CertInfo cert = v.getCertInfo();
            // Verified but lacking flag B: the package is stored as kind one, replacing any
            // earlier good entry.
            if (!cert.hasFlagB()) {
                cert = CertInfo.createKindOne(clientPkg);
                blacklist.put(clientPkg, cert);
                if (callback != null) {
                    callback.onError(10002, 20008, Integer.toString(20020));
                }
                return;
            } else {
                // An earlier entry without flag B, such as a kind-one entry from a failed auth,
                // blocks success with 20021 and is not overwritten; otherwise the new CertInfo is
                // stored. Both branches still queue registration, whose reply may replace the
                // entry.
                CertInfo oldCert = blacklist.get(clientPkg);
                if (oldCert != null && !oldCert.hasFlagB()) {
                    if (callback != null) {
                        callback.onError(10002, 20008, Integer.toString(20021));
                    }
                } else {
                    blacklist.put(clientPkg, v.getCertInfo());
                    // success callback
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
                // register in background
                handler.obtainMessage(MSG_BLACKLIST_UPDATE, clientPkg)
                        .sendToTarget();
            }
        }
    }

    @Override
    public QihooAccount[] getAccounts(String clientPkg, ServiceCallback callback) {
        // Throws IllegalStateException while the stop file exists, before any permission check or
        // callback.
        checkNotDisabled();
        final int callingUid = Binder.getCallingUid();
        // Flag 4 asks for read permission; checkPermission throws SecurityException on denial, so
        // the store is reached only for an allowed caller.
        checkPermission(clientPkg, callingUid, 4, callback);
        return store.getAccounts(clientPkg);
    }

    @Override
    public void addAccount(Bundle args, String clientPkg, ServiceCallback callback) {
        throw new RuntimeException("The interface:addAccount without implementation, not available!");
    }

    @Override
    public void removeAccount(QihooAccount account, String clientPkg,
                  ServiceCallback callback) {
        checkNotDisabled();
        final int callingUid = Binder.getCallingUid();
        // Flag 8 asks for write permission, as in attachAccount, detachAccount and setUserData.
        checkPermission(clientPkg, callingUid, 8, callback);
        store.removeAccount(account);
    }

    @Override
    public boolean attachAccount(QihooAccount account,
                     String clientPkg, ServiceCallback callback) {
        checkNotDisabled();
        final int callingUid = Binder.getCallingUid();
        checkPermission(clientPkg, callingUid, 8, callback);
        return store.addAccount(account, clientPkg);
    }

    @Override
    public boolean detachAccount(QihooAccount account,
                     String clientPkg, ServiceCallback callback) {
        checkNotDisabled();
        final int callingUid = Binder.getCallingUid();
        checkPermission(clientPkg, callingUid, 8, callback);
        return store.unbindPackage(account, clientPkg);
    }

    @Override
    public String getUserData(QihooAccount account, String key,
                    String clientPkg, ServiceCallback callback) {
        checkNotDisabled();
        final int callingUid = Binder.getCallingUid();
        checkPermission(clientPkg, callingUid, 4, callback);
        // An empty or null key is reported to the callback as 20015 and null is returned; with no
        // callback an IllegalArgumentException is thrown instead.
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                this.notifyCallback(callback, 10002,
                        20015,
                        null);
            } else {
                throw new IllegalArgumentException("[getUserData] key is empty");
            }
            return null;
        }
        return store.getUserData(account, key);
    }

    @Override
    public void setUserData(QihooAccount account, String key,
                  String value, String clientPkg, ServiceCallback callback) {
        checkNotDisabled();
        final int callingUid = Binder.getCallingUid();
        checkPermission(clientPkg, callingUid, 8, callback);
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                this.notifyCallback(callback, 10002,
                        20015,
                        null);
            } else {
                throw new IllegalArgumentException("key is null!");
            }
            return;
        } else if (value != null && value.length() > MAX_VALUE_LENGTH) {
            if (callback != null) {
                this.notifyCallback(callback, 10002,
                        20018,
                        null);
            }
            return;
        }
        store.setUserData(account, key, value);
    }

    private final void checkNotDisabled() {
        if (disabledMarker != null && disabledMarker.exists()) {
            throw new IllegalStateException("disabled service do nothing");
        }
    }

    /**
     * True only when clientPkg equals, ignoring case, one of the packages the system lists for the
     * calling uid; an empty name or a uid with no packages gives false. The do-while(false) lets
     * each failed check break to the single return.
     */
    private final boolean isCallerPackage(String clientPkg) {
        boolean ret = false;
        do {
            if (TextUtils.isEmpty(clientPkg)) {
                break;
            }

            final int callingUid = Binder.getCallingUid();
            final String[] pkgs = packageManager.getPackagesForUid(callingUid);
            if (pkgs == null || pkgs.length <= 0) {
                // app client miss uid
                break;
            }

            for (int i = 0; i < pkgs.length; i++) {
                if (clientPkg.equalsIgnoreCase(pkgs[i])) {
                    ret = true;
                    break;
                }
            }

        } while (false);
        return ret;
    }

    // flags: 4 needs read permission, 8 needs write permission
    private final void checkPermission(String clientPkg, int callingUid, int flags,
                                       ServiceCallback callback) {
        if (Process.myUid() == callingUid) {
            // internal request, ignore it
            return;
        }

        // A package name not owned by the caller's uid is refused even if it holds a good entry,
        // so an app cannot use another app's grant.
        if (!isCallerPackage(clientPkg)) {
            // bad package org, invalid request
            if (callback != null) {
                this.notifyCallback(callback, 10002, 20008,
                        null);
            }
            throw new SecurityException("Invalid package");
        } else if (context.getPackageName().equals(clientPkg)) {
            // request from this app itself, ignore it
            return;
        }

        // Checks run in order: no entry (20007), kind one (20008), no flag B (20009), then flag C
        // for bit 4 (20010) and flag D for bit 8 (20011). Each denial notifies the callback if
        // any, then throws SecurityException. Example: an entry with B and C but not D passes
        // getAccounts (4) but fails removeAccount (8) with 20011.
        CertInfo info = blacklist.get(clientPkg);
        if (info == null) {
            if (callback != null) {
                this.notifyCallback(callback, 10002, 20007,
                        null);
            }
            throw new SecurityException("Need auth client");
        } else if (info.isKindOne()) {
            if (callback != null) {
                this.notifyCallback(callback, 10002, 20008,
                        null);
            }
            throw new SecurityException("Permission Deny: Invalid client app");
        } else if (!info.hasFlagB()) {
            if (callback != null) {
                this.notifyCallback(callback, 10002,
                        20009,
                        null);
            }
            throw new SecurityException("Permission Deny: Need client permission");
        }

        if ((flags & 4) != 0) {
            if (!info.hasFlagC()) {
                if (callback != null) {
                    this.notifyCallback(callback, 10002,
                            20010,
                            null);
                }
                throw new SecurityException("Permission Deny: Need read permission");
            }
        }

        if ((flags & 8) != 0) {
            if (!info.hasFlagD()) {
                if (callback != null) {
                    this.notifyCallback(callback, 10002,
                            20011,
                            null);
                }
                throw new SecurityException("Permission Deny: Need write permission");
            }
        }
    }

    /**
     * A RemoteException from the callback is swallowed, so the caller still gets the
     * SecurityException thrown after this notice.
     */
    private final void notifyCallback(ServiceCallback callback, int type,
                                      int code, String message) {
        try {
            callback.onError(type, code, message);
        } catch (RemoteException ignore) {
        }
    }

    /**
     * Runs on the handler's thread after authClient approves or blocks a package; a blank name is
     * ignored.
     */
    final void registerPackage(String clientPkg) {
        if (StringUtils.isBlank(clientPkg)) {
            return;
        }

        String appId = ServiceConfig.getClientId();
        String appKey = ServiceConfig.getClientSecret();
        String appSig = ServiceConfig.getClientSignature();
        // Keys come from ServiceConfig.initAuth or storeAuthKeys; if any is blank this throws on
        // the handler's thread.
        if (StringUtils.isBlank(appId) || StringUtils.isBlank(appKey) || StringUtils.isBlank(appSig)) {
            throw new IllegalArgumentException("Empty auth keys");
        }

        AccountConfig request = new AccountConfig(appId, appKey, appSig);
        List<AuthServerInfo> params = new ArrayList<AuthServerInfo>();
        AuthServerInfo entry = new AuthServerInfo();
        // Only the first signature hash is sent; a package with no hashes gets a kind-one entry
        // instead of a server request.
        String[] sigs = CertUtils.getSignatureHashes(context, clientPkg);
        if (sigs != null && sigs.length > 0) {
            entry.sig = sigs[0];
            // String.hashCode of the package name; BlacklistCallback accepts the reply only when
            // its first item has this same id.
            entry.id = clientPkg.hashCode();
            entry.pkg = clientPkg;
            try {
                // If the package is not found, ver stays unset and the request is still sent.
                PackageInfo info = PackageUtils.getPackageInfo(context.getPackageManager(), clientPkg, 0);
                entry.ver = Integer.toString(info.versionCode);
            } catch (PackageManager.NameNotFoundException ignore) {
            }

            params.add(entry);
            BlacklistCallback callback = new BlacklistCallback(this, entry);
            AuthTaskLauncher launcher = new AuthTaskLauncher(context, request,
                    callback);
            launcher.startRequest(AuthServerInfo.listToJson(params));
        } else {
            CertInfo cert = CertInfo.createKindOne(clientPkg);
            blacklist.put(clientPkg, cert);
        }
    }

    // load auth info
    private final HashMap<String, CertInfo> loadBlacklist(Context appCtx) {
        HashMap<String, CertInfo> blacklist = new HashMap<String, CertInfo>();

        // Same path saveBlacklist writes; with no file the map starts empty, so every client must
        // authenticate again.
        File file = new File(ServiceFlagUtils.getFilesDirPath(appCtx) + "/qihoo360_accounts_client_blacklist.dat");
        if (!file.exists()) {
            return blacklist;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Bytes are decoded with the platform default charset, matching getBytes() in
            // saveBlacklist.
            byte[] data = new byte[fis.available()];
            fis.read(data);
            String dataStr = new String(data);

            // On a read or parse error, rows already added are kept and the rest dropped, since
            // the catch blocks fall through to return the partly filled map.
            JSONArray array = new JSONArray(dataStr);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject obj = array.getJSONObject(i);
                BlacklistEntry be = BlacklistEntry.fromJson(obj);
                CertInfo cert = new CertInfo(be.id, be.flag, be.values,
                        be.body);
                blacklist.put(be.packageName, cert);
            }
        } catch (IOException ignore) {
        } catch (JSONException ignore) {
        } finally {
            StreamUtils.closeQuietly(fis);
        }
        return blacklist;
    }

    // save auth info
    final void saveBlacklist(Context appCtx,
                                     Map<String, CertInfo> blacklist) {
        List<BlacklistEntry> entries = new ArrayList<BlacklistEntry>();
        // Entries are copied under the map's lock, which iterating a synchronized map needs; JSON
        // building and the file write run without it.
        synchronized (blacklist) {
        Iterator<String> iter = blacklist.keySet().iterator();
        while (iter.hasNext()) {
            String packageName = iter.next();
            CertInfo cert = blacklist.get(packageName);
            BlacklistEntry entry = new BlacklistEntry();
            entry.packageName = packageName;
            entry.id = cert.getHash();
            entry.flag = cert.getFlags();
            entry.values = cert.getLevel();
            entry.body = cert.getValue();
            entries.add(entry);
        }
        }

        JSONArray jsonArray = new JSONArray();
        for (BlacklistEntry entry : entries) {
            jsonArray.put(entry.toJson());
        }

        File file = new File(ServiceFlagUtils.getFilesDirPath(appCtx) + "/qihoo360_accounts_client_blacklist.dat");
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates the file; an IOException is ignored, which can leave it
            // empty or partly written.
            fos = new FileOutputStream(file);
            fos.write(jsonArray.toString().getBytes());
            fos.flush();
        } catch (IOException ignore) {
        } finally {
            StreamUtils.closeQuietly(fos);
        }
    }

}
