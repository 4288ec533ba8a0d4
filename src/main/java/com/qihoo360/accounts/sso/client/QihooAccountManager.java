/*
 * Binds to an account service, then relays add, remove, delete, read and user-data calls to it
 * over binder. Construction posts MSG_INIT to the main-looper handler. Cached service packages are
 * then signature-checked, reported to the auth server, and MSG_CONNECT binds either the earliest
 * pending service or the built-in one. Connection then moves from MSG_CONNECTED through authClient
 * registration to MSG_RESULT or MSG_ERROR, and the outcome reaches the ConnectionListener on the
 * caller's looper. While remoteService is unset, account methods return false or null; once it is
 * set, a RemoteException is rethrown as RuntimeException.
 */
package com.qihoo360.accounts.sso.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.ResponseType;
import com.qihoo360.accounts.QihooServiceManagerStub;
import com.qihoo360.accounts.operations.RefreshUserRequest;
import com.qihoo360.accounts.operations.ResultCallback;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.response.AuthServerInfo;
import com.qihoo360.accounts.api.response.ItemEntry;
import com.qihoo360.accounts.codec.CertUtils;
import com.qihoo360.accounts.sso.signature.CertInfo;
import com.qihoo360.accounts.sso.signature.SignatureVerifier;
import com.qihoo360.accounts.sso.cache.AuthStore;
import com.qihoo360.accounts.sso.cache.CsAuthEntry;
import com.qihoo360.accounts.sso.cache.QihooServicesCache;
import com.qihoo360.accounts.sso.cache.ServiceDesc;
import com.qihoo360.accounts.sso.cache.RegisteredService;
import com.qihoo360.accounts.sso.svc.ServiceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 账户管理器
 * <p>可以增加、删除、获取账号，以及操作账号</p>
 */
public class QihooAccountManager {
    private static final String TAG = "ACCOUNT.QihooAccountManager";

    /**
     * ManagerHandler dispatches on these codes, so they only need to differ from one another.
     */
    static final int MSG_CONNECT = 1;
    static final int MSG_CONNECTED = 11;
    static final int MSG_DISCONNECTED = 12;
    static final int MSG_INIT = 21;
    static final int MSG_BIND = 22;
    static final int MSG_ERROR = 23;
    static final int MSG_RESULT = 24;

    /**
     * These codes go to CallbackHandler, a separate handler, so reusing the value 1 does not clash
     * with MSG_CONNECT. With CALLBACK_ERROR, arg1 is 20013 for a failed bind or registration
     * error, 20014 when the binder yields no interface, and 20022 when authClient throws.
     */
    static final int CALLBACK_CONNECT = 1;
    static final int CALLBACK_DISCONNECT = 2;
    static final int CALLBACK_ERROR = 3;

    /** 上下文 */
    final Context context;

    /**
     * Holds only the most recent refresh request, because syncAccounts overwrites it for each
     * account.
     */
    private RefreshUserRequest syncRequest;
    /** 绑定 */
    boolean bound;
    /** 远程服务引用*/
    private ResponseType remoteService;
    /** 已校验的服务, 以包名hash为键*/
    HashMap<Integer, RegisteredService<ServiceDesc>> servicesByHash;
    /** 未认证的服务*/
    private List<RegisteredService<ServiceDesc>> pendingServices;
    /** 绑定连接器 */
    private final ServiceConnection serviceConnection = new ManagerServiceConnection(this);
    /** 已认证包*/
    private final Map<String, CsAuthEntry> loadedPackages = new HashMap<>();
    /** 账号事件监听 */
    private final AccountEventListener eventListener = new AccountEventHandler(this);
    /** 账号加载结果回调 */
    final ResultCallback accountLoadListener = new AccountLoadListener(this);
    /**
     * Passed to authClient in registerCallback. Its replies post MSG_RESULT or MSG_ERROR to
     * handler.
     */
    private final RemoteCallback operationCallback = new OperationCallback(this);

    /** 连接事件响应回调 */
    final ConnectionListener listener;
    /** 登录相关 */
    final AccountConfig clientInfo;
    /** 缓存服务列表*/
    private final QihooServicesCache packageRegistry;
    /** 账号事件监视器 */
    private final AccountEventMonitor eventMonitor;
    /** BIND服务Intent*/
    private final Intent serviceIntent;
    /**
     * 结果回调
     *<br>1. 连接<br>
     *<br>2. 断开连接<br>
     *<br>3. 异常<br>
     */
    private final CallbackHandler callbackHandler;
    /** 命令定义
     *<br>1. 连接<br>
     *<br>11. 服务连接成功<br>
     *<br>12. 服务断开连接<br>
     *<br>21. 加载服务列表<br>
     *<br>22. 绑定完成<br>
     *<br>23. 绑定失败<br>
     *<br>24. 远程调用服务成功<br>
     */
    final ManagerHandler handler;

