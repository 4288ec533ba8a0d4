package com.qihoo360.accounts.ui.register;

import android.os.Looper;
import android.view.View;

import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.store.LocalAccountStore;

/**
 * What a registration view needs from the screen that hosts it: config, store, input views,
 * callbacks and state queries.
 */
public interface RegisterViewHost {

    Looper getLooper();

    AccountConfig getAccountManager();

    boolean isVisible();

    void setState(int state);

    String getAccountName();

    View getEmailInput();

    View getPasswordInput();

    View getSubmitButton();

    LocalAccountStore getAccountInfo();

    void showProgress();

    StatusCallback getStatusCallback();

    ActionCallback getActionCallback();

    boolean isBusy();

    boolean isLoading();

    boolean isValid();

    View getTitleView();

    View getFooterView();

    View getContainer();

    View getCloseButton();

    void clearInput();

}
