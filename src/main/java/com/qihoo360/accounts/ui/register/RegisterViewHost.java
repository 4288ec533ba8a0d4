/*
 * Contract the register, login and find-password views use to reach their container. It supplies a
 * looper, account configuration and local account store, and reports which sign-in options are
 * enabled. It also hands out the sibling page views, switches pages, shows progress and finishes
 * the activity.
 */
package com.qihoo360.accounts.ui.register;

import android.os.Looper;
import android.view.View;

import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.store.LocalAccountStore;

public interface RegisterViewHost {

    Looper getLooper();

    AccountConfig getAccountConfig();

    boolean isEmailEnabled();

    void showPage(int page);

    String getAccountName();

    View getDownSmsView();

    View getDownSmsCaptchaView();

    View getEmailActiveView();

    LocalAccountStore getAccountStore();

    void showProgress();

    /**
     * Gives the status and action callbacks defined in this package.
     */
    StatusCallback getStatusCallback();

    ActionCallback getActionCallback();

    boolean isMobileAuthAvailable();

    boolean isEmailTypeEnabled();

    boolean isMobileEnabled();

    View getFindPwdByMobileCaptchaView();

    View getFindPwdByMobileView();

    View getFindPwdByMobileSavePwdView();

    View getLoginView();

    void finishActivity();

}
