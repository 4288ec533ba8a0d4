/*
 * A LinearLayout form for signing up with an email address and password, with an image captcha
 * added when one is fetched. After inflation it binds its child views and attaches listeners. The
 * host must then be given through setContainer before the first layout, because onLayout decides
 * once whether to fetch a captcha. Taps arrive in onClick, and submit validates the input, shows a
 * loading dialog and sends either a verification or a registration request. Results return through
 * callback objects built with a reference to this view, and the package-visible methods below are
 * what they can reach.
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
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qihoo.resources.ColorRes;
import com.qihoo.resources.ResourceIds;
import com.qihoo.resources.StringIds;
import com.qihoo360.accounts.operations.CaptchaRequester;
import com.qihoo360.accounts.operations.EmailRegister;
import com.qihoo360.accounts.api.operations.callback.CaptchaCallback;
import com.qihoo360.accounts.api.operations.callback.EmailCallback;
import com.qihoo360.accounts.api.operations.model.CaptchaInfo;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.ui.prefs.UiUtils;

public class RegisterEmailView extends LinearLayout
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set from getContext() in bindViews, so it stays null until onFinishInflate has run.
     */
    Context context;
    @SuppressWarnings("unused")
    private static final String TAG = "ACCOUNT.RegisterEmailView";

    /**
     * Supplies the account config, looper, status callback and page switching; every request and
     * page change reads it, so it must be set before the first layout.
     */
    private RegisterViewHost container;
    QAccountEditText accountEdit;
    EditText passwordEdit;
    /**
     * Static, so the show/hide choice is shared by every instance of this view and outlives any
     * one of them.
     */
    private static Boolean showPassword = false;
    private Button showPasswordButton;
    Button deletePasswordButton;
    private View captchaLayout;
    EditText captchaEdit;
    private ImageView captchaImage;
    Button deleteCaptchaButton;

    /**
     * Starts true, so submitting is allowed until the license checkbox is unchecked.
     */
    private boolean agreeLicense = true;
    private CheckBox autoReadCheckBox;
    private TextView phoneButton;
    private LoadingHandle loadingDialog;
    private Dialog errorDialog;

    /**
     * Set to true when submit starts a request; while it holds, submit sends nothing new.
     */
    boolean registering;
    /**
     * Guards loadCaptcha the same way against a second request.
     */
    boolean captchaLoading;
    /**
     * Null until showCaptcha runs; after that, submit demands and sends a captcha.
     */
    private CaptchaInfo captchaInfo;

    /**
     * Limits onLayout's captcha decision to the first layout pass.
     */
    private boolean initialized = false;

    public RegisterEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs bindViews to have run already, since it fills accountEdit at once with the host's
     * account name.
     */
    public final void setContainer(RegisterViewHost container) {
        this.container = container;
        accountEdit.setText(this.container.getAccountName());
    }

    /**
     * The watchers are added after bindViews because they attach to fields that bindViews looks
     * up.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        addPasswordWatcher();
        addCaptchaWatcher();
    }

    /**
     * The first layout is the earliest point where the container is relied on here; if email-type
     * registration is enabled, no captcha is fetched up front.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized) {
            if (!container.isEmailTypeEnabled()) {
                loadCaptcha();
            }
            initialized = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.register_email_click) {
            submit();
        } else if (id == ResourceIds.register_email_show_password) {
            // The cursor is moved to the end of the text after the display change so typing
            // continues there.
            showPassword = !showPassword;
            updatePasswordVisibility();
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        } else if (id == ResourceIds.register_email_delete_password) {
            passwordEdit.setText(null);
            UiUtils.requestFocus(passwordEdit);
            UiUtils.showSoftInput(context, passwordEdit);
        } else if (id == ResourceIds.register_email_delete_captcha_btn) {
            captchaEdit.setText(null);
        } else if (id == ResourceIds.register_email_captcha_imageView) {
            loadCaptcha();
        } else if (id == ResourceIds.register_email_license) {
            UiUtils.showLicense(context);
        } else if (id == ResourceIds.register_phone_button) {
            container.showPage(3);
        } else if (id == ResourceIds.add_accounts_dialog_error_title_icon) {
            dismissErrorDialog();
        } else if (id == ResourceIds.add_accounts_dialog_error_cancel_btn) {
            dismissErrorDialog();
        } else if (id == ResourceIds.add_accounts_dialog_error_ok_btn) {
            dismissErrorDialog();
            // The error dialog's OK button switches to page 0, copies the typed email (trimmed)
            // and password into the login view, and starts a login at once.
            container.showPage(0);
            ((LoginView) container.getLoginView()).setAccount(accountEdit.getText().toString()
                    .trim());
            ((LoginView) container.getLoginView()).setPsw(passwordEdit.getText().toString());
            ((LoginView) container.getLoginView()).login();
        }
    }

    /**
     * Each child is found by id and wired to this view; the password and captcha fields share one
     * key listener.
     */
    private void bindViews() {
        context = getContext();
        passwordEdit = (EditText) findViewById(ResourceIds.register_email_password);
        passwordEdit.setOnKeyListener(passwordKeyListener);
        findViewById(ResourceIds.register_email_click).setOnClickListener(this);
        phoneButton = (TextView) findViewById(ResourceIds.register_phone_button);
        phoneButton.setOnClickListener(this);
        showPasswordButton = (Button) findViewById(ResourceIds.register_email_show_password);
        showPasswordButton.setOnClickListener(this);
        deletePasswordButton = (Button) findViewById(ResourceIds.register_email_delete_password);
        deletePasswordButton.setOnClickListener(this);
        captchaLayout = findViewById(ResourceIds.register_email_captcha_layout);
        captchaEdit = (EditText) findViewById(ResourceIds.register_email_captcha_text);
        captchaEdit.setOnKeyListener(passwordKeyListener);
        captchaImage = (ImageView) findViewById(ResourceIds.register_email_captcha_imageView);
        captchaImage.setOnClickListener(this);
        deleteCaptchaButton = (Button) findViewById(ResourceIds.register_email_delete_captcha_btn);
        deleteCaptchaButton.setOnClickListener(this);
        findViewById(ResourceIds.register_email_license).setOnClickListener(this);
        autoReadCheckBox = (CheckBox) findViewById(ResourceIds.register_email_auto_read_lisence);
        autoReadCheckBox.setOnCheckedChangeListener(this);
        // Applies the static flag, so a new view opens in whatever state the last toggle left.
        updatePasswordVisibility();

        final RelativeLayout accountLayout = (RelativeLayout) findViewById(
                ResourceIds.qihoo_accounts_reg_email_account_layout);
        accountEdit = (QAccountEditText) findViewById(ResourceIds.register_qaet_account);
        accountLayout.setOnKeyListener(layoutKeyListener);
        accountLayout.getViewTreeObserver().addOnPreDrawListener(new DropDownWidthListener(this, accountLayout));
        accountEdit.setHintText(StringIds.qihoo_accounts_register_email_account_hint);
        accountEdit.setTextColor(getResources().getColor(ColorRes.qihoo_accounts_black));
        accountEdit.setSelectedCallback(selectedCallback);
        RelativeLayout passwordLayout = (RelativeLayout) findViewById(ResourceIds.qihoo_accounts_reg_email_psw_layout);
        // The touch listeners get this view so they can reach its package-visible fields.
        accountLayout.setOnTouchListener(new RegisterEmailTouchListener(this));
        passwordLayout.setOnTouchListener(new RegisterEmailPasswordTouchListener(this));
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button.getId() == ResourceIds.register_email_auto_read_lisence) {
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

    private final OnKeyListener layoutKeyListener = new RegisterEmailKeyListener(this);

    private final OnKeyListener passwordKeyListener = new RegisterEmailSubmitKeyListener(this);

    private void addPasswordWatcher() {
        passwordEdit.addTextChangedListener(new RegisterEmailPasswordWatcher(this));
    }

    private void addCaptchaWatcher() {
        captchaEdit.addTextChangedListener(new RegisterEmailCaptchaWatcher(this));
    }

    /**
     * The license check comes first and returns before the keyboards are hidden; after that the
     * registering guard, the email and password checks and the captcha check must all pass before
     * anything is sent.
     */
    final void submit() {
        if (!agreeLicense) {
            UiUtils.showErrorToast(context, 2, 10002, 201010,
                    "");
            return;
        }
        UiUtils.hideAccountSoftInput(context, accountEdit);
        UiUtils.hideSoftInput(context, passwordEdit);
        if (!registering) {
            String email = accountEdit.getText().toString();
            String passwordString = passwordEdit.getText().toString();
            if (UiUtils.isValidEmail(context, email) && UiUtils.isValidPassword(context, passwordString)) {
                String captchaToken = "";
                String captchaString = "";
                // Example: with a captcha shown and "ab12" typed, the string is "ab12" and the
                // token becomes captchaInfo.sc; with the field empty, both stay empty and
                // isValidCaptcha below decides.
                if (captchaInfo != null) {
                    captchaString = captchaEdit.getText().toString();
                }
                if (captchaInfo != null && !TextUtils.isEmpty(captchaString)) {
                    captchaToken = captchaInfo.sc;
                }
                // With no captcha shown, the captcha check is skipped and both captcha arguments
                // are sent empty.
                if (captchaInfo == null || UiUtils.isValidCaptcha(context, captchaString)) {
                    registering = true;
                    loadingDialog = UiUtils.showLoadingDialog(context, 2);
                    // The dismiss listener is attached before the request is built and sent.
                    loadingDialog.setDismissListener(registerCallback);
                    final EmailRegister emailRegister = new EmailRegister(
                            context.getApplicationContext(),
                            container.getAccountConfig(),
                            container.getLooper(),
                            netCallback
                    );
                    // Email-type enabled means verifyEmail; otherwise registerEmail; both take the
                    // same four arguments.
                    if (container.isEmailTypeEnabled()) {
                        emailRegister.verifyEmail(email, passwordString,
                                captchaToken, captchaString);
                    } else {
                        emailRegister.registerEmail(email, passwordString,
                                captchaToken, captchaString);
                    }
                }
            }
        }
    }

    /**
     * Fills the address field on the host's email-active view, stores the account and password,
     * then switches to page 5.
     */
    final void saveAccountInfo() {
        TextView emailAddr = (TextView) container.getEmailActiveView().findViewById(ResourceIds.register_email_addr);
        emailAddr.setText(accountEdit.getText());
        UiUtils.saveRegisterAccount(context, accountEdit.getText().toString());
        UiUtils.saveRegisterPassword(context, passwordEdit.getText().toString());
        container.showPage(5);
    }

    /**
     * These callbacks are created during construction with a reference to this view, so they
     * already exist when bindViews and submit use them.
     */
    private final EmailCallback netCallback = new RegisterEmailCallback(this);

    private final DialogDismissListener registerCallback = new RegisterEmailDialogCallback(this);

    private final SelectedCallback selectedCallback = new RegisterEmailSelectedCallback(this);

    private final CaptchaCallback captchaCallback = new RegisterEmailAccountCallback(this);

    /**
     * The result goes to UiUtils with the container first, then to the host's status callback.
     */
    final void notifyResult(LoginResult loginResult) {
        UiUtils.handleLoginResult(container, context, loginResult);
        container.getStatusCallback().onResult(loginResult);
    }

    /**
     * For code 1037 the status callback receives 201014 and the typed email instead of the
     * original code and description; any other code shows a toast and is passed on unchanged.
     */
    final void handleError(int errorNumber, int errorCode, String errorDescription) {
        String message;
        if (errorCode == 1037) {
            // The account already exists: the dialog offers to log in with it instead
            errorCode = 201014;
            message = accountEdit.getText().toString();
            errorDialog = UiUtils.showErrorDialog(context, this, 2, errorNumber,
                    201014, message);
        } else {
            UiUtils.showErrorToast(context, 2, errorNumber, errorCode, errorDescription);
            message = errorDescription;
        }
        container.getStatusCallback().onError(errorNumber, errorCode, message);
    }

    /**
     * Repeat calls are ignored while captchaLoading is true; the request uses the application
     * context and the host's looper.
     */
    final void loadCaptcha() {
        if (!captchaLoading) {
            captchaLoading = true;
            new CaptchaRequester(context.getApplicationContext(),
                    container.getAccountConfig(),
                    container.getLooper(),
                    captchaCallback).requestCaptcha();
        }
    }

    final void showCaptcha(
            CaptchaInfo captchaInfo) {
        // captchaInfo is stored and the layout shown before decoding, so even if the image fails
        // to decode, submit still requires a captcha.
        this.captchaInfo = captchaInfo;
        captchaLayout.setVisibility(VISIBLE);
        byte[] data = captchaInfo.imageData;
        try {
            // Decodes at full size in ARGB_8888; a null array or a null decode result throws and
            // ends up in the catch below.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inSampleSize = 1;
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            // Marking the bitmap DENSITY_HIGH makes it scale as high-density art when drawn.
            bmp.setDensity(DisplayMetrics.DENSITY_HIGH);
            captchaImage.setImageBitmap(bmp);
            captchaImage.setAdjustViewBounds(true);
            // The image is capped at the show-password button's current size, which is zero if
            // that button has not been laid out yet.
            captchaImage.setMaxHeight(showPasswordButton.getHeight());
            captchaImage.setMaxWidth(showPasswordButton.getWidth());
            captchaImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Throwable e) {
            // an undecodable captcha image is ignored
        }
    }

    /**
     * errorNumber is not read; every captcha failure shows the same toast.
     */
    final void showCaptchaError(int errorNumber) {
        UiUtils.showErrorToast(context,
                1,
                10002,
                201011,
                "");
    }

    /**
     * Besides closing both dialogs, this blanks the account and password that saveAccountInfo
     * stored.
     */
    public final void closeDialogs() {
        UiUtils.closeLoadingDialog(loadingDialog);
        UiUtils.closeDialog(errorDialog);
        UiUtils.saveRegisterAccount(context, "");
        UiUtils.saveRegisterPassword(context, "");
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
