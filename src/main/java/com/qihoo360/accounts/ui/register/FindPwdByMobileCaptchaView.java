/*
 * Runs the screen where the user types the SMS code sent during mobile password recovery and can
 * ask for it again. After inflation it finds its child views and sends taps on the clear, submit
 * and resend buttons through onClick. Submit checks the code locally and asks the host for another
 * page. Resend posts CommonAccount.sendSmsCode for the phone typed in the host's find-password
 * view, with a loading dialog whose dismissal and request result go to helper objects built with
 * this view. setContainer must be called before submit or resend, since both use the host.
 */
package com.qihoo360.accounts.ui.register;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.qihoo.resources.ResourceIds;
import com.qihoo360.accounts.codec.DeviceInfo;
import com.qihoo360.accounts.operations.RpcRequest;
import com.qihoo360.accounts.api.operations.listeners.RpcListener;
import com.qihoo360.accounts.ui.prefs.UiUtils;

public class FindPwdByMobileCaptchaView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * These fields are package-private, so other classes in this package can reach them.
	 */
	EditText captchaInput;
	Button deleteButton;
	Button sendButton;
	/**
	 * Guards resend: while true, sendCaptcha makes no request; this class sets it and never clears
	 * it.
	 */
	boolean isSending;
	Context mContext;
	private RegisterViewHost viewHost;
    private LoadingHandle loadingHandle;

	public FindPwdByMobileCaptchaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setContainer(RegisterViewHost viewhost) {
		this.viewHost = viewhost;
	}

	/**
	 * Returns the field text untrimmed, or an empty string when nothing has been typed.
	 */
	public String getCaptcha() {
		return captchaInput.getText().toString();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only once inflation has finished; initViews must run first because the
		// watcher is added to captchaInput, which initViews assigns.
		initViews();
		addTextWatcher();
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == ResourceIds.findpwd_by_mobile_captcha_delete) {
			// Clearing, focusing and opening the keyboard together let the user retype at once.
			captchaInput.setText(null);
			UiUtils.focusInput(captchaInput);
			UiUtils.showKeyboard(mContext, captchaInput);
		} else if (id == ResourceIds.findpwd_by_mobile_captcha_commit) {
			submitCaptcha();
		} else if (id == ResourceIds.findpwd_by_mobile_captcha_send_click) {
			sendCaptcha();
		}
	}

	private void initViews() {
		mContext = getContext();
		
		captchaInput = ((EditText) findViewById(ResourceIds.findpwd_by_mobile_captcha_text));
		// keyListener is a field initializer, so it is already built when inflation ends and is
		// never attached as null.
		captchaInput.setOnKeyListener(keyListener);
		deleteButton = ((Button) findViewById(ResourceIds.findpwd_by_mobile_captcha_delete));
		sendButton = (Button) findViewById(ResourceIds.findpwd_by_mobile_captcha_send_click);
		deleteButton.setOnClickListener(this);
		findViewById(ResourceIds.findpwd_by_mobile_captcha_commit).setOnClickListener(
				this);
		findViewById(ResourceIds.findpwd_by_mobile_captcha_send_click)
				.setOnClickListener(this);

		((RelativeLayout) findViewById(ResourceIds.qihoo_accounts_reg_down_sms_captcha_layout))
				.setOnTouchListener(new FindPwdByMobileCaptchaTouchListener(this));
	}

	private void addTextWatcher() {
		captchaInput.addTextChangedListener(new FindPwdByMobileCaptchaTextWatcher(this));
	}
	
	/**
	 * The keyboard hides even when the code is rejected; only a valid code moves the host to page
	 * 8.
	 */
	final void submitCaptcha() {
		UiUtils.hideKeyboard(mContext, captchaInput);
		String smscode = captchaInput.getText().toString();
		if (UiUtils.isValidCaptcha(mContext, smscode)) {
			viewHost.showPage(8);
		}
	}

    private static String SEND_SMS_CODE = "CommonAccount.sendSmsCode";
	private final void sendCaptcha() {
		// The keyboard hides on every tap, even one ignored because a request is already running.
		UiUtils.hideKeyboard(mContext, captchaInput);
        if (!this.isSending) {
            this.isSending = true;
            // A new handle is made for each request, and its dismiss listener is set before the
            // request starts.
            loadingHandle = UiUtils.createLoading(mContext, 4);
            loadingHandle.setDismissListener(dismissListener);

            // The host's find-password view must be a FindPwdByMobileView or this cast throws; the code
            // is resent to the number typed there.
            String phone = ((FindPwdByMobileView) this.viewHost
                    .getFindPwdByMobileView()).getPhone();
            // The request result is passed to rpcCallback, and the host's looper is given to the
            // request.
            RpcRequest request = new RpcRequest(mContext.getApplicationContext(), this.viewHost.getAccountConfig(),
                    this.viewHost.getLooper(), rpcCallback);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("account", phone));
            params.add(new BasicNameValuePair("condition", "1"));
            // Besides the phone, the request carries the device id from DeviceInfo under "mid".
            params.add(new BasicNameValuePair("mid", DeviceInfo.getDeviceId(mContext)));
            request.execute(SEND_SMS_CODE, params, null, null);
        }
	}
	
	/**
	 * Built once when the view is constructed, with a reference to this view.
	 */
	private final RpcListener rpcCallback = new FindPwdByMobileCaptchaCallback(this);

	final void showError(int type, int code, String message) {
		// Passes 4, the same value this view gives createLoading.
		UiUtils.showError(mContext, 4, type, code, message);
	}

    public final void dismissLoading() {
        // Uses the handle from the latest resend; before any resend loadingHandle is still null.
        UiUtils.dismissLoading(loadingHandle);
    }

    final void showLoadingDialog() {
        UiUtils.showLoading(mContext, loadingHandle);
    }
    
    private final DialogDismissListener dismissListener = new FindPwdByMobileCaptchaDialogCallback(this);
    
    private final View.OnKeyListener keyListener = new FindPwdByMobileCaptchaKeyListener(this);
}
