/*
 * Lists stored accounts and acts on the one picked. The list comes from an overridable
 * getAccountList, with the intent's "accounts" parcelable array as a fallback. Picking an account
 * always starts a RefreshUserRequest with the configured client keys. In non-SSO mode the account
 * is also returned at once as the activity result and the activity finishes. In SSO mode the
 * activity stays open behind a loading dialog while AccountSelectListener handles the outcome. The
 * register and other-login buttons call the abstract onRegister and onLoginOther.
 */
package com.qihoo360.accounts.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo.resources.ResourceIds;
import com.qihoo.resources.LayoutRes;
import com.qihoo360.accounts.operations.RefreshUserRequest;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.ui.prefs.UiUtils;
import com.qihoo360.accounts.ui.register.LoadingHandle;

import java.util.ArrayList;

public abstract class SelectAccountActivity extends Activity
{
  public static final String TAG = "SelectAccountActivity";
  public static final String ACCOUNTS_EXTRA = "accounts";
  public static final String EXTRA_SELECTED_ACCOUNT = "selected_account";
  /**
   * The result code used when an account is returned, with the account in EXTRA_SELECTED_ACCOUNT.
   */
  public static final int RESULT_ACCOUNT_SELECTED = 1;
  public static final int RESULT_OTHER = 2;
  Context context;
  public LoadingHandle progressDialog;
  boolean ssoLogin = false;
  private String ssoLoginCode = "1";
  private int ssoLoginType;
  /**
   * Set by the first SSO request, after which later picks are ignored.
   */
  boolean requestStarted;
  AccountListAdapter accountAdapter;
  private AccountConfig clientAuth;
  private RefreshUserRequest accountRequest;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.qihoo_accounts_select_account_activity);
    this.context = this;
    readArguments();
    loadAccounts();
    bindButtons();
  }

  private final void readArguments() {
    Bundle bundle = getExtraArguments();

    // Subclass arguments win over intent extras; a null bundle from both is read as an empty one.
    if (((bundle == null) || (bundle.isEmpty())) && (getIntent() != null))
      bundle = getIntent().getExtras();
    if (bundle == null)
      bundle = new Bundle();

    // The default 65280 (0xFF00) has high-byte bits, so the default is SSO mode with code "2". A
    // value such as 0xFF gives non-SSO mode with code "1".
    this.ssoLoginType = bundle.getInt("sso_login_type", 65280);
    if ((this.ssoLoginType & 0xFF00) != 0) {
      this.ssoLogin = true;
      this.ssoLoginCode = "2";
    } else {
      this.ssoLogin = false;
      this.ssoLoginCode = "1";
    }

    String signVersion = bundle.getString("client_auth_from");
    String signKey = bundle.getString("client_auth_sign_key");
    String cryptKey = bundle.getString("client_auth_crypt_key");
    this.clientAuth = new AccountConfig(signVersion, signKey, cryptKey);
  }

  protected Bundle getExtraArguments() {
    return null;
  }

  private void loadAccounts() {
    ArrayList<QihooAccount> accounts = getAccountList();
    if ((accounts == null) || (accounts.isEmpty())) {
      // Used only when getAccountList gives null or an empty list. Each element is cast to
      // QihooAccount. A missing extra leaves the list null, which the adapter shows as zero rows.
      Parcelable[] arr = getIntent().getParcelableArrayExtra("accounts");
      if (arr != null) {
        accounts = new ArrayList<>();
        for (int i = 0; i < arr.length; i++)
          accounts.add((QihooAccount)arr[i]);
      }
    }
    showAccountList(accounts);
  }

  private void bindButtons()
  {
    ((Button)findViewById(ResourceIds.login_other_bt)).setOnClickListener(new OtherLoginClickListener(this));
    ((Button)findViewById(ResourceIds.register_bt)).setOnClickListener(new RegisterClickListener(this));
  }

  private void showAccountList(ArrayList<QihooAccount> accounts) {
    ListView listView = (ListView)findViewById(ResourceIds.select_account_list);
    // With three or more accounts, the list keeps its width and height but gains layout weight 1.0
    // in its LinearLayout parent.
    if ((accounts != null) && (accounts.size() >= 3))
      listView.setLayoutParams(new LinearLayout.LayoutParams(listView.getLayoutParams().width, listView.getLayoutParams().height, 1.0F));

    listView.setVisibility(View.VISIBLE);
    this.accountAdapter = new AccountListAdapter(this, accounts);
    listView.setAdapter(this.accountAdapter);
    // The adapter also acts as the click listener, and a click leads back to selectAccount.
    listView.setOnItemClickListener(this.accountAdapter);
  }

  protected abstract void onRegister();

  protected abstract void onLoginOther();

  protected ArrayList<QihooAccount> getAccountList()
  {
    return null;
  }

  final void selectAccount(QihooAccount account)
  {
    // The request runs in both modes. In non-SSO mode the activity finishes right after without
    // waiting for its outcome.
    requestLogin(account);
    if (!this.ssoLogin) {
      onAccountSelected(account);

      Intent result = new Intent();
      result.putExtra("selected_account", account);
      setResult(RESULT_ACCOUNT_SELECTED, result);
      finish();
    }
  }

  protected void onAccountSelected(QihooAccount account)
  {
  }

  private final void requestLogin(QihooAccount account)
  {
    // In SSO mode a second pick returns here before anything else, so only one request and one
    // loading dialog exist.
    if (this.ssoLogin) {
      if (this.requestStarted)
        return;
      this.requestStarted = true;
      this.progressDialog = UiUtils.showLoadingDialog(this.context, 1);
    }
    if (account != null) {
      this.accountRequest = new RefreshUserRequest(this.context, this.clientAuth, getMainLooper(), new AccountSelectListener(this, account));

      // Sends "1" or "2" as chosen from sso_login_type in readArguments.
      this.accountRequest.setUserId(this.ssoLoginCode);
      // Refreshes with the stored login name and Q and T cookies, with null for the last two
      // arguments.
      this.accountRequest.refresh(account.loginName, account.cookieQ, account.cookieT, null, null);
    }
  }

  public final void dismissProgress()
  {
    // Closes the loading dialog that requestLogin opens in SSO mode.
    UiUtils.dismissDialog(this.context, this.progressDialog);
  }
}
