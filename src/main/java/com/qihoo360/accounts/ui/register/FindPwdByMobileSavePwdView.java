/*
 * Last page of password recovery by phone. After inflation it wires its buttons and the password
 * field. doSubmit checks the new password and posts the findAccountPwd call, using the phone and
 * SMS code it reads from the earlier recovery pages through the host. The callback objects created
 * with this view then call back into handleSuccess, handleError or closeLoadingDialog. On success
 * the host switches to the login page and signs in with the new password. setContainer must be
 * called before any submit, because doSubmit reads the host.
 */
package com.qihoo360.accounts.ui.register;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.resources.ResourceIds;
import com.qihoo360.accounts.api.operations.listeners.RpcListener;
import com.qihoo360.accounts.api.response.GenericResponse;
import com.qihoo360.accounts.codec.Md5Utils;
import com.qihoo360.accounts.operations.RpcRequest;
import com.qihoo360.accounts.ui.prefs.UiUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Last step of password recovery by phone: sets the new password with the SMS code, then signs in. */
public class FindPwdByMobileSavePwdView extends LinearLayout implements View.OnClickListener {
    private static final String FIND_PASSWORD = "CommonAccount.findAccountPwd";

    Context context;
    private RegisterViewHost container;
    EditText codeInput;
    /**
     * While set, doSubmit ignores further taps, so the request is never sent twice at once.
     */
    boolean submitting;
    private LoadingHandle loading;
    /**
     * Both callbacks hold this view and report back through its package-private methods.
     */
    private final RpcListener rpcCallback = new FindPwdByMobileSavePwdCallback(this);
    private final DialogDismissListener dismissListener = new FindPwdByMobileSavePwdDialogCallback(this);

    public FindPwdByMobileSavePwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fields are filled here and not in the constructor, because child views exist only after
        // inflation.
        context = getContext();
        codeInput = (EditText) findViewById(ResourceIds.findpwd_by_mobile_savePwd_passwd_input);
        // The key listener on this field is a separate class that works with this view's
        // package-private members.
        codeInput.setOnKeyListener(new FindPwdByMobileSavePwdKeyListener(this));
        findViewById(ResourceIds.findpwd_by_mobile_savePwd_click).setOnClickListener(this);
        findViewById(ResourceIds.findpwd_by_mobile_savePwd_delete_password).setOnClickListener(this);
        findViewById(ResourceIds.findpwd_by_mobile_savePwd_psw_layout)
                .setOnTouchListener(new FindPwdByMobileSavePwdTouchListener(this));
    }

    public final void setContainer(RegisterViewHost container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.findpwd_by_mobile_savePwd_click) {
            doSubmit();
        } else if (id == ResourceIds.findpwd_by_mobile_savePwd_delete_password) {
            // The delete button only clears the field and focuses it; the keyboard is not opened.
            codeInput.setText(null);
            UiUtils.requestFocus(codeInput);
        }
    }

    final void doSubmit() {
        // The keyboard is hidden first, so a validation toast is not covered.
        UiUtils.hideSoftInput(context, codeInput);
        String password = codeInput.getText().toString();
        // Validation shows its own toast; an invalid password leaves submitting false, so the user
        // can try again.
        if (submitting || !UiUtils.isValidPassword(context, password)) {
            return;
        }
        submitting = true;
        // Type 3 picks the submitting text, and the dismiss listener lets the callback react when
        // the dialog goes away.
        loading = UiUtils.showLoading(context, 3);
        loading.setDismissListener(dismissListener);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // The phone and SMS code come from the earlier recovery pages, which the host must return
        // as those exact view types, or the casts fail.
        params.add(new BasicNameValuePair("account", ((FindPwdByMobileView) container.getFindPwdByMobileView()).getPhone()));
        params.add(new BasicNameValuePair("smscode",
                ((FindPwdByMobileCaptchaView) container.getFindPwdByMobileCaptchaView()).getCaptcha()));
        // Only the MD5 of the new password is sent; the plain text stays in the field for the
        // sign-in that follows.
        params.add(new BasicNameValuePair("newpwd", Md5Utils.md5(password)));
        // The application context is passed, so the request does not hold on to the activity; the
        // two nulls leave the last two execute arguments unset.
        new RpcRequest(context.getApplicationContext(), container.getAccountConfig(), container.getLooper(),
                rpcCallback).execute(FIND_PASSWORD, params, null, null);
    }

    /** The password is set: sign in with it. */
    final void handleSuccess(GenericResponse response) {
        LoginView login = (LoginView) container.getLoginView();
        // Page 0 is shown before the fields are filled, so the login view is in front when login
        // runs.
        container.showPage(0);
        login.setAccount(((FindPwdByMobileView) container.getFindPwdByMobileView()).getPhone());
        // The new password is read back from the field, so the field must not be cleared before
        // this runs.
        login.setPsw(codeInput.getText().toString());
        login.login();
    }

    final void handleError(int type, int code, String message) {
        // Page 5 is passed through, though showError does not use it.
        UiUtils.showError(context, 5, type, code, message);
    }

    final void closeLoadingDialog() {
        UiUtils.dismissLoading(context, loading);
    }

    public final void release() {
        // Dismisses the loading dialog if it is still up; a null handle is ignored.
        UiUtils.releaseLoading(loading);
    }
}
