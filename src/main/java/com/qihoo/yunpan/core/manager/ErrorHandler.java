/*
 * Maps API failures to handling results and, for error 2006, logs in again once more than 300000
 * ms have passed since the last successful relogin. Error 2008 notifies the SessionExpiryListener
 * and yields 1004. Error 9999 is forwarded to the node manager and yields 1000. Any other code
 * yields 1002. Once shutdown has been called, handle does nothing and returns 1000. checkException
 * separately turns I/O failures into coded ErrorCodeExceptions.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.api.ApiErrors;
import com.qihoo.yunpan.core.api2.UserApi;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ErrorCodeException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.phone.activity.AppComponents;

import java.io.FileNotFoundException;
import java.io.IOError;
import java.io.IOException;

import lombok.SneakyThrows;

public class ErrorHandler implements Startable {
    private static final int RELOGIN_INTERVAL_MS = 300000;
    public static final int RELOGIN_TIMEOUT_MS = 20000;
    public static final int ACTION_DEFAULT = 1000;
    public static final int ACTION_RELOGIN_OK = 1001;
    public static final int ACTION_FAILED = 1002;
    public static final int ACTION_RELOGIN_FAILED = 1003;
    public static final int ACTION_NETWORK_ERROR = 1004;
    private boolean stopped = false;
    /**
     * Static, so relogin attempts are serialized across all ErrorHandler instances, not just this
     * one.
     */
    private static final Object lock = new Object();
    /**
     * -1 makes the first 2006 always attempt a login, since now minus -1 exceeds 300000.
     */
    private long lastReloginTime = -1;
    private int lastReloginResult = -1;
    private SessionExpiryListener callback;
    private AppComponents session;

    public ErrorHandler(AppComponents session, SessionExpiryListener callback) {
        this.callback = callback;
        this.session = session;
    }

    public int handle(Throwable ex) {
        int result = 1000;
        // Handling happens only before shutdown is called.
        if (!isShutdown()) {
            switch (ApiErrors.getErrorCode(ex)) {
                case 2006:
                    result = handleAutoLogin(ex);
                    break;
                case 2008:
                    result = handleConnectError(ex);
                    break;
                case 9999:
                    AppHub.getInstance().getNodeManager().dispatch(65994757, ex);
                    break;
                default:
                    result = ACTION_FAILED;
                    break;
            }
        }
        return result;
    }

    private int handleConnectError(Throwable ex) {
        Logger.debug("eventf", "## 处理2008");
        this.callback.onSessionExpired();
        return 1004;
    }

    private int handleAutoLogin(Throwable ex) {
        synchronized (lock) {
            Logger.debug("eventf", "## 处理2006");
            // Only a success updates lastReloginTime, so a failed login is retried on the next
            // call. Example: success at t, a call at t+100000 is skipped and returns the stored
            // 1001, and a call at t+300001 logs in again.
            if (System.currentTimeMillis() - this.lastReloginTime > 300000) {
                try {
                    UserApi.loginWithRetry(this.session.user);
                    this.session.taskHelper.accessLastLoginTime(System.currentTimeMillis());
                    this.session.user.save(this.session.preferences);
                    // Time and result are recorded only after login, timestamp update and save all
                    // succeed. An exception in any of them counts as failure.
                    this.lastReloginTime = System.currentTimeMillis();
                    this.lastReloginResult = ACTION_RELOGIN_OK;
                    Logger.logThreadFlag("eventf", "处理2006成功，自动登录。: " + this.session.user.username, true);
                } catch (Throwable ex2) {
                    if (ApiErrors.getErrorCode(ex2) == 2008) {
                        // A connect error during relogin is treated as 2008 and returns 1004
                        // without changing lastReloginResult.
                        return handleConnectError(ex2);
                    }
                    // A failure stores ACTION_FAILED (1002), not ACTION_RELOGIN_FAILED.
                    this.lastReloginResult = ACTION_FAILED;
                    Logger.logWithThread("eventf", "处理2006出错，无法自动登录: " + this.session.user.username, ex2, true);
                }
            } else {
                Logger.logThreadFlag("eventf", "自动跳过2006， 上次登录 " + (System.currentTimeMillis() - this.lastReloginTime) + "ms 前, 处理结果 " + this.lastReloginResult, true);
            }
            return this.lastReloginResult;
        }
    }

    /**
     * Returns ex itself when it already is an ApiException; otherwise it wraps ex.
     */
    public static ApiException wrap(Throwable ex) {
        return ex instanceof ApiException ? (ApiException) ex : new ApiException(ex);
    }

    @Override
    public void shutdown() {
        this.stopped = true;
    }

    @Override
    public boolean isShutdown() {
        return this.stopped;
    }

    @Override
    public void release() {
    }

    /**
     * SneakyThrows lets a checked Throwable be rethrown without declaring it.
     */
    @SneakyThrows
    public static void checkException(Throwable ex, boolean raiseWhenUnknown) {
        int error = 130;
        if (ex != null) {
            if (!(ex instanceof IOError)) {
                if (ex instanceof FileNotFoundException) {
                    error = 120;
                } else if (ex instanceof IOException) {
                    boolean storageReady = com.qihoo.yunpan.core.util.SystemUtil.isSdCardMounted();
                    if (!storageReady) {
                        error = 115;
                    } else if (ex.getMessage() != null && ex.getMessage().contains("ENOSPC")) {
                        error = 110;
                    }
                } else {
                    error = 0;
                }
            }
            if (error != 0) {
                throw new ErrorCodeException(error, null, ex);
            }
            if (raiseWhenUnknown) {
                throw ex;
            }
        }
    }
}