    /**
     * 账号管理器构造函数。
     * @param context
     * @param connectionListener
     * @param connectionLooper connectionListener回调Looper
     * @param clientId
     * @param clientSecret
     * @param clientSignature
     */
    public QihooAccountManager(Context context, ConnectionListener connectionListener, Looper connectionLooper,
                               String clientId, String clientSecret, String clientSignature)
    {
        // The application context is stored, so the manager does not keep a caller's Activity
        // alive.
        this.context = context.getApplicationContext();

        this.listener = connectionListener;

        clientInfo = new AccountConfig(clientId, clientSecret, clientSignature);

        packageRegistry = new QihooServicesCache(this.context);

        eventMonitor = new AccountEventMonitor(this.context, eventListener);

        serviceIntent = new Intent("com.qihoo360.accounts.action.START_SERVICE");
        serviceIntent.putExtra("sdk_version", 1);

        // Listener callbacks run on connectionLooper, while every internal step below runs on the
        // main looper.
        callbackHandler = new CallbackHandler(this, connectionLooper);

        handler = new ManagerHandler(this, this.context.getMainLooper());

        // isConnectable returns true, so construction posts MSG_INIT and verification happens
        // before any bind. The auth store is loaded before the message is posted, so
        // collectServices sees which packages are already authorised.
        boolean connectable = isConnectable();
        // loadedPackages is filled before MSG_INIT is posted, so collectServices sees which
        // packages are already authorised.
        AuthStore.load(this.context, loadedPackages);
        if (connectable) {
            handler.obtainMessage(MSG_INIT).sendToTarget();
        } else {
            handler.obtainMessage(MSG_CONNECT).sendToTarget();
        }
    }

    /** 广播异步操作取消. */
    public static final void sendOperationCanceled(Context context, long requestSn) {
        // Static, so it needs no manager instance. Receivers read the serial from the request_sn
        // extra.
        Intent intent = new Intent("com.qihoo360.accounts.action.OPERATION_CANCELED");
        intent.putExtra("request_sn", requestSn);
        context.sendBroadcast(intent);
    }

    /** 重新连接. */
    public final void reconnect() {
    	// Dropping any queued MSG_CONNECT first means repeated calls leave one pending attempt.
    	// bindService does nothing while bound is true, so reconnecting has an effect only after a
    	// failure or a disconnect.
    	handler.removeMessages(MSG_CONNECT);
    	handler.obtainMessage(MSG_CONNECT).sendToTarget();
    }

    /** 释放资源. */
    public final void release() {
        // unbindService clears remoteService, so after release the account methods return false or
        // null without calling the service.
        unbindService();
        eventMonitor.stop();
        packageRegistry.unregister();
    }

    /** @return 返回已登录账号, 为空或者长度为0表示没有登录账号 */
    public QihooAccount[] getAccounts() {
        // Passing true also starts a server refresh for each account. Each refresh may later call
        // addAccount through LoginCallback.
        return loadAccounts(true);
    }

    /**
     * @param accounts
     * @return 过滤有效账号
     */
    public static QihooAccount[] filterValid(QihooAccount[] accounts) {
        // Null or empty input is returned as is; otherwise a new array is built. For example,
        // [valid, invalid, valid] becomes two accounts.
        if (accounts != null && accounts.length > 0) {
            ArrayList<QihooAccount> list = new ArrayList<>();
            for (QihooAccount a : accounts) {
                if (!a.isInvalid()) {
                    list.add(a);
                }
            }
            accounts = list.toArray(new QihooAccount[list.size()]);
        }
        return accounts;
    }

    /**
     * 添加账号
     * @param account
     * @return 是否添加成功
     * @throws IllegalArgumentException if account is null.
     */
    public boolean addAccount(QihooAccount account) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        // The host's account store is told of the add before the remote call, even when the
        // service is not bound or the add fails.
        if (ServiceConfig.accountStore != null)
            ServiceConfig.accountStore.addAccount(context, account);

