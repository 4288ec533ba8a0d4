/*
 * Drives the sign-in form: once inflated it routes every button on the form through one click
 * handler, and login() checks the input, shows a loading dialog and hands the account, password
 * and any captcha to a new LoginManager. Replies come back through callback objects built around
 * this view, and the static handlers take the view as a parameter so code outside it can update
 * its state. The host must be set with setContainer before any click or login, because page
 * switches, configuration and the looper all come from it. submitting guards against a second
 * login, captchaPending guards against a second captcha request, and captchaInfo, once set, makes
 * the captcha part of every later submit.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.resources.ResourceIds;
import com.qihoo.resources.StringIds;
import com.qihoo360.accounts.api.auth.callback.LoginListener;
import com.qihoo360.accounts.api.operations.callback.CaptchaCallback;
import com.qihoo360.accounts.api.operations.model.CaptchaInfo;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.operations.CaptchaRequester;
import com.qihoo360.accounts.operations.LoginManager;
import com.qihoo360.accounts.ui.prefs.UiUtils;

import org.json.JSONObject;

/** The sign-in screen: account, password and, when the server asks for one, a captcha. */
public class LoginView extends LinearLayout implements View.OnClickListener {
    /**
     * Filled in onFinishInflate; null before inflation completes.
     */
    Context context;
    private RegisterViewHost container;
    QAccountEditText emailInput;
    EditText passwordInput;
    private EditText captchaInput;
    private ImageView captchaImage;
    private Button showPasswordButton;
    private boolean showPassword;
    /** The captcha row, once the server has asked for a captcha. */
    View captchaRow;
    /**
     * Null until handleCaptchaInfo stores one; from then on login() sends its sc token and the
     * typed captcha.
     */
    private CaptchaInfo captchaInfo;
    /**
     * Loading dialog of the latest login() call; closeLoadingDialog, closeDialogs and release act
     * on it.
     */
    private LoadingHandle loading;
    /**
     * Dismissed by the OK and cancel branches of onClick, and closed or released together with the
     * loading dialog.
     */
    Dialog mailDialog;
    /**
     * Set when a request starts; while it is true, login() only hides the keyboard and returns.
     */
    boolean submitting;
    /**
     * Set when a captcha request starts, so more taps on the image start no second request while
     * it stays true.
     */
    boolean captchaPending;

