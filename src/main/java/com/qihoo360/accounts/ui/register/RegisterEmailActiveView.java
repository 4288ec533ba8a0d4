/*
 * Shows the email-activation step after email registration. Pressing submit sends nothing yet: it
 * re-stores the activation email and opens a dialog. In that dialog, OK moves to the login page
 * and logs in with the saved account and password, clearing both after reading them. Cancel sends
 * the activation email again through SendActiveEmailRequest on the host's looper. The sending flag
 * blocks a second activation request while its loading dialog is up.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.operations.SendActiveEmailRequest;
import com.qihoo360.accounts.api.operations.listeners.EmailActiveListener;
import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * 邮箱激活(邮箱注册)<BR>
 * 
 */
public class RegisterEmailActiveView extends LinearLayout implements View.OnClickListener {
	Context context;
	// UI
	private RegisterViewHost container;
	
	private Button submitButton;
	
    // 登录界面是否需要邮箱激活的标记
    private static boolean loginNeedEmailActive = false;
    
	// Processing
	boolean sending;
	
    /**
     * A error dialog
     */
    private Dialog errorDialog;
	
	/**
	 * Attached to the loading dialog that requestActivation opens.
	 */
	private final DialogDismissListener loadingCallback = new EmailActiveDismissListener(this);
	
    private String account;
	
	 /**
     * Listener for active task
     */
    private final EmailActiveListener activeListener = new EmailActiveResultListener(this);
    
	public RegisterEmailActiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setContainer(RegisterViewHost container) {
		this.container = container;
	}
	public final boolean isLoginNeedEmailActive(){
		return loginNeedEmailActive;
	}
	public final void setLoginNeedEmailActive(boolean isNeedActive){
		loginNeedEmailActive = isNeedActive;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId ==R.id.register_email_submit){
			// 提交
			sendActiveEmail();
		}else if (viewId == R.id.add_accounts_dialog_error_title_icon) {
            dismissErrorDialog();
        }else if (viewId == R.id.add_accounts_dialog_error_ok_btn) {
			// 页面跳转到登录
            dismissErrorDialog();
			// The saved account and password are read into the login view before both are
			// overwritten with empty strings. Swapping these steps would give the login view empty
			// values.
			container.showPage(0);
			((LoginView) container.getLoginView()).setAccount( UiUtils.getSavedAccount(context));
			((LoginView) container.getLoginView()).setPsw( UiUtils.getSavedPassword(context));
			UiUtils.saveAccount(context, "");
			UiUtils.savePassword(context, "");
            ((LoginView) container.getLoginView()).login();
        }else if (viewId == R.id.add_accounts_dialog_error_cancel_btn) {
        	// 重新激活邮箱
            dismissErrorDialog();
            // 重新激活邮箱
            requestActivation();
        }
	}
	
	private void bindViews() {
		context = getContext();
		submitButton = (Button) findViewById(R.id.register_email_submit);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * Reads the stored activation email and writes the same value back, then shows dialog kind 6
	 * with code 20108. Its buttons are handled in onClick.
	 */
	final void sendActiveEmail(){
		account =  UiUtils.getActiveEmail(context);
		UiUtils.setActiveEmail(context, account);
		// 弹出提示对话框
        errorDialog = UiUtils.showErrorDialog(context,this, 6, 10002, 20108, "");
	}
	
	/**
	 * The address sent comes from the saved account, not from the account field. Kind 5 is the
	 * loading dialog used for activation requests.
	 */
	private final void requestActivation() {
        if (!sending) {
            sending = true;
            loading = UiUtils.showLoading(context, 5);
            loading.setDismissListener(loadingCallback);
            new SendActiveEmailRequest(context.getApplicationContext(), container.getAccountConfig(), container.getLooper(),
                    activeListener).sendActiveEmail( UiUtils.getSavedAccount(context), "");
        }
    }

	// ========== Dialog
	private LoadingHandle loading;
	
	 private final void dismissErrorDialog() {
	    	UiUtils.dismissDialog(context, errorDialog);
	}
	 
	final void closeLoading() {
		UiUtils.dismissLoading(context, loading);
	}

	/**
	 * Releases both the error dialog and the loading handle.
	 */
	public final void dismissDialogs() {
		UiUtils.releaseDialog(errorDialog);
		UiUtils.releaseLoading(loading);
	}
}
