/*
 * Runs the second step of phone registration: the user types the code that arrived by SMS and
 * submits it, or asks for a new code. This view creates no registration operation of its own. It
 * takes the DownSmsRegister that the phone page created, via the host, points that object's
 * callback at its own commit or send listener, and then calls submitCode or sendRegisterCode. The
 * committing and sending flags each block a repeat request while its loading dialog is up. Those
 * flags, the views and downSmsRegister are package-visible, so the helper listener classes, which
 * are built with this view, can reach them.
 */
package com.qihoo360.accounts.ui.register;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.operations.DownSmsRegister;
import com.qihoo360.accounts.api.operations.listeners.DownSmsRegisterListener;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * 手机注册(下行短信验证码)
 */

public class RegisterDownSmsCaptchaView extends LinearLayout implements View.OnClickListener {
	Context context;
	private RegisterViewHost container;

	// UI
	EditText captchaText;
	Button deleteButton;
	Button sendButton;

	private LoadingHandle sendLoading;
	// Processing
	boolean committing;
	boolean sending;
	/**
	 * Each loading handle gets its own dismiss listener, so commit and resend are handled apart
	 * when their dialogs close.
	 */
	private final DialogDismissListener commitCallback = new CaptchaCommitDismissListener(this);

	private final DialogDismissListener sendCallback = new CaptchaSendDismissListener(this);

	private final OnKeyListener keyListener = new CaptchaKeyListener(this);

	DownSmsRegister downSmsRegister;

	private final DownSmsRegisterListener commitListener = new CaptchaCommitListener(this);

	private final DownSmsRegisterListener sendListener = new CaptchaSendListener(this);

	public RegisterDownSmsCaptchaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setContainer(RegisterViewHost container) {
		this.container = container;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		bindTextWatcher();
	}

	@Override
	public void onClick(View v) {
		// Sends each click to a handler by view id: clear the code, commit, or resend.
		int viewId = v.getId();
		if (viewId == R.id.register_down_sms_captcha_delete) {
			captchaText.setText(null);
			UiUtils.requestFocus(captchaText);
			UiUtils.showSoftInput(context, captchaText);
		} else if (viewId == R.id.register_down_sms_captcha_commit) {
			commit();
		} else if (viewId == R.id.register_down_sms_captcha_send_click) {
			sendSms();
		}
	}

	private void bindViews() {
		context = getContext();
		captchaText = (EditText) findViewById(R.id.register_down_sms_captcha_text);
		// 设置键盘事件
		captchaText.setOnKeyListener(keyListener);
		deleteButton = (Button) findViewById(R.id.register_down_sms_captcha_delete);
		sendButton = (Button) findViewById(R.id.register_down_sms_captcha_send_click);

		deleteButton.setOnClickListener(this);
		findViewById(R.id.register_down_sms_captcha_commit).setOnClickListener(this);
		findViewById(R.id.register_down_sms_captcha_send_click).setOnClickListener(this);
		RelativeLayout sms_captcha_layout = (RelativeLayout) findViewById(R.id.qihoo_accounts_reg_down_sms_captcha_layout);
		sms_captcha_layout.setOnTouchListener(new CaptchaLayoutTouchListener(this));
	}

	// 监听输入框文字变化
	private void bindTextWatcher() {
		captchaText.addTextChangedListener(new CaptchaTextWatcher(this));
	}

	/**
	 * The keyboard is hidden before the committing check, so it closes even when a submit is
	 * already in progress.
	 */
	final void commit() {
		UiUtils.hideSoftInput(context, captchaText);
		if (!committing) {
			String captcha = captchaText.getText().toString();
			// An invalid code returns before the flag is set, so the user can fix it and try
			// again.
			if (!UiUtils.checkCaptcha(context, captcha))
				return;
			committing = true;
			// Kind 3 is also the kind showCommitError passes to UiUtils.showError, so the loading
			// and error dialogs of a submit match.
			commitLoading = UiUtils.showLoading(context, 3);
			commitLoading.setDismissListener(commitCallback);

			// The register object comes from the phone page because that object already sent the
			// code for this phone and password. If it is still null, no request is made.
			DownSmsRegister downSmsRegister = ((RegisterDownSmsView) container.getDownSmsView()).getDownSmsRegister();
			if (downSmsRegister != null) {
				// The callback is set before submitCode so the result goes to this view's
				// commitListener and not to the phone page's listener.
				downSmsRegister.setCallback(commitListener);
				downSmsRegister.submitCode(captcha);
			}
		}
	}

	/**
	 * Sends a new code using the phone and password still held in the phone page's fields. The
	 * request is made only when the register object exists and both fields are non-empty.
	 */
	private void sendSms() {
		UiUtils.hideSoftInput(context, captchaText);
		if (!sending) {
			sending = true;
			sendLoading = UiUtils.showLoading(context, 4);
			sendLoading.setDismissListener(sendCallback);

			DownSmsRegister downSmsRegister = ((RegisterDownSmsView) container.getDownSmsView()).getDownSmsRegister();
			String account = ((RegisterDownSmsView) container.getDownSmsView()).getPhone();
			String password = ((RegisterDownSmsView) container.getDownSmsView()).getPsw();
			if (downSmsRegister != null && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
				downSmsRegister.setCallback(sendListener);
				downSmsRegister.sendRegisterCode(account, password, true);
			}
		}
	}

	/**
	 * Runs the shared success handling first and then reports the result to the host's status
	 * callback.
	 */
	final void handleResult(LoginResult result) {
		UiUtils.handleRegisterSuccess(container, context, result);
		container.getStatusCallback().onResult(result);
	}

	final void showCommitError(int type, int code, String message) {
		UiUtils.showError(context, 3, type, code, message);
	}

	final void showSendError(int type, int code, String message) {
		UiUtils.showError(context, 4, type, code, message);
	}

	// ========== Dialog
	private LoadingHandle commitLoading;

	/**
	 * Releases both handles. closeCommitLoading and closeSendLoading instead dismiss one dialog
	 * each through UiUtils.dismissLoading.
	 */
	public final void dismissDialogs() {
		UiUtils.releaseLoading(commitLoading);
		UiUtils.releaseLoading(sendLoading);
	}

	public final void closeCommitLoading() {
		UiUtils.dismissLoading(context, commitLoading);
	}

	final void closeSendLoading() {
		UiUtils.dismissLoading(context, sendLoading);
	}

}
