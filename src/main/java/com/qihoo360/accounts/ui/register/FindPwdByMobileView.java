/*
 * Runs the first step of mobile password recovery, where the user types a phone number. onClick
 * sends taps to sending the SMS code, clearing the number, or opening recovery by another route.
 * sendSmsCode checks the number, shows a loading dialog and posts CommonAccount.sendSmsCode
 * through RpcRequest, with the result going to a callback built with this view. onSendSuccess then
 * fills the host's captcha view with the number and asks the host for page 7. The captcha view
 * resends to the number from getPhone, so it depends on this field keeping its text. showError
 * turns two error codes into a localized invalid-phone message.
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
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.qihoo.resources.ResourceIds;
import com.qihoo.resources.StringIds;
import com.qihoo360.accounts.api.response.GenericResponse;
import com.qihoo360.accounts.codec.DeviceInfo;
import com.qihoo360.accounts.codec.Validator;
import com.qihoo360.accounts.operations.RpcRequest;
import com.qihoo360.accounts.api.operations.listeners.RpcListener;
import com.qihoo360.accounts.ui.prefs.UiUtils;

public class FindPwdByMobileView extends LinearLayout implements View.OnClickListener {

	/**
	 * These fields are package-private, so other classes in this package can reach them.
	 */
	EditText phoneInput;
	Button deleteButton;
	/**
	 * While true, sendSmsCode makes no request; this class sets it and never clears it.
	 */
	boolean isSending;
	Context mContext;
	private RegisterViewHost viewHost;
    private LoadingHandle loadingHandle;
	
	public FindPwdByMobileView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Reads phoneInput, so call only after inflation. The field is prefilled with the host's
	 * account name only when Validator.checkPhone returns 0 for it; otherwise it keeps its text.
	 */
	public final void setContainer(final RegisterViewHost host) {
		viewHost = host;
		final String account = viewHost.getAccountName();
		if (0 == Validator.checkPhone(viewHost.getAccountName())) {
			phoneInput.setText(account);
		}
	}

	public String getPhone() {
		// The captcha view's resend reads this too, so editing the field after the first send
		// changes where a resent code goes.
		return phoneInput.getText().toString();
	}

	public void setPhone(final String phone) {
		phoneInput.setText(phone);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		// initViews must run first, because the watcher is added to phoneInput, which initViews
		// assigns.
		addTextWatcher();
	}

	public void onClick(final View view) {
		int id = view.getId();
		if (id == ResourceIds.findpwd_by_mobile_next) {
			sendSmsCode();
		} else if (id == ResourceIds.findpwd_by_mobile_delete_tel) {
			// Clearing, focusing and opening the keyboard together let the user retype at once.
			phoneInput.setText(null);
			UiUtils.focusInput(phoneInput);
			UiUtils.showKeyboard(mContext, phoneInput);
		} else if (id == ResourceIds.findpwd_by_other_button) {
            // The host's login view must be a LoginView; its account is used, and the typed
            // phone only when that is empty after trimming.
            String tempAccount = ((LoginView) viewHost.getLoginView()).getAccount().trim();
            if (TextUtils.isEmpty(tempAccount)) {
                tempAccount = phoneInput.getText().toString().trim();
            }
            UiUtils.openFindPwdByOther(mContext, tempAccount);
		}
	}

	private void initViews() {
		mContext = getContext();
		
		phoneInput = (EditText) findViewById(ResourceIds.findpwd_by_mobile_text);
		// keyListener is a field initializer, so it is built before inflation ends.
		phoneInput.setOnKeyListener(keyListener);
		deleteButton = (Button) findViewById(ResourceIds.findpwd_by_mobile_delete_tel);
		deleteButton.setOnClickListener(FindPwdByMobileView.this);
		findViewById(ResourceIds.findpwd_by_mobile_next).setOnClickListener(
				FindPwdByMobileView.this);
		findViewById(ResourceIds.findpwd_by_other_button).setOnClickListener(
				FindPwdByMobileView.this);

		((RelativeLayout) findViewById(ResourceIds.qihoo_accounts_findpwd_by_mobile_layout))
				.setOnTouchListener(new FindPwdByMobileTouchListener(this));
	}

	private void addTextWatcher() {
		phoneInput.addTextChangedListener(new FindPwdByMobileTextWatcher(this));
	}
	
    private static String SEND_SMS_CODE = "CommonAccount.sendSmsCode";
    // Send SMS code to server
	final void sendSmsCode() {
        // The keyboard hides on every tap, even one ignored by the isSending guard.
        UiUtils.hideKeyboard(mContext, phoneInput);
        if (!isSending) {
            String phone = phoneInput.getText().toString();
            // An invalid number returns without setting isSending, so the user can fix it and tap
            // again.
            if (UiUtils.isValidPhone(mContext, phone)) {
                isSending = true;
                // Passes 5 here, while the captcha view passes 4.
                loadingHandle = UiUtils.createLoading(mContext, 5);
                loadingHandle.setDismissListener(dismissListener);
                RpcRequest request = new RpcRequest(mContext.getApplicationContext(), viewHost.getAccountConfig(),
                        viewHost.getLooper(), rpcCallback);
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("account", phone));
                params.add(new BasicNameValuePair("condition", "1"));
                params.add(new BasicNameValuePair("mid", DeviceInfo.getDeviceId(mContext)));
                // The request result is passed to rpcCallback, and the host's looper is given to
                // the request.
                request.execute(SEND_SMS_CODE, params, null, null);
            }
        }
	}

	/**
	 * Reads nothing from genericResponse; the phone shown comes from this view's input as it is
	 * now.
	 */
	final void onSendSuccess(GenericResponse genericResponse) {
        // The captcha screen's views are looked up under the host's captcha view, so they must live
        // there; the number shown there is copied from this input.
        View findpwdLayout = viewHost.getFindPwdByMobileCaptchaView();
        TextView phone = (TextView) findpwdLayout
                .findViewById(ResourceIds.findpwd_by_mobile_captcha_phone);
        // Copies the field's current text, so edits made while the request ran show up on the
        // captcha screen.
        phone.setText(phoneInput.getText());

        EditText captchaText = (EditText) findpwdLayout
                .findViewById(ResourceIds.findpwd_by_mobile_captcha_text);
        Button sendClick = (Button) findpwdLayout
                .findViewById(ResourceIds.findpwd_by_mobile_captcha_send_click);
        // The captcha field is prepared before the host switches to page 7.
        UiUtils.prepareInput(mContext, captchaText);
        UiUtils.hideKeyboard(mContext, sendClick);
        viewHost.showPage(7);
	}
	
	final void showError(int type, int code, String message) {
		// Only codes 1660 and 1105 swap the given message for the localized valid-phone string;
		// for example, code 1105 with any server text shows that string, while other codes keep
		// their message.
		if(code==1660 || code == 1105){//手机错误
			message = getResources().getString(StringIds.qihoo_accounts_findpwd_valid_phone);
		}
		// Passes 3 here, not the 5 given to createLoading.
		UiUtils.showError(mContext, 3, type, code, message);
	}

	public final void dismissLoading() {
	    // Acts on the handle from the latest send; before any send loadingHandle is null.
	    UiUtils.dismissLoading(loadingHandle);
	}

    public final void showLoadingDialog() {
        UiUtils.showLoading(mContext, loadingHandle);
    }
    
    /**
     * Built with a reference to this view while the view is constructed, before onFinishInflate
     * runs.
     */
    private final DialogDismissListener dismissListener = new FindPwdByMobileDialogCallback(this);
    
    private final View.OnKeyListener keyListener = new FindPwdByMobileKeyListener(this);
    
    private final RpcListener rpcCallback = new FindPwdByMobileCallback(this);
}
