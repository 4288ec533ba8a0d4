/*
 * Login and registration screen built on the account library's add-account activity. Static
 * launchers set the add_type, init_user and client-auth extras and start it for REQUEST_LOGOUT_ADD
 * or REQUEST_ADD_ACCOUNT. In onCreate it creates an SSO account client, may first open the account
 * picker, and prefills the last saved account. When a login or picked account is reported, the
 * account is added to the application-wide account client, and loginAndFetchUser saves the name
 * and runs LoginTask, whose callback ends the flow.
 */
package com.qihoo.yunpan.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.DesCrypto;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.ui.YunpanApplication;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.ui.account.AddAccountActivity;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.sso.client.ConnectionListener;
import com.qihoo360.accounts.sso.client.QihooAccountManager;
import com.qihoo360.accounts.ui.prefs.UiUtils;
import com.qihoo360.accounts.ui.register.LoginView;
import com.qihoo360.accounts.ui.register.QAccountEditText;

import java.util.Arrays;

public class RegAndLoginActivity extends AddAccountActivity {

    private static final String TAG = "RegAndLoginActivity";

    /**
     * These three client-auth values go to the login extras, the account picker and the SSO client
     * alike.
     */
    public static final String CLIENT_AUTH_FROM = "mpl_cloud_and";

    public static final String CLIENT_SIGN_KEY = DesCrypto.decrypt("jFjNe>pUj-OI0@.EJJ(npd::");

    public static final String CLIENT_CRYPT_KEY = DesCrypto.decrypt("E5rAue0JJ2uLVI0fD(RaLN::");

    /**
     * Preference key holding the account name of the latest login; saveLastLoginUser writes it and
     * initViews reads it for the prefill.
     */
    public static final String PREF_LAST_LOGIN_USER = "last_login_user";

    /**
     * MainProxyActivity tells register (10) from login (12) by these codes; 13 is the picker
     * started by readIntentArgs.
     */
    public static final int REQUEST_ADD_ACCOUNT = 10;
    
    public static final int REQUEST_LOGOUT_ADD = 12;
    
    public static final int REQUEST_SELECT_ACCOUNT = 13;

    public static final String EXTRA_SELECTED_ACCOUNT = "selected_account";
    /**
     * Result code onActivityResult expects from the picker, with the chosen account under
     * EXTRA_SELECTED_ACCOUNT.
     */
    public static final int RESULT_ACCOUNT_PICKED = Activity.RESULT_FIRST_USER;

    protected long timestamp;

    private static final boolean SSO_ENABLED = true;

    /**
     * Set by fillAccount; onResume then hides the keyboard for it once, and HideKeyboardTask
     * clears it.
     */
    EditText passwordInput;
    
    public static void launchLogin(Activity activity, Intent intent) {
        launchLoginWithInit(activity, intent, "");
    }