        boolean result = false;
        if (remoteService != null) {
            try {
                // Uses this app's package name. addAccountForPackage sends the caller's name
                // instead and leaves the host store alone.
                result = remoteService.attachAccount(account, context.getPackageName(), null);
            } catch (RemoteException e) {
            	throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * 在指定包名特定环境下添加账号
     * @param account
     * @param packageName
     * @return 是否添加成功
     * @throws IllegalArgumentException if account is null or packageName is empty.
     */
    public boolean addAccountForPackage(QihooAccount account, String packageName) {
        if (account == null || TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("account is null or packageName is empty");
        }

        boolean result = false;
        if (remoteService != null) {
            try {
                result = remoteService.attachAccount(account, packageName, null);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * 删除账号
     * @param account
     * @return 是否删除成功
     * @throws IllegalArgumentException if account is null.
     */
    public boolean removeAccount(QihooAccount account) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        // The host's account store is told of the removal before the remote call, whatever the
        // remote result.
        if (ServiceConfig.accountStore != null)
            ServiceConfig.accountStore.removeAccount(context, account);

        boolean result = false;
        if (remoteService != null) {
            try {
                // Only detaches the account for this package. deleteAccount removes it from the
                // service entirely and does not touch the host store.
                result = remoteService.detachAccount(account, context.getPackageName(), null);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * Removes the account from the accounts service altogether.
     * @param account
     * @throws IllegalArgumentException if account is null.
     */
    public final void deleteAccount(QihooAccount account) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        if (remoteService != null) {
            try {
                remoteService.removeAccount(account, context.getPackageName(), null);
            } catch (RemoteException e) {
            	throw new RuntimeException(e);
            }
        }
    }

    /**
     * 获取账号信息.
     * @param account
     * @param key
     * @return
     **/
    public String getAccountInfo(QihooAccount account, String key) {
        String result = null;
        if (remoteService != null) {
            try {
                result = remoteService.getUserData(account, key, context.getPackageName(), null);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * 设置账号信息.
     * @param account
     * @param key
     * @param payload
     */
    public void setAccountInfo(QihooAccount account, String key, String payload) {
        if (remoteService != null) {
            try {
                remoteService.setUserData(account, key, payload, context.getPackageName(), null);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    QihooAccount[] loadAccounts(boolean needSync) {
        QihooAccount[] list = null;
        if (remoteService != null) {
            try {
                // Duplicates are removed before any sync, so each refresh request targets a
                // distinct login name.
                list = remoteService.getAccounts(context.getPackageName(), null);
                list = removeDuplicates(list);
                if (needSync) {
                	syncAccounts(list);
                }
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return list;
    }

    /**
     * Keeps only the last occurrence of each loginName. An earlier duplicate is sent to
     * deleteAccount and left out. Example: logins [a, b, a] give [b, a].
     */
    private QihooAccount[] removeDuplicates(QihooAccount[] list) {
    	// j runs one past the end. Reaching that position means no later entry has the same
    	// loginName, so list[i] is kept. Reading the list this way can delete accounts on the
    	// service as a side effect, and a failure there propagates out of loadAccounts.
    	if (list != null && list.length > 0) {
    		ArrayList<QihooAccount> l = new ArrayList<>();
    		for (int i=0; i < list.length; i++) {
    			for (int j = i + 1; j <= list.length; j++) {
    				if (j > (list.length - 1)) {
    					l.add(list[i]);
    					break;
    				}
    				if (list[j].loginName.equals(list[i].loginName)) {
    					deleteAccount(list[i]);
    					break;
    				}
    			}
    		}
    		return l.toArray(new QihooAccount[l.size()]);
    	}
    	return list;
    }

    /** 是否先校验服务列表. */
    private static boolean isConnectable() {
        // Returning true makes selectService choose among pendingServices instead of the full
        // cached list.
        return true;
    }

    /** 是否在连接后注册回调. */
    private static boolean isBindingReady() {
        // Returning true makes a fresh connection register its callback before the listener hears
        // onConnected.
        return true;
    }

    /** 加载服务. */
    final void loadPackages() {
        // When the cache has no services, verification is skipped and the two service collections
        // stay null. selectService then returns null, and the built-in service is bound.
        List<RegisteredService<ServiceDesc>> services = packageRegistry.getServices();
        if (services != null && services.size() > 0) {
            new LoadAccountsTask(this, services).execute();
        } else {
            handler.obtainMessage(MSG_CONNECT).sendToTarget();
        }
    }

    /** 筛选已校验签名的服务. */
    final void collectServices(List<RegisteredService<ServiceDesc>> services) {
        // Both collections are rebuilt on each call. servicesByHash is keyed by package-name hash,
        // so two packages with equal hashes keep the later one.
        this.pendingServices = new ArrayList<>();
        this.servicesByHash = new HashMap<>();
        for (int i = 0; i < services.size(); i++) {
            RegisteredService<ServiceDesc> entry = services.get(i);
            String packageName = entry.component.getPackageName();
            SignatureVerifier signature =
                    new SignatureVerifier(packageName);
            // A package counts only when its signature verifies and its certificate has flag A.
            // pendingServices further limits this to packages that have no saved auth entry.
            if (signature.verifySignature(context) && signature.getCertInfo().hasFlagA()) {
                servicesByHash.put(packageName.hashCode(), entry);
                if (!loadedPackages.containsKey(packageName)) {
                    pendingServices.add(entry);
                }
            }
        }
    }

    /** 绑定服务. */
    private final void bindService() {
        if (!bound) {
            // Because componentName starts null, selectService is always consulted. If it returns
            // null, the AccountService inside this app is used.
            ComponentName componentName = null;
            if (componentName == null) {
                componentName = selectService();
            }
            if (componentName == null) {
                componentName = new ComponentName(context.getPackageName(), "com.qihoo360.accounts.sso.svc.AccountService");
            }
            serviceIntent.setComponent(componentName);
            boolean flag = false;
            try {
                // A thrown exception counts as a failed bind. On failure, bound stays false, so a
                // later MSG_CONNECT can retry, and the listener gets error 20013.
                flag = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
            }
            if (!flag) {
                callbackHandler.obtainMessage(CALLBACK_ERROR, 20013, 0)
                        .sendToTarget();
            } else {
                bound = true;
            }
        }
    }

    /** 停止服务. */
    private final void unbindService() {
        if (bound) {
            // remoteService is cleared before unbinding, so account methods stop calling the
            // service immediately. Errors from unbindService are ignored.
            remoteService = null;
            bound = false;
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
            }
        }
    }

    /** 尝试绑定服务. */
    final void tryBindService() {
        try {
            bindService();
        } catch (Exception e) {
        }
    }

    /** 获取远程服务实例. */
    final void attachRemote(IBinder service) {
        try {
            remoteService = QihooServiceManagerStub.asInterface(service);
        } catch (Throwable e) {
        }
        // A null interface is reported as error 20014 and the connection goes no further.
        if (remoteService == null) {
            callbackHandler.obtainMessage(CALLBACK_ERROR, 20014, 0)
                    .sendToTarget();
        } else {
            if (isBindingReady()) {
                handler.obtainMessage(MSG_BIND).sendToTarget();
            } else {
                callbackHandler.obtainMessage(CALLBACK_CONNECT).sendToTarget();
            }
        }
    }

    /** 处理服务断开消息. */
    final void handleDisconnect() {
        // Resetting bound here lets a later reconnect bind again.
        unbindService();
        callbackHandler.obtainMessage(CALLBACK_DISCONNECT).sendToTarget();
    }

    /** 注册全局服务管理器的操作回调. */
    final void registerCallback() {
        if (remoteService != null) {
            try {
            	String packageName = context.getApplicationInfo().packageName;
                // The listener hears onConnected only after operationCallback reports success and
                // MSG_RESULT is handled.
                remoteService.authClient(packageName, operationCallback);
            } catch (RemoteException e) {
                callbackHandler.obtainMessage(CALLBACK_ERROR, 20022, 0)
                        .sendToTarget();
            }
        }
    }

    /** 通知连接完成. */
    final void requestConnect() {
        callbackHandler.obtainMessage(CALLBACK_CONNECT).sendToTarget();
    }

    /** 服务绑定失败. */
    final void reportBindError() {
        callbackHandler.obtainMessage(CALLBACK_ERROR, 20013, 0).sendToTarget();
    }

    /**
     * 连接服务选择策略：
     * <br>1. 取installTime最早的服务
     * <br>2. 否则取createTime最早的服务
     * <br>3. 否则取modifyTime最早的服务
     * <br>为空时由调用方使用内建服务
     * @return 返回服务名
     */
    private final ComponentName selectService() {
        // Returns null when the list is null or empty. A null result makes bindService fall back
        // to the built-in service.
        List<RegisteredService<ServiceDesc>> services = isConnectable()? pendingServices : packageRegistry.getServices();
        if (services == null || services.size() == 0) {
            return null;
        } else {
        	RegisteredService<ServiceDesc> earliestInstalled = null;
        	RegisteredService<ServiceDesc> earliestCreated = null;
        	RegisteredService<ServiceDesc> earliestModified = null;
        	ComponentName selected = null;
            for (RegisteredService<ServiceDesc> service : services) {
                // The first service seeds each of the three candidates. A later service replaces a
                // candidate only if its time is nonzero and either earlier or the holder's time is
                // zero. For example, install times [0, 5, 3] go 0 to 5 (the holder had 0) and then
                // to 3, so the third service wins.
                if (earliestInstalled == null) {
                    earliestInstalled = service;
                } else if (service.desc.installTime != 0L) {
                    if (service.desc.installTime < earliestInstalled.desc.installTime ||
                            earliestInstalled.desc.installTime == 0L) {
                        earliestInstalled = service;
                    }
                }
                if (earliestCreated == null) {
                    earliestCreated = service;
                } else if (service.desc.createTime != 0L) {
                    if (service.desc.createTime < earliestCreated.desc.createTime ||
                            earliestCreated.desc.createTime == 0L) {
                        earliestCreated = service;
                    }
                }
                if (earliestModified == null) {
                    earliestModified = service;
                } else if (service.desc.modifyTime != 0L) {
                    if (service.desc.modifyTime < earliestModified.desc.modifyTime ||
                            earliestModified.desc.modifyTime == 0L) {
                        earliestModified = service;
                    }
                }
            }
            // Install time is preferred, then creation time. If both are zero for the chosen
            // candidates, the modify-time candidate is used, which may be the first service if
            // every modify time is zero.
            if (earliestInstalled.desc.installTime != 0L) {
                selected = earliestInstalled.component;
            } else if (earliestCreated.desc.createTime != 0L) {
                selected = earliestCreated.component;
            } else {
                selected = earliestModified.component;
            }
            return selected;
        }
    }

    /**
     * 服务列表json序列化
     *  <br>元素{id, pkg, sig, ver}, 取包首个签名摘要
     * @return 返回序列化名单
     */
    String serializeServices(HashMap<Integer, RegisteredService<ServiceDesc>> services) {
        // Each element is keyed by the package-name hash. A package with no signature hashes is
        // left out, and only the first hash is sent as sig.
        Iterator<Integer> iterator = services.keySet().iterator();
        List<AuthServerInfo> result = new ArrayList<>();
        while (iterator.hasNext()) {
            int reference = iterator.next();
            RegisteredService<ServiceDesc> entry = services.get(reference);
            AuthServerInfo info = new AuthServerInfo();
            String[] signatures =
                    CertUtils.getSignatureHashes(context, entry.desc.packageName);

            if (signatures != null && signatures.length > 0) {
                info.sig = signatures[0];
                info.id = reference;
                info.pkg = entry.desc.packageName;
                info.ver = Integer.toString(entry.desc.version);
                result.add(info);
            }
        }
        return AuthServerInfo.listToJson(result);
    }

    /** 排除*/
    ArrayList<RegisteredService<ServiceDesc>> excludeServices(HashMap<Integer, RegisteredService<ServiceDesc>> locals, List<ItemEntry> remotes) {
        ArrayList<RegisteredService<ServiceDesc>> result = new ArrayList<>();
        // Entries with no matching remote item are kept, so an empty reply keeps every verified
        // service.
        for (Integer id : locals.keySet()) {
            RegisteredService<ServiceDesc> entry = locals.get(id);
            // 未被远程列表标记排除的包
            if (!isExcluded(entry, remotes)) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * 是否被远程列表排除
     * @param entry
     * @param remotes
     */
    private boolean isExcluded(RegisteredService<ServiceDesc> entry, List<ItemEntry> remotes) {
        boolean result = false;
        int hash = entry.desc.packageName.hashCode();
        // Only the first remote item whose id equals the package-name hash decides. That item
        // excludes the package when its CertInfo is of kind two; any other kind keeps it.
        for (int i = 0; i < remotes.size(); i++) {
            ItemEntry item = remotes.get(i);
            if (hash == item.id) {
                if (new CertInfo(item.id, item.flags, item.values, item.body).isKindTwo()) {
                    result = true;
                }
                break;
            }
        }
        return result;
    }

    /**
     * 刷新账号信息
     * @param accounts
     */
    private final void syncAccounts(QihooAccount[] accounts) {
    	if (accounts != null && accounts.length > 0) {
    		for (int i = 0; i < accounts.length; i++) {
    			// Each account gets its own request and LoginCallback, and results are delivered
    			// on the main looper.
    			syncRequest = new RefreshUserRequest(context, clientInfo, context.getMainLooper(),
    					new LoginCallback(this, accounts[i]));
				syncRequest.refresh(accounts[i].loginName, accounts[i].cookieQ, accounts[i].cookieT, null, null);
    		}
    	}
    }
}
