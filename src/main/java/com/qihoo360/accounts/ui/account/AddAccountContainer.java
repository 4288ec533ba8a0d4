/*
 * Implements RegisterViewHost by forwarding every call to the AddAccountActivity passed in, mostly
 * by reading its package-private fields at call time. The values returned therefore track later
 * changes in the activity. View getters return null until initViews has assigned them, and the
 * config and flags reflect the defaults until readIntentArgs has run.
 */
package com.qihoo360.accounts.ui.account;

import android.os.Looper;
import android.view.View;

import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.store.LocalAccountStore;
import com.qihoo360.accounts.ui.register.ActionCallback;
import com.qihoo360.accounts.ui.register.RegisterViewHost;
import com.qihoo360.accounts.ui.register.StatusCallback;

/**
 * Exposes the activity's state and views to the register views through RegisterViewHost.
 */
class AddAccountContainer
  implements RegisterViewHost
{
  final AddAccountActivity activity;

  AddAccountContainer(AddAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public StatusCallback getStatusCallback() {
    // The activity itself acts as both the status callback and the action callback, so results end
    // in its onSuccess, onLoginError, onResult and onError.
    return this.activity; } 
  @Override
  public ActionCallback getActionCallback() {
    return this.activity; } 
  /**
   * Finishes the whole activity.
   */
  @Override
  public void finishActivity() { this.activity.finish(); } 
  @Override
  public void showProgress() {
  } 
  @Override
  public Looper getLooper() { return this.activity.getMainLooper(); } 
  @Override
  public AccountConfig getAccountConfig() {
    return this.activity.clientAuth;
  }
  @Override
  public String getAccountName() {
    return this.activity.initUser; } 
  @Override
  public View getDownSmsView() {
    return this.activity.downSmsView; } 
  @Override
  public View getDownSmsCaptchaView() {
    return this.activity.downSmsCaptchaView; } 
  @Override
  public void showPage(int page) {
    // Goes through the activity's showPage, which for page 2 may come back here asking for page 3.
    this.activity.showPage(page);
  }
  @Override
  public LocalAccountStore getAccountStore() {
    return this.activity.accountStore; } 
  @Override
  public boolean isEmailTypeEnabled() { return this.activity.emailTypeEnabled; } 
  @Override
  public boolean isEmailEnabled() {
    return this.activity.emailEnabled;
  }
  @Override
  public boolean isMobileEnabled() {
    return this.activity.mobileEnabled; } 
  @Override
  public View getEmailActiveView() {
    return this.activity.emailActiveView; } 
  @Override
  public boolean isMobileAuthAvailable() {
    return this.activity.mobileAuthAvailable;
  }
  @Override
  public View getLoginView() {
    return this.activity.loginView; } 
  @Override
  public View getFindPwdByMobileCaptchaView() {
    return this.activity.findPwdByMobileCaptchaView; } 
  @Override
  public View getFindPwdByMobileSavePwdView() {
    return this.activity.findPwdByMobileSavePwdView;
  }
  @Override
  public View getFindPwdByMobileView()
  {
    return this.activity.findPwdByMobileView;
  }
}