    /**
     * A null intent is replaced by a new one; an existing intent keeps its action, which onCreate
     * checks for ACTION_FROM_LOGOUT.
     */
    public static void launchLoginWithInit(Activity activity, Intent intent, String initUser) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, RegAndLoginActivity.class);
        // add_type 255 marks a login start, and only 255 can trigger the picker in onCreate;
        // launchRegister uses 65280 instead.
        putAddAccountExtras(intent, 255, initUser);
        activity.startActivityForResult(intent, REQUEST_LOGOUT_ADD);
    }

    public static void launchRegister(Activity activity) {
        Intent it = new Intent(activity, RegAndLoginActivity.class);
        putAddAccountExtras(it, 65280, "");
        activity.startActivityForResult(it, REQUEST_ADD_ACCOUNT);
    }

    public static void loginWithUser(Activity activity, User user, int loginType) {
        UiUtils.startModifyPassword(activity, loginType,
                user.userCenterUser.secret,
                user.userCenterUser.ticket,
                user.userCenterUser.qid);
    }

    private static void putAddAccountExtras(Intent it, int type, String init) {
        it.putExtra("add_type", type);
        it.putExtra("init_user", init);

        it.putExtra("add_email_type", LoginConfig.ADD_EMAIL_TYPE);
        it.putExtra("add_email", LoginConfig.ADD_EMAIL);
        it.putExtra("add_mobile_type", LoginConfig.ADD_MOBILE_TYPE);
        it.putExtra("client_auth_from", CLIENT_AUTH_FROM);
        it.putExtra("client_auth_sign_key", CLIENT_SIGN_KEY);
        it.putExtra("client_auth_crypt_key", CLIENT_CRYPT_KEY);
    }

    /////////////////////////////////////////////////////////////////////////////////////

    QihooAccountManager ssoClient;

    boolean ssoConnected;

    /**
     * SsoServiceCallback decrements this on each disconnect and reconnects while it is still at
     * least 0, which allows three reconnects.
     */
    int ssoRestartCount = 3;

    private final ConnectionListener ssoCallback = new SsoServiceCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ssoClient = new QihooAccountManager(this,
                ssoCallback,
                getMainLooper(),
                CLIENT_AUTH_FROM,
                CLIENT_SIGN_KEY,
                CLIENT_CRYPT_KEY);
        
        Intent it = getIntent();
        // A missing add_type defaults to 255, so such an intent also counts as a login start;
        // after a logout the picker is skipped.
        int type = it.getIntExtra("add_type", 255);
        if (type == 255
                && !MainProxyActivity.ACTION_FROM_LOGOUT.equals(it.getAction())) {
            this.readIntentArgs();
        }

        // The saved account is prefilled without SSO styling; an account picked later in
        // onActivityResult replaces it.
        String lastUser = "";
        if (SSO_ENABLED) {
            lastUser = initViews();
        }

        if ( !TextUtils.isEmpty(lastUser)) {
            fillAccount(lastUser, false);
        }
    }


    /**
     * 读账号列表
     */
    private void readIntentArgs(){
        // Failures while reading accounts are only logged, and the plain login form stays.
        try {
            YunpanApplication yunpanApp = (YunpanApplication) getApplication();
            QihooAccountManager client = yunpanApp.phoneManager.getLoginClient();

            QihooAccount[] accounts = client.getAccounts();
            Logger.debug(TAG, "onCreate: " + accounts);

            // The picker opens only when the application-wide client holds at least one account.
            if (accounts != null && accounts.length > 0) {
                Logger.debug(TAG, "onCreate: " + Arrays.toString(accounts));
                Intent it = new Intent(getApplicationContext(), SelectAccountsActivity.class);
                it.putExtra("accounts", accounts);
                it.putExtra("client_auth_from", CLIENT_AUTH_FROM);
                it.putExtra("client_auth_sign_key", CLIENT_SIGN_KEY);
                it.putExtra("client_auth_crypt_key", CLIENT_CRYPT_KEY);

                startActivityForResult(it, REQUEST_SELECT_ACCOUNT);
            }
        } catch (Exception e) {
            Logger.error(TAG, "帐号异常", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other picker result, such as the cancel left by onLoginOther, keeps the form
        // unchanged.
        if (requestCode == REQUEST_SELECT_ACCOUNT) {
            if (resultCode == RESULT_ACCOUNT_PICKED) {
                QihooAccount account = data.getParcelableExtra(EXTRA_SELECTED_ACCOUNT);
                fillAccount(account.loginName, true);
            } else if(resultCode == MainProxyActivity.RESULT_SWITCH_ACCOUNT){
            	// Passes "register" upward so MainProxyActivity opens the register screen.
            	setResult(MainProxyActivity.RESULT_SWITCH_ACCOUNT);
           		finish();
           	}
        }
    }

    /**
     * isSso marks a picked account: the account and password fields get 13 sp text and the SSO
     * hint. The password field is stored and focused in both cases.
     */
    private void fillAccount(String user, boolean isSso) {
        LoginView login = (LoginView) findViewById(R.id.login_view);
        login.setAccount(user);

        passwordInput = (EditText) login.findViewById(R.id.login_password);
        if (isSso) {
            QAccountEditText accountInput = (QAccountEditText) login.findViewById(R.id.login_qaet_account);
            accountInput.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
            passwordInput.setHint(R.string.login_sso_pwd_hint);
            passwordInput.setTextSize(13);
        }
        UiUtils.focusInput(passwordInput);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a prefill, the keyboard is hidden 200 ms after resume; the task then clears
        // passwordInput, so this runs once per fill.
        if (passwordInput != null) {
            Handler handler = new Handler();
            handler.postDelayed(new HideKeyboardTask(this), 200);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAddResult(LoginResult info) {
        Logger.debug(TAG, "handleLoginSuccess: [info] " + info);
        Logger.debug(TAG, "handleLoginSuccess:[QihooAccount] " + info.toQihooAccount());

        YunpanApplication yunpanApp = (YunpanApplication) getApplication();
        QihooAccountManager phoneMangerClient = yunpanApp.phoneManager.getLoginClient();
        // The account is stored in the application-wide client before logging in; on success,
        // LoginSuccessCallback returns the user to MainProxyActivity.
        attachAccount(phoneMangerClient, info);

        loginAndFetchUser(this, info, true, new LoginSuccessCallback(this));
    }

    @Override
    public void onSelectResult(LoginResult userInfo) {
        YunpanApplication yunpanApp = (YunpanApplication) getApplication();
        QihooAccountManager phoneMangerClient = yunpanApp.phoneManager.getLoginClient();
        attachAccount(phoneMangerClient, userInfo);
        // Same as onAddResult, except that RegLoginCallback handles the outcome.
        loginAndFetchUser(this, userInfo, true, new RegLoginCallback(this));
    }

    @Override
    protected Bundle getExtraArguments() {
        return new Bundle();
    }

    @Override
    protected void pauseViews() {
        super.pauseViews();
    }

    @Override
    protected void showAlert(String title, String message) {
        super.showAlert(title, message);
    }

    /**
     * Returns the saved account, or the default when none is stored, which onCreate skips.
     */
    private String initViews() {
        String lastAccount = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(PREF_LAST_LOGIN_USER, "");

        return lastAccount;
    }

    /**
     * commit() writes synchronously, so the name is stored before LoginTask starts.
     */
    public static void saveLastLoginUser(Context context, LoginResult info) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(PREF_LAST_LOGIN_USER, info.account)
                .commit();
    }

    public static void attachAccount(QihooAccountManager client, LoginResult loginResult) {
        // A null result is logged and ignored. Name, email and secure-phone extras are added only
        // when present, and a failure while adding the account is logged rather than thrown, so
        // login still continues.
        if (null == loginResult){
            Logger.error(TAG, "[attachAccount]Error:UserTokenInfo is null!");
            return;
        }
        Bundle ext = new Bundle();
        if (loginResult.userName != null) {
            ext.putString("key_username", loginResult.userName);
        }
        if (loginResult.loginEmail != null) {
            ext.putString("key_loginemail", loginResult.loginEmail);
        }

        if (loginResult.securePhoneNumber != null){
            ext.putString("key_secmobile", loginResult.securePhoneNumber);
        }

        QihooAccount account = new QihooAccount(loginResult.account,
                loginResult.qid,
                loginResult.q,
                loginResult.t,
                false, ext);

        try {
            client.addAccount(account);
        } catch (Exception e) {
            Logger.error(TAG, e.toString(), e);
        }
    }

    /**
     * Saves the account name first, then builds a User from the result's account, t (ticket), q
     * (secret) and qid, and runs LoginTask in parallel, which reports to callback.
     */
    public static void loginAndFetchUser(Context context, LoginResult result,
                                         boolean bindPhone, LoginResultListener callback){
        saveLastLoginUser(context, result);

        User user = new User();
        user.username = result.account;
        user.userCenterUser.ticket = result.t;
        user.userCenterUser.secret = result.q;
        user.userCenterUser.qid = result.qid;

        new LoginTask(bindPhone, context, callback).parallelExecute(new User[]{user});
    }
}
