/*
 * Runs the first step of phone registration: the user enters a phone number and password and
 * accepts the license, and commit builds a new DownSmsRegister that asks for an SMS code.
 * switchToCaptcha fills in the captcha page and shows it. That page then reuses the same
 * DownSmsRegister and reads the phone and password back through getDownSmsRegister, getPhone and
 * getPsw, so these fields must stay filled after this page is left. In onRegisterError, code 1106
 * opens a dialog whose OK button moves to the login page and logs in with the entered phone and
 * password. Page numbers passed to showPage are 0 for login, 1 for email registration and 4 for
 * the captcha page.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.operations.DownSmsRegister;
import com.qihoo360.accounts.api.operations.listeners.DownSmsRegisterListener;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.codec.Validator;
import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * 手机注册(下行短信)<BR>
 * 
 */
public class RegisterDownSmsView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	Context context;
	EditText phoneText;
	EditText passwordText;
	Button deleteTelButton;
	private Button showPasswordButton;
	Button deletePasswordButton;
	/**
	 * Null until the first commit that passes validation, and replaced by a new instance on each
	 * later commit. The captcha page may reassign its callback.
	 */
	private DownSmsRegister downSmsRegister;
	// UI
	private RegisterViewHost container;

	private CheckBox autoReadCheckBox;

	// 是否同意协议
	private boolean licenseAccepted = true;

	// Processing
	boolean committing;

	private final DialogDismissListener commitCallback = new DownSmsDismissListener(this);

	private final OnKeyListener passwordKeyListener = new DownSmsPasswordKeyListener(this);

	/**
	 * A error dialog
	 */
	private Dialog errorDialog;

	/**
	 * 密码明文显示
	 */
	private static Boolean passwordVisible = false;

	private final DownSmsRegisterListener registerListener = new DownSmsRegisterResultListener(this);

	public RegisterDownSmsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run after inflation, because phoneText is only bound in bindViews. The host's account
	 * name is copied in only when Validator.checkPhone returns 0 for it.
	 */
	public final void setContainer(RegisterViewHost container) {
		this.container = container;
		// 如果登录页面输入的是手机号码，自动填入
		if (Validator.checkPhone(this.container.getAccountName()) == 0) {
			phoneText.setText(this.container.getAccountName());
		}
	}

	public DownSmsRegister getDownSmsRegister() {
		return downSmsRegister;
	}

	public String getPhone() {
		return phoneText.getText().toString();
	}

	public String getPsw() {
		return passwordText.getText().toString();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		addPhoneWatcher();
		addPasswordWatcher();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.register_email_button) {
			// 邮箱注册
			container.showPage(1);
		} else if (viewId == R.id.register_down_sms_reg) {
			// 提交
			commit();
		} else if (viewId == R.id.register_down_sms_delete_tel) {
			// 删除
			phoneText.setText(null);
			UiUtils.requestFocus(phoneText);
			UiUtils.showSoftInput(context, phoneText);
		} else if (viewId == R.id.register_down_sms_delete_password) {
			// 删除
			passwordText.setText(null);
			UiUtils.requestFocus(passwordText);
			UiUtils.showSoftInput(context, passwordText);
		} else if (viewId == R.id.register_down_sms_show_password) {
			// 显示/隐藏密码
			passwordVisible = !passwordVisible;
			updatePasswordVisibility();
			passwordText.setSelection(passwordText.getText().toString().length());
		} else if (viewId == R.id.register_down_sms_license) {
			// 服务条款
			UiUtils.showLicense(context);
		} else if (viewId == R.id.add_accounts_dialog_error_title_icon) {
			dismissErrorDialog();
		} else if (viewId == R.id.add_accounts_dialog_error_ok_btn) {
			// 切换到登录页面并登录
			dismissErrorDialog();
			// After switching to login, the trimmed phone number and the untrimmed password are
			// copied into the login view, and its login runs.
			container.showPage(0);
			((LoginView) container.getLoginView()).setAccount(phoneText.getText().toString().trim());
			((LoginView) container.getLoginView()).setPsw(passwordText.getText().toString());
			((LoginView) container.getLoginView()).login();

		} else if (viewId == R.id.add_accounts_dialog_error_cancel_btn) {
			dismissErrorDialog();
		}
	}

	private void bindViews() {
		context = getContext();
		phoneText = (EditText) findViewById(R.id.register_down_sms_tel_text);
		passwordText = (EditText) findViewById(R.id.register_down_sms_password_text);
		// 设置键盘事件
		passwordText.setOnKeyListener(passwordKeyListener);

		findViewById(R.id.register_down_sms_reg).setOnClickListener(this);
		findViewById(R.id.register_email_button).setOnClickListener(this);
		findViewById(R.id.register_down_sms_license).setOnClickListener(this);
		deleteTelButton = (Button) findViewById(R.id.register_down_sms_delete_tel);
		deleteTelButton.setOnClickListener(this);
		showPasswordButton = (Button) findViewById(R.id.register_down_sms_show_password);
		showPasswordButton.setOnClickListener(this);
		deletePasswordButton = (Button) findViewById(R.id.register_down_sms_delete_password);
		deletePasswordButton.setOnClickListener(this);
		autoReadCheckBox = (CheckBox) findViewById(R.id.register_down_sms_auto_read_lisence);
		autoReadCheckBox.setOnCheckedChangeListener(this);
		// 显示/隐藏密码
		updatePasswordVisibility();
		// 输入框所在布局的触摸监听
		RelativeLayout rl_reg_down_sms_phone = (RelativeLayout) findViewById(R.id.qihoo_accounts_reg_down_sms_phone_layout);
		RelativeLayout rl_reg_down_sms_password = (RelativeLayout) findViewById(R.id.qihoo_accounts_reg_down_sms_psw_layout);
		rl_reg_down_sms_phone.setOnTouchListener(new DownSmsPhoneLayoutTouchListener(this));
		rl_reg_down_sms_password.setOnTouchListener(new DownSmsPasswordLayoutTouchListener(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		int viewId = view.getId();
		if (viewId == R.id.register_down_sms_auto_read_lisence) {
			licenseAccepted = isChecked;
		}
	}

	/**
	 * 显示/隐藏密码
	 */
	private void updatePasswordVisibility() {
		if (passwordVisible) {
			passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			showPasswordButton.setText(R.string.qihoo_accounts_hide_password);
		} else {
			passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			showPasswordButton.setText(R.string.qihoo_accounts_show_password);
		}
	}

	// 监听输入框文字变化
	private void addPasswordWatcher() {
		passwordText.addTextChangedListener(new DownSmsPasswordWatcher(this));
	}

	// 监听输入框文字变化
	private void addPhoneWatcher() {
		phoneText.addTextChangedListener(new DownSmsPhoneWatcher(this));
	}

	/**
	 * The license check comes first, so a refused license shows error 201010 and leaves the
	 * keyboard and the committing flag unchanged.
	 */
	final void commit() {
		if (!licenseAccepted) {
			UiUtils.showError(context, 2, 10002, 201010, "");
			return;
		}
		UiUtils.hideSoftInput(context, phoneText);
		UiUtils.hideSoftInput(context, passwordText);
		// Blocks a second request while one is in progress. Phone and password are both checked
		// before the flag is set, so a failed check allows a retry.
		if (!committing) {
			// ===== Account and Password
			String phone = phoneText.getText().toString();
			String password = passwordText.getText().toString();
			// ===== Validate
			if (UiUtils.checkPhone(context, phone) && UiUtils.checkPassword(context, password)) {
				committing = true;
				// Kind 2 is also used by onRegisterError when it shows errors, so the loading and
				// error dialogs of this page match.
				loading = UiUtils.showLoading(context, 2);
				loading.setDismissListener(commitCallback);

				// Each commit builds a new operation and sends the register code for the validated
				// phone and password. setCallback sets the same listener again, and the captcha
				// page may later swap in its own listeners on this object.
				downSmsRegister = new DownSmsRegister(context.getApplicationContext(), container.getAccountConfig(), registerListener);
				downSmsRegister.setCallback(registerListener);
				downSmsRegister.sendRegisterCode(phone, password, true);
			}
		}
	}

	final void handleResult(LoginResult result) {
		UiUtils.handleRegisterSuccess(container, context, result);
		container.getStatusCallback().onResult(result);
	}

	final void onRegisterError(int type, int code, String errMsg) {
		String message;
		// Code 1106 is remapped to 201013. It shows an error dialog whose buttons are handled in
		// onClick, and the phone number is reported as the message instead of the server's.
		if (code == 1106) {
			code = 201013;
			message = phoneText.getText().toString();
			errorDialog = UiUtils.showErrorDialog(context, this, 2, type, 201013, message);
		} else {
			UiUtils.showError(context, 2, type, code, errMsg);
			message = errMsg;
		}
		// The host sees the remapped values. For example, code 1106 is reported as onError(type,
		// 201013, enteredPhone). Any other code passes through with the server's message.
		container.getStatusCallback().onError(type, code, message);
	}

	/**
	 * Prepares the captcha page before showing it: it shows the entered number there, focuses the
	 * code field, and starts the resend countdown on that page's send button.
	 */
	final void switchToCaptcha() {
		// 取得手机验证码layout实例
		View smsCaptchaView = container.getDownSmsCaptchaView();
		// 初始化手机号显示
		((TextView) smsCaptchaView.findViewById(R.id.register_down_sms_captcha_phone)).setText(phoneText.getText());
		// 将光标移到输入框
		EditText captchaField = (EditText) smsCaptchaView.findViewById(R.id.register_down_sms_captcha_text);
		// 重新发送验证码按钮
		Button sendButton = (Button) smsCaptchaView.findViewById(R.id.register_down_sms_captcha_send_click);
		UiUtils.focusInput(context, captchaField);
		UiUtils.startResendCountdown(context, sendButton);
		// 下行短信注册进入验证码输入
		container.showPage(4);
	}

	// ========== Dialog
	private LoadingHandle loading;

	/**
	 * Releases the loading handle and the error dialog. closeLoading and dismissErrorDialog only
	 * dismiss them.
	 */
	public final void dismissDialogs() {
		UiUtils.releaseLoading(loading);
		UiUtils.releaseDialog(errorDialog);
	}

	public final void closeLoading() {
		UiUtils.dismissLoading(context, loading);
	}

	private final void dismissErrorDialog() {
		UiUtils.dismissDialog(context, errorDialog);
	}
}
