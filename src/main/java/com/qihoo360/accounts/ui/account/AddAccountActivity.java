/*
 * Hosts the login, registration and find-password flows as sub-layouts of one layout, and only one
 * page is visible at a time through showPage. onCreate sets the content view, reads the arguments,
 * opens the local store, then wires every sub-view to one AddAccountContainer. The views use that
 * container to read settings and switch pages. Login success and select results reach the subclass
 * through onAddResult and onSelectResult. Both the Back key and the top back buttons run
 * handleBack, which maps the visible page to the page before it or closes the activity.
 */
package com.qihoo360.accounts.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qihoo.resources.ResourceIds;
import com.qihoo.resources.LayoutRes;
import com.qihoo.resources.StringIds;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.store.LocalAccountStore;
import com.qihoo360.accounts.ui.prefs.UiUtils;
import com.qihoo360.accounts.ui.register.ActionCallback;
import com.qihoo360.accounts.ui.register.FindPwdByMobileCaptchaView;
import com.qihoo360.accounts.ui.register.FindPwdByMobileSavePwdView;
import com.qihoo360.accounts.ui.register.FindPwdByMobileView;
import com.qihoo360.accounts.ui.register.LoadingHandle;
import com.qihoo360.accounts.ui.register.LoginView;
import com.qihoo360.accounts.ui.register.RegisterDownSmsCaptchaView;
import com.qihoo360.accounts.ui.register.RegisterDownSmsView;
import com.qihoo360.accounts.ui.register.RegisterEmailActiveView;
import com.qihoo360.accounts.ui.register.RegisterEmailView;
import com.qihoo360.accounts.ui.register.RegisterUpSmsView;
import com.qihoo360.accounts.ui.register.RegisterViewHost;
import com.qihoo360.accounts.ui.register.StatusCallback;

