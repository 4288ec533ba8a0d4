/*
 * A LinearLayout form that registers through SmsRegisterRequest with only a password; no account
 * or captcha is entered here. After inflation bindViews builds the colored tip text and wires
 * listeners, and setContainer must be called before submit or the dialog buttons are used. Results
 * come back through smsCallback and the loading dialog's dismiss listener, both built with a
 * reference to this view. When handleError gets code 1037 it stores the mobile number and
 * password, so the error dialog's OK button can log in with them.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qihoo.resources.ColorRes;
import com.qihoo.resources.ResourceIds;
import com.qihoo.resources.StringIds;
import com.qihoo360.accounts.operations.SmsRegisterRequest;
import com.qihoo360.accounts.api.operations.listeners.SmsRegisterListener;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.ui.prefs.UiUtils;

public class RegisterUpSmsView extends LinearLayout
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set in bindViews; null until onFinishInflate has run.
     */
    Context context;
    private RegisterViewHost container;
    EditText passwordEdit;
    /**
     * Static, so every instance shares one show/hide choice that outlives the view.
     */
    private static Boolean showPassword = false;
    private Button showPasswordButton;
    Button deletePasswordButton;
    private TextView freeRegisterButton;
    private TextView passwordTip;
    /**
     * Starts true, so submitting is allowed until the license checkbox is unchecked.
     */
    private boolean agreeLicense = true;
    private CheckBox autoReadCheckBox;
    private LoadingHandle loadingDialog;
    private Dialog errorDialog;

    /**
     * Set to true once a request starts; while it holds, submit sends nothing new.
     */
    boolean registering;

    public RegisterUpSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the host; no field is filled here.
     */
    public final void setContainer(RegisterViewHost container) {
        this.container = container;
    }

    /**
     * The watcher is added after bindViews because it attaches to passwordEdit.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        addPasswordWatcher();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.register_up_sms_click) {
            submit();
        } else if (id == ResourceIds.register_up_sms_delete_password) {
            passwordEdit.setText(null);
            UiUtils.requestFocus(passwordEdit);
            UiUtils.showSoftInput(context, passwordEdit);
        } else if (id == ResourceIds.register_up_sms_show_password) {
            // The cursor is moved to the end of the text after the display change.
            showPassword = !showPassword;
            updatePasswordVisibility();
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        } else if (id == ResourceIds.register_up_sms_license) {
            UiUtils.showLicense(context);
        } else if (id == ResourceIds.register_up_sms_free_register) {
            container.showPage(3);
        } else if (id == ResourceIds.add_accounts_dialog_error_title_icon) {
            dismissErrorDialog();
        } else if (id == ResourceIds.add_accounts_dialog_error_cancel_btn) {
            dismissErrorDialog();
        } else if (id == ResourceIds.add_accounts_dialog_error_ok_btn) {
            // The login view gets the account saved by handleError, not text typed on this form,
            // plus the current password, and starts a login at once.
            dismissErrorDialog();
            container.showPage(0);
            ((LoginView) container.getLoginView()).setAccount(UiUtils.getRegisterAccount(context));
            ((LoginView) container.getLoginView()).setPsw(passwordEdit.getText().toString());
            ((LoginView) container.getLoginView()).login();
        }
    }

    private void bindViews() {
        context = getContext();
        passwordTip = (TextView) findViewById(ResourceIds.register_password_tip);
        String text1 = getResources().getString(StringIds.qihoo_accounts_register_up_sms_tips_first);
        String text2 = getResources().getString(StringIds.qihoo_accounts_register_up_sms_tips);
        String text3 = getResources().getString(StringIds.qihoo_accounts_register_up_sms_tips_last);
        // The three strings are joined and only the middle one is colored; for example, lengths 5,
        // 4 and 6 give a green span over characters 5 to 8.
        String content = text1 + text2 + text3;
        SpannableStringBuilder spanText = new SpannableStringBuilder(content);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.qihoo_accounts_green)),
                text1.length(), text1.length() + text2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        passwordTip.setText(spanText);

        passwordEdit = (EditText) findViewById(ResourceIds.register_up_sms_password_text);
        passwordEdit.setOnKeyListener(passwordKeyListener);
        findViewById(ResourceIds.register_up_sms_click).setOnClickListener(this);
        showPasswordButton = (Button) findViewById(ResourceIds.register_up_sms_show_password);
        showPasswordButton.setOnClickListener(this);
        deletePasswordButton = (Button) findViewById(ResourceIds.register_up_sms_delete_password);
        deletePasswordButton.setOnClickListener(this);
        findViewById(ResourceIds.register_up_sms_license).setOnClickListener(this);
        freeRegisterButton = (TextView) findViewById(ResourceIds.register_up_sms_free_register);
        freeRegisterButton.setOnClickListener(this);
        autoReadCheckBox = (CheckBox) findViewById(ResourceIds.register_up_sms_auto_read_lisence);
        autoReadCheckBox.setOnCheckedChangeListener(this);
        // Applies the static flag, so a new view opens in whatever state the last toggle left.
        updatePasswordVisibility();

        RelativeLayout passwordLayout = (RelativeLayout) findViewById(ResourceIds.qihoo_accounts_reg_up_sms_psw_layout);
        passwordLayout.setOnTouchListener(new RegisterUpSmsTouchListener(this));
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button.getId() == ResourceIds.register_up_sms_auto_read_lisence) {
            agreeLicense = isChecked;
        }
    }

    private void updatePasswordVisibility() {
        if (showPassword) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordButton.setText(StringIds.qihoo_accounts_hide_password);
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordButton.setText(StringIds.qihoo_accounts_show_password);
        }
    }

    private final OnKeyListener passwordKeyListener = new RegisterUpSmsKeyListener(this);

    private void addPasswordWatcher() {
        passwordEdit.addTextChangedListener(new RegisterUpSmsPasswordWatcher(this));
    }

    /**
     * The license check returns before the keyboard is hidden; then the registering guard and the
     * password check must pass before the request is sent.
     */
    final void submit() {
        if (!agreeLicense) {
            UiUtils.showErrorToast(context, 2, 10002, 201010, "");
            return;
        }
        UiUtils.hideSoftInput(context, passwordEdit);
        if (!registering) {
            String passwordString = passwordEdit.getText().toString();
            if (UiUtils.isValidPassword(context, passwordString)) {
                registering = true;
                loadingDialog = UiUtils.showLoadingDialog(context, 2);
                // The dismiss listener is attached before the request is built and sent.
                loadingDialog.setDismissListener(registerCallback);
                // Unlike the email form, this request is built without the host's looper and sends
                // only the password.
                final SmsRegisterRequest upSmsRegister = new SmsRegisterRequest(
                        context.getApplicationContext(),
                        container.getAccountConfig(),
                        smsCallback
                );
                upSmsRegister.register(passwordString);
            }
        }
    }

    /**
     * Created during construction with a reference to this view, so it exists before submit uses
     * it.
     */
    private final SmsRegisterListener smsCallback = new RegisterUpSmsCallback(this);

    private final DialogDismissListener registerCallback = new RegisterUpSmsDialogCallback(this);

    /**
     * The result goes to UiUtils with the container first, then to the host's status callback.
     */
    final void notifyResult(LoginResult loginResult) {
        UiUtils.handleLoginResult(container, context, loginResult);
        container.getStatusCallback().onResult(loginResult);
    }

    /**
     * For code 1037 only the dialog is shown and the status callback is not told; any other code
     * shows a toast and is reported unchanged.
     */
    final void handleError(int errorNumber, int errorCode, String errorDescription, String mobile) {
        if (errorCode == 1037) {
            // The number is already registered: remember it so the dialog can log in with it
            UiUtils.saveRegisterAccount(context, mobile);
            UiUtils.saveRegisterPassword(context, passwordEdit.getText().toString());
            errorDialog = UiUtils.showErrorDialog(context, this, 2, errorNumber, 201012, mobile);
        } else {
            UiUtils.showErrorToast(context, 2, errorNumber, errorCode, errorDescription);
            container.getStatusCallback().onError(errorNumber, errorCode, errorDescription);
        }
    }

    /**
     * Closes both dialogs; the account and password saved by handleError are left in place.
     */
    public final void closeDialogs() {
        UiUtils.closeLoadingDialog(loadingDialog);
        UiUtils.closeDialog(errorDialog);
    }

    /**
     * Dismisses the loading dialog through UiUtils with the context, whereas closeDialogs closes
     * it without one.
     */
    public final void dismissLoading() {
        UiUtils.dismissLoadingDialog(context, loadingDialog);
    }

    private final void dismissErrorDialog() {
        UiUtils.dismissDialog(context, errorDialog);
    }
}
