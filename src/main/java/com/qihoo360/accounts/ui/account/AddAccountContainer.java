package com.qihoo360.accounts.ui.account;

import android.os.Looper;
import android.view.View;

import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.store.LocalAccountStore;
import com.qihoo360.accounts.ui.register.ActionCallback;
import com.qihoo360.accounts.ui.register.RegisterViewHost;
import com.qihoo360.accounts.ui.register.StatusCallback;

/**
 * Exposes the activity's state and views to the register views under the RegisterViewHost names.
 * Several names do not match what they return, for example isValid gives mobileEnabled and isBusy
 * gives mobileAuthAvailable.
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
    return this.activity; } 
  @Override
  public ActionCallback getActionCallback() {
    return this.activity; } 
  /**
   * Finishes the whole activity instead of clearing fields.
   */
  @Override
  public void clearInput() { this.activity.finish(); } 
  @Override
  public void showProgress() {
  } 
  @Override
  public Looper getLooper() { return this.activity.getMainLooper(); } 
  @Override
  public AccountConfig getAccountManager() {
    return this.activity.clientAuth;
  }
  @Override
  public String getAccountName() {
    return this.activity.initUser; } 
  @Override
  public View getEmailInput() {
    return this.activity.downSmsView; } 
  @Override
  public View getPasswordInput() {
    return this.activity.downSmsCaptchaView; } 
  @Override
  public void setState(int state) {
    // Switches the activity's visible page; the numbers are those of showPage.
    this.activity.showPage(state);
  }
  @Override
  public LocalAccountStore getAccountInfo() {
    return this.activity.uiTracker; } 
  @Override
  public boolean isLoading() { return this.activity.emailTypeEnabled; } 
  @Override
  public boolean isVisible() {
    return this.activity.emailEnabled;
  }
  @Override
  public boolean isValid() {
    return this.activity.mobileEnabled; } 
  @Override
  public View getSubmitButton() {
    return this.activity.emailActiveView; } 
  @Override
  public boolean isBusy() {
    return this.activity.mobileAuthAvailable;
  }
  @Override
  public View getCloseButton() {
    return this.activity.loginView; } 
  @Override
  public View getTitleView() {
    return this.activity.findPwdByMobileCaptchaView; } 
  @Override
  public View getContainer() {
    return this.activity.findPwdByMobileSavePwdView;
  }
  @Override
  public View getFooterView()
  {
    return this.activity.findPwdByMobileView;
  }
}