public abstract class AddAccountActivity extends Activity
  implements View.OnClickListener, ActionCallback, StatusCallback
{
  boolean mobileEnabled = false;
  boolean mobileAuthAvailable = false;
  boolean emailEnabled = true;
  boolean emailTypeEnabled = true;
  AccountConfig clientAuth;
  /**
   * Created before onCreate runs. Its getters read this activity's fields as they are at the time
   * of each call, so views must not query it until readIntentArgs and initViews have run.
   */
  RegisterViewHost viewContainer = new AddAccountContainer(this);
  int stateFlags;
  LocalAccountStore accountStore;
  private TextView titleView;
  private View loginLayout;
  private View registerLayout;
  private View registerUpSmsLayout;
  private View registerDownSmsLayout;
  private View registerDownSmsCaptchaLayout;
  private View registerEmailLayout;
  private View registerEmailActiveLayout;
  private View findPwdLayout;
  private View findPwdStep1Layout;
  private View findPwdStep2Layout;
  private View findPwdStep3Layout;
  LoginView loginView;
  RegisterDownSmsView downSmsView;
  private RegisterEmailView registerEmailView;
  RegisterEmailActiveView emailActiveView;
  private RegisterUpSmsView upSmsView;
  RegisterDownSmsCaptchaView downSmsCaptchaView;
  FindPwdByMobileView findPwdByMobileView;
  FindPwdByMobileCaptchaView findPwdByMobileCaptchaView;
  FindPwdByMobileSavePwdView findPwdByMobileSavePwdView;
  String initUser;
  private int addType;
  private int mobileType;
  private int emailType;
  private int emailFlags;
  private LoadingHandle dialog;

    @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must come first because initViews looks up its views in this layout. An override of
    // setupContentView must supply a layout with the same ids.
    setupContentView(savedInstanceState);
    // Must run before initViews, which reads addType and the mobile flag to pick the first page.
    readIntentArgs();
    this.accountStore = new LocalAccountStore();
    this.accountStore.setPrefsName("qihoo360_accounts_ui");
    initViews();
  }

  protected void setupContentView(Bundle savedInstanceState) {
    setContentView(LayoutRes.qihoo_accounts_add_account_activity);
  }

    @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    switch (keyCode)
    {
    // Back goes through handleBack instead of the default finish, and the event counts as
    // unhandled.
    case KeyEvent.KEYCODE_BACK:
      handled = false;
      handleBack();
      break;
    default:
      handled = super.onKeyDown(keyCode, event);
    }

    return handled;
  }

    @Override
  public void onClick(View v)
  {
    // Only the top back button is handled here; clicks from other ids are ignored.
    switch (v.getId())
    {
    case ResourceIds.qihoo_accounts_top_back:
      handleBack();
    }
  }

    @Override
  public final void onSuccess(LoginResult result)
  {
    // Final, so subclasses respond to success through onAddResult instead.
    onAddResult(result);
  }

    @Override
  public final boolean onLoginError(int type, int errCode, String msg)
  {
    // The return value comes from checkResult, which subclasses can override.
    return checkResult(type, errCode, msg);
  }

    @Override
  public void onResult(LoginResult result)
  {
    onSelectResult(result);
  }

    @Override
  public void onError(int type, int errCode, String msg)
  {
  }

  private final void readIntentArgs()
  {
    // Arguments from the subclass win; the intent extras are used only when those are null or
    // empty. If both are missing, an empty bundle is used and the reads below give the defaults.
    Bundle bundle = getExtraArguments();
    if (((bundle == null) || (bundle.isEmpty())) && (getIntent() != null))
      bundle = getIntent().getExtras();
    if (bundle == null)
      bundle = new Bundle();

    // The low byte of addType selects the login page and the high byte the register pages. The
    // default 255 (0xFF) sets only the low byte, so login is shown first.
    this.addType = bundle.getInt("add_type", 255);
    this.initUser = bundle.getString("init_user");
    // Each default is 65280 (0xFF00), whose low byte is zero. With the defaults, email and email
    // type stay enabled and mobile stays disabled. Any low-byte bit disables email or email type,
    // but enables mobile.
    this.emailFlags = bundle.getInt("add_email", 65280);
    this.emailType = bundle.getInt("add_email_type", 65280);
    this.mobileType = bundle.getInt("add_mobile_type", 65280);

    if ((this.emailFlags & 0xFF) != 0)
      this.emailEnabled = false;

    if ((this.emailType & 0xFF) != 0)
      this.emailTypeEnabled = false;

    if ((this.mobileType & 0xFF) != 0) {
      // SMS-based registration is offered only when the device can send SMS, as reported by
      // UiUtils.canSendSms.
      this.mobileAuthAvailable = UiUtils.canSendSms(this);
      this.mobileEnabled = true;
    }
    String signVersion = bundle.getString("client_auth_from");
    String signKey = bundle.getString("client_auth_sign_key");
    String cryptKey = bundle.getString("client_auth_crypt_key");
    // Built even when the three strings are absent, so clientAuth is never null after this.
    this.clientAuth = new AccountConfig(signVersion, signKey, cryptKey);
  }

  private final void initViews()
  {
    this.loginLayout = findViewById(ResourceIds.qihoo_accounts_login);
    this.registerLayout = findViewById(ResourceIds.qihoo_accounts_register);
    this.findPwdLayout = findViewById(ResourceIds.qihoo_accounts_findpwd_view);

    // The sub-layouts are looked up inside their parent containers, so each id must sit under that
    // parent in the layout.
    this.registerUpSmsLayout = this.registerLayout.findViewById(ResourceIds.qihoo_accounts_register_up_sms_layout);
    this.registerDownSmsLayout = this.registerLayout.findViewById(ResourceIds.qihoo_accounts_register_down_sms_layout);
    this.registerDownSmsCaptchaLayout = this.registerLayout.findViewById(ResourceIds.qihoo_accounts_register_down_sms_captcha_layout);
    this.registerEmailLayout = this.registerLayout.findViewById(ResourceIds.qihoo_accounts_register_email_layout);
    this.registerEmailActiveLayout = this.registerLayout.findViewById(ResourceIds.qihoo_accounts_register_email_active_layout);

    this.findPwdStep1Layout = this.findPwdLayout.findViewById(ResourceIds.qihoo_accounts_findpwd_step1_layout);
    this.findPwdStep2Layout = this.findPwdLayout.findViewById(ResourceIds.qihoo_accounts_findpwd_step2_layout);
    this.findPwdStep3Layout = this.findPwdLayout.findViewById(ResourceIds.qihoo_accounts_findpwd_step3_layout);

    this.loginView = ((LoginView)this.loginLayout.findViewById(ResourceIds.login_view));
    // Every view shares the one container, which is how a view switches pages or reads the flags
    // set above.
    this.loginView.setContainer(this.viewContainer);

    this.downSmsView = ((RegisterDownSmsView)this.registerDownSmsLayout.findViewById(ResourceIds.register_down_sms_view));
    this.downSmsView.setContainer(this.viewContainer);

    this.downSmsCaptchaView = ((RegisterDownSmsCaptchaView)this.registerDownSmsCaptchaLayout.findViewById(ResourceIds.register_down_sms_captcha_view));
    this.downSmsCaptchaView.setContainer(this.viewContainer);

    this.registerEmailView = ((RegisterEmailView)this.registerEmailLayout.findViewById(ResourceIds.register_email));
    this.registerEmailView.setContainer(this.viewContainer);

    this.emailActiveView = ((RegisterEmailActiveView)this.registerEmailActiveLayout.findViewById(ResourceIds.register_email_active_view));
    this.emailActiveView.setContainer(this.viewContainer);

    this.upSmsView = ((RegisterUpSmsView)this.registerUpSmsLayout.findViewById(ResourceIds.register_up_sms_view));
    this.upSmsView.setContainer(this.viewContainer);

    this.findPwdByMobileView = ((FindPwdByMobileView)this.findPwdStep1Layout.findViewById(ResourceIds.findpwd_by_mobile_view));
    this.findPwdByMobileView.setContainer(this.viewContainer);

    this.findPwdByMobileCaptchaView = ((FindPwdByMobileCaptchaView)this.findPwdStep2Layout.findViewById(ResourceIds.findpwd_by_mobile_captcha_view));
    this.findPwdByMobileCaptchaView.setContainer(this.viewContainer);

    this.findPwdByMobileSavePwdView = ((FindPwdByMobileSavePwdView)this.findPwdStep3Layout.findViewById(ResourceIds.findpwd_by_mobile_savePwd));
    this.findPwdByMobileSavePwdView.setContainer(this.viewContainer);

    // Low-byte bits win. For example, addType 0xFFFF shows login, and 0xFF00 shows page 2 when
    // mobile is enabled and page 3 otherwise. If neither byte is set, no page is chosen here and
    // the inflated visibilities remain.
    if ((this.addType & 0xFF) != 0)
      this.viewContainer.showPage(0);
    else if ((this.addType & 0xFF00) != 0)
      if (this.viewContainer.isMobileEnabled())
        this.viewContainer.showPage(2);
      else {
        this.viewContainer.showPage(3);
      }
    // Each of the three top-level layouts has its own back button, and all of them go to onClick.
    this.loginView.findViewById(ResourceIds.qihoo_accounts_top_back).setOnClickListener(this);

    this.registerLayout.findViewById(ResourceIds.qihoo_accounts_top_back).setOnClickListener(this);

    this.findPwdLayout.findViewById(ResourceIds.qihoo_accounts_top_back).setOnClickListener(this);
    this.titleView = ((TextView)this.findPwdLayout.findViewById(ResourceIds.qihoo_accounts_top_title));
    this.titleView.setText(StringIds.qihoo_accounts_findpwd_by_mobile_title);
  }

  // Hides every page, then shows the requested one.
  void showPage(int page)
  {
    this.loginLayout.setVisibility(View.GONE);
    this.registerLayout.setVisibility(View.GONE);
    this.registerDownSmsLayout.setVisibility(View.GONE);
    this.registerDownSmsCaptchaLayout.setVisibility(View.GONE);
    this.registerEmailLayout.setVisibility(View.GONE);
    this.registerEmailActiveLayout.setVisibility(View.GONE);
    this.registerUpSmsLayout.setVisibility(View.GONE);
    this.findPwdLayout.setVisibility(View.GONE);
    this.findPwdStep1Layout.setVisibility(View.GONE);
    this.findPwdStep2Layout.setVisibility(View.GONE);
    this.findPwdStep3Layout.setVisibility(View.GONE);
    // Pages: 0 login, 1 email register, 2 up-SMS, 3 down-SMS, 4 down-SMS captcha, 5 email
    // activation, 6 to 8 find-password steps. A sub-page is visible only when its parent container
    // is too, which is why each case sets both.
    switch (page) {
    case 0:
      this.loginLayout.setVisibility(View.VISIBLE);
      break;
    case 1:
      this.registerLayout.setVisibility(View.VISIBLE);
      this.registerEmailLayout.setVisibility(View.VISIBLE);
      break;
    case 2:
      // Falls back to page 3 when SMS cannot be sent or mobile is off. It goes through the
      // container, which calls back into this method.
      if ((this.mobileAuthAvailable) && (this.viewContainer.isMobileEnabled())) {
        this.registerLayout.setVisibility(View.VISIBLE);
        this.registerUpSmsLayout.setVisibility(View.VISIBLE);
      } else {
        this.viewContainer.showPage(3);
      }
      break;
    case 3:
      this.registerLayout.setVisibility(View.VISIBLE);
      this.registerDownSmsLayout.setVisibility(View.VISIBLE);
      // The email-register button on the down-SMS page is hidden when email registration is
      // disabled.
      TextView view = (TextView)this.viewContainer.getDownSmsView().findViewById(ResourceIds.register_email_button);
      if (!this.viewContainer.isEmailEnabled())
        view.setVisibility(View.GONE);
      break;
    case 4:
      this.registerLayout.setVisibility(View.VISIBLE);
      this.registerDownSmsCaptchaLayout.setVisibility(View.VISIBLE);
      break;
    case 5:
      this.registerLayout.setVisibility(View.VISIBLE);
      this.registerEmailActiveLayout.setVisibility(View.VISIBLE);

      break;
    case 6:
      this.findPwdLayout.setVisibility(View.VISIBLE);
      this.findPwdStep1Layout.setVisibility(View.VISIBLE);
      break;
    case 7:
      this.findPwdLayout.setVisibility(View.VISIBLE);
      this.findPwdStep2Layout.setVisibility(View.VISIBLE);

      break;
    case 8:
      this.findPwdLayout.setVisibility(View.VISIBLE);
      this.findPwdStep3Layout.setVisibility(View.VISIBLE);
    default:
    }


  }

    @Override
  protected void onDestroy()
  {
    // Each view closes its dialogs before the window goes away. The null checks cover a destroy
    // that happens before initViews has finished.
    if (this.loginView != null)
      this.loginView.release();

    if (this.downSmsView != null)
      this.downSmsView.dismissDialogs();

    if (this.upSmsView != null)
      this.upSmsView.closeDialogs();

    if (this.registerEmailView != null) {
      this.registerEmailView.closeDialogs();
    }

    if (this.downSmsCaptchaView != null) {
      this.downSmsCaptchaView.dismissDialogs();
    }

    if (this.emailActiveView != null)
      this.emailActiveView.dismissDialogs();

    if (this.findPwdByMobileView != null) {
      this.findPwdByMobileView.dismissLoading();
    }

    if (this.findPwdByMobileCaptchaView != null) {
      this.findPwdByMobileCaptchaView.dismissLoading();
    }

    if (this.findPwdByMobileSavePwdView != null) {
      this.findPwdByMobileSavePwdView.release();
    }

    UiUtils.releaseDialog(this.dialog);

    super.onDestroy();
  }

  private void handleBack()
  {
    // Order matters: the parent registerLayout stays visible along with every sub-page, so each
    // sub-page must be tested before the generic registerLayout branch, which would otherwise
    // catch them all.
    if (this.registerDownSmsCaptchaLayout.getVisibility() == View.VISIBLE) {
      showPage(3);
    }
    else if ((this.registerEmailActiveLayout.getVisibility() == View.VISIBLE) && (((RegisterEmailActiveView)this.viewContainer.getEmailActiveView()).isLoginNeedEmailActive())) {
      ((RegisterEmailActiveView)this.viewContainer.getEmailActiveView()).setLoginNeedEmailActive(false);
      // Activation reached from login returns to login and clears the flag. Activation reached
      // from email registration returns to page 1.
      showPage(0);
    } else if ((this.registerEmailActiveLayout.getVisibility() == View.VISIBLE) && (!((RegisterEmailActiveView)this.viewContainer.getEmailActiveView()).isLoginNeedEmailActive()))
    {
      showPage(1);
    }
    else if (this.registerEmailLayout.getVisibility() == View.VISIBLE) {
      showPage(3);
    } else if ((this.registerUpSmsLayout.getVisibility() == View.VISIBLE) && ((this.addType & 0xFF00) != 0)) {
      // When opened in register mode, Back from up-SMS closes the activity. With addType 0xFFFF
      // the high byte is set, so this branch wins over the login branch.
      closeActivity();
    } else if ((this.registerUpSmsLayout.getVisibility() == View.VISIBLE) && ((this.addType & 0xFF) != 0)) {
      showPage(0);
    } else if ((this.registerDownSmsLayout.getVisibility() == View.VISIBLE) && (this.mobileAuthAvailable) && (this.viewContainer.isMobileEnabled())) {
      // Down-SMS goes back to up-SMS only when that page could have been shown at all, mirroring
      // the check in showPage case 2.
      showPage(2);
    } else if ((this.registerDownSmsLayout.getVisibility() == View.VISIBLE) && ((this.addType & 0xFF00) != 0)) {
      closeActivity();
    } else if ((this.registerDownSmsLayout.getVisibility() == View.VISIBLE) && ((this.addType & 0xFF) != 0)) {
      showPage(0);
    } else if (this.registerLayout.getVisibility() == View.VISIBLE) {
      showPage(0);
    } else if (this.findPwdStep3Layout.getVisibility() == View.VISIBLE) {
      // The find-password steps go back one step at a time, and step 1 returns to login.
      showPage(7);
    } else if (this.findPwdStep2Layout.getVisibility() == View.VISIBLE) {
      showPage(6);
    } else if (this.findPwdStep1Layout.getVisibility() == View.VISIBLE) {
      showPage(0);
    } else if (this.findPwdLayout.getVisibility() == View.VISIBLE) {
      showPage(0);
    } else if (this.loginLayout.getVisibility() == View.VISIBLE)
      closeActivity();
  }

  protected void showAlert(String title, String msg)
  {
    // Kept in this.dialog so that pauseViews and onDestroy can dismiss it. It is shown only while
    // the activity is not finishing.
    this.dialog = UiUtils.createAlertDialog(this, title, msg);

    if (!isFinishing())
      this.dialog.show();
  }

  /**
   * Called by subclasses to close the open dialogs of the login and register views plus the alert
   * dialog.
   */
  protected void pauseViews()
  {
    if (this.loginView != null) {
      this.loginView.closeDialogs();
    }
    if (this.downSmsView != null) {
      this.downSmsView.dismissDialogs();
    }
    if (this.upSmsView != null) {
      this.upSmsView.closeDialogs();
    }
    if (this.registerEmailView != null) {
      this.registerEmailView.closeDialogs();
    }
    if (this.downSmsCaptchaView != null) {
      this.downSmsCaptchaView.dismissDialogs();
    }

    UiUtils.dismissDialog(this, this.dialog);
  }

  /**
   * A non-null, non-empty bundle returned here replaces the intent extras entirely in
   * readIntentArgs.
   */
  protected Bundle getExtraArguments() {
    return null; } 
  /**
   * Overridable, and reached from handleBack whenever Back leaves the first page.
   */
  protected void closeActivity() { finish(); } 
  /**
   * Default accepts every error; onLoginError returns this.
   */
  public boolean checkResult(int type, int errCode, String msg)
  {
    return true;
  }

  /**
   * Reached through onSuccess when a login or registration completes.
   */
  public abstract void onAddResult(LoginResult result);

  /**
   * Reached through onResult.
   */
  public abstract void onSelectResult(LoginResult result);
}