    /**
     * Each callback is built once per view and holds this view, so every request started here
     * reports back to this instance.
     */
    private final LoginListener loginCallback = new LoginCallback(this);
    private final CaptchaCallback captchaCallback = new LoginAccountCallback(this);
    private final DialogDismissListener loadingCallback = new LoginDialogCallback(this);
    private final InputFocusCallback focusCallback = new LoginHideKeyboardCallback(this);

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        emailInput = (QAccountEditText) findViewById(ResourceIds.login_qaet_account);
        emailInput.setSelectedCallback(new SelectedCallback() {
            @Override
            public void onSelected(String account) {
                focusCallback.onRequestFocus();
            }
        });
        passwordInput = (EditText) findViewById(ResourceIds.login_password);
        passwordInput.setOnKeyListener(new LoginKeyListener(this));
        captchaInput = (EditText) findViewById(ResourceIds.login_captcha_text);
        captchaImage = (ImageView) findViewById(ResourceIds.login_captcha_imageView);
        captchaImage.setOnClickListener(this);
        showPasswordButton = (Button) findViewById(ResourceIds.login_show_password);
        showPasswordButton.setOnClickListener(this);
        findViewById(ResourceIds.login_click).setOnClickListener(this);
        findViewById(ResourceIds.login_delete_password).setOnClickListener(this);
        findViewById(ResourceIds.login_delete_captcha_btn).setOnClickListener(this);
        findViewById(ResourceIds.login_forget_password).setOnClickListener(this);
        findViewById(ResourceIds.login_quick_register).setOnClickListener(this);
        updatePasswordVisibility();
    }

    /**
     * Also fills the account field with the host's account name, which overwrites whatever was
     * typed before.
     */
    public final void setContainer(RegisterViewHost container) {
        this.container = container;
        emailInput.setText(container.getAccountName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.login_click) {
            login();
        } else if (id == ResourceIds.login_show_password) {
            // Flips the flag, then reapplies it, so each tap alternates between masked and plain
            // text.
            showPassword = !showPassword;
            updatePasswordVisibility();
        } else if (id == ResourceIds.login_delete_password) {
            // Clears the field and returns focus to it so the user can type again straight away.
            passwordInput.setText(null);
            UiUtils.requestFocus(passwordInput);
        } else if (id == ResourceIds.login_delete_captcha_btn) {
            captchaInput.setText(null);
        } else if (id == ResourceIds.login_captcha_imageView) {
            loadCaptcha();
        } else if (id == ResourceIds.login_forget_password) {
            container.showPage(6);
        } else if (id == ResourceIds.login_quick_register) {
            container.showPage(2);
        } else if (id == ResourceIds.add_accounts_dialog_error_ok_btn) {
            // The dialog is dismissed first, then the email activation view is told that login
            // needs activation before the host switches to that page.
            UiUtils.dismissDialog(context, mailDialog);
            ((RegisterEmailActiveView) container.getEmailActiveView()).setLoginNeedEmailActive(true);
            container.showPage(5);
        } else if (id == ResourceIds.add_accounts_dialog_error_cancel_btn) {
            UiUtils.dismissDialog(context, mailDialog);
        }
    }

    private void updatePasswordVisibility() {
        // HideReturnsTransformationMethod shows the text as typed; the button label always names
        // the opposite action.
        passwordInput.setTransformationMethod(showPassword ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        showPasswordButton.setText(showPassword ? StringIds.qihoo_accounts_hide_password
                : StringIds.qihoo_accounts_show_password);
    }

    public String getAccount() {
        return emailInput.getText().toString();
    }

    public void setAccount(String account) {
        emailInput.setText(account);
    }

    public void setPsw(String password) {
        passwordInput.setText(password);
    }

    public final void login() {
        // The keyboard is hidden even when a request is already in flight.
        UiUtils.hideSoftInput(context, passwordInput);
        if (submitting) {
            return;
        }
        // The account is trimmed, so a blank account counts as empty, but the password is taken as
        // typed, spaces included.
        String account = getAccount().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            UiUtils.showError(context, 1, 10002, 20015, context.getString(StringIds.qihoo_accounts_login_account_hint));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            UiUtils.showError(context, 1, 10002, 20015, context.getString(StringIds.qihoo_accounts_login_password_hint));
            return;
        }
        // Without captchaInfo, token and captcha are both null; with it, both come from the stored
        // info and the field, and a captcha that fails isValidCaptcha stops the submit.
        String token = captchaInfo != null ? captchaInfo.sc : null;
        String captcha = captchaInfo != null ? captchaInput.getText().toString() : null;
        if (captchaInfo != null && !UiUtils.isValidCaptcha(context, captcha)) {
            return;
        }
        // The flag is set before the request so a second tap cannot start another one, and the
        // dismiss listener is attached to this attempt's dialog.
        submitting = true;
        loading = UiUtils.showLoading(context, 1);
        loading.setDismissListener(loadingCallback);
        new LoginManager(context.getApplicationContext(), container.getAccountConfig(), container.getLooper(),
                loginCallback).login(account, password, token, captcha);
    }

    final void closeLoadingDialog() {
        UiUtils.dismissLoading(context, loading);
    }

    final void loadCaptcha() {
        if (!captchaPending) {
            captchaPending = true;
            new CaptchaRequester(context.getApplicationContext(), container.getAccountConfig(),
                    container.getLooper(), captchaCallback).requestCaptcha();
        }
    }

    /**
     * Closes the loading dialog first, lets UiUtils act on the result, then reports success to the
     * host's action callback.
     */
    static void handleLoginResult(LoginView view, LoginResult result) {
        view.closeLoadingDialog();
        UiUtils.handleLoginResult(view.container, view.context, result);
        view.container.getActionCallback().onSuccess(result);
    }

    final void handleLoginError(int type, int code, String message, JSONObject detail) {
        // The error is shown only when the host's onLoginError returns true.
        if (container.getActionCallback().onLoginError(type, code, message)) {
            UiUtils.showError(context, 1, type, code, message);
        }
    }

    static void handleCaptchaInfo(LoginView view, CaptchaInfo info) {
        // Stores the info so the next login() sends a captcha, shows the captcha row, and decodes
        // the whole imageData array into the image view.
        view.captchaInfo = info;
        view.captchaRow = view.findViewById(ResourceIds.login_captcha_layout);
        view.captchaRow.setVisibility(VISIBLE);
        Bitmap bmp = BitmapFactory.decodeByteArray(info.imageData, 0, info.imageData.length);
        view.captchaImage.setImageBitmap(bmp);
    }

    static void handleErrorCode(LoginView view, int code) {
        UiUtils.showError(view.context, 1, 10002, code, null);
    }

    /**
     * Closes both dialogs, while release() below hands both to UiUtils for release.
     */
    public final void closeDialogs() {
        UiUtils.closeLoadingDialog(loading);
        UiUtils.closeDialog(mailDialog);
    }

    public final void release() {
        UiUtils.releaseLoading(loading);
        UiUtils.releaseDialog(mailDialog);
    }
}
