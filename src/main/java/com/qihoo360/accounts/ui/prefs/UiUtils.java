/*
 * Static helpers for the account screens. They show and hide the keyboard, show and dismiss
 * loading and error dialogs, build error text, and check input, showing a toast and returning
 * false on a bad value. They also keep values between steps through EmailPrefs, open server pages
 * in the browser and run the resend countdown. Many methods are thin aliases of one another, so
 * behaviour changes belong in the method they forward to. Views such as FindPwdByMobileSavePwdView
 * call these helpers instead of touching the Android services directly.
 */
package com.qihoo360.accounts.ui.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.codec.Validator;
import com.qihoo360.accounts.ui.ModifyPasswordActivity;
import com.qihoo360.accounts.ui.register.LoadingHandle;
import com.qihoo360.accounts.ui.register.QAccountEditText;
import com.qihoo360.accounts.ui.register.RegisterViewHost;

/** Shared helpers of the accounts screens: keyboard, dialogs, error messages, input checks. */
public class UiUtils {
    /**
     * Indexed by the loading type; for example type 3, used by the save-password view, picks
     * "正在提交…". Type 0 has no text, and a type outside 0..5 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] LOADING_TEXT = {"", "正在登录…", "正在注册…", "正在提交…", "正在发送…", "正在加载…"};

    // keyboard and focus

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input service or a null view does nothing, so callers may pass views that are
        // not inflated yet.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void hideAccountSoftInput(Context context, QAccountEditText input) {
        hideSoftInput(context, input.getTextView());
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void requestFocus(View view) {
        // requestFocus has no effect on a view that is not focusable, so both flags are set first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public static void focusInput(View view) {
        requestFocus(view);
    }

    /** Empties and focuses the input and brings the keyboard up for it. */
    public static void focusInput(Context context, EditText input) {
        // The old text is cleared first, so the keyboard opens on an empty field.
        input.setText(null);
        requestFocus(input);
        showSoftInput(context, input);
    }

    public static void prepareInput(Context context, EditText input) {
        focusInput(context, input);
    }

    // dialogs

    public static LoadingHandle createLoading(Context context, int type) {
        return new LoadingHandle(context, LOADING_TEXT[type]);
    }

    public static LoadingHandle showLoading(Context context, int type) {
        LoadingHandle handle = createLoading(context, type);
        handle.show();
        return handle;
    }

    public static LoadingHandle showLoadingDialog(Context context, int type) {
        return showLoading(context, type);
    }

    public static void showLoading(Context context, LoadingHandle handle) {
        // A null handle, or one already on screen, is left alone, so calling this twice never
        // stacks dialogs.
        if (handle != null && !handle.isShowing()) {
            handle.show();
        }
    }

    public static LoadingHandle createAlertDialog(Context context, String title, String message) {
        // The message goes in as the LoadingHandle's text and the title is set on top of it;
        // nothing is shown yet.
        LoadingHandle dialog = new LoadingHandle(context, message);
        dialog.setTitle(title);
        return dialog;
    }

    public static void dismissDialog(Context context, Dialog dialog) {
        // The context is never used here, which is why the wrappers below pass null.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissLoading(Context context, LoadingHandle handle) {
        dismissDialog(context, handle);
    }

    public static void dismissLoading(LoadingHandle handle) {
        dismissDialog(null, handle);
    }

    public static void dismissLoadingDialog(Context context, LoadingHandle handle) {
        dismissDialog(context, handle);
    }

    public static void closeLoadingDialog(LoadingHandle handle) {
        dismissDialog(null, handle);
    }

    public static void closeDialog(Dialog dialog) {
        dismissDialog(null, dialog);
    }

    public static void releaseLoading(LoadingHandle handle) {
        dismissDialog(null, handle);
    }

    public static void releaseDialog(Dialog dialog) {
        dismissDialog(null, dialog);
    }

    /**
     * An error dialog of the given screen; its OK and cancel buttons go to the owner's click
     * listener (ids add_accounts_dialog_error_ok_btn and _cancel_btn).
     */
    public static Dialog showErrorDialog(Context context, final View.OnClickListener owner, int page, int type,
                                         int code, String message) {
        // The text comes from errorMessage, so a server message wins over the generic text; page
        // is not used.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(errorMessage(type, code, message))
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A throwaway View carrying the button's id lets the owner's single
                        // onClick tell OK from cancel by id, just as it does for real buttons.
                        View v = new View(dialog.getContext());
                        v.setId(com.qihoo.resources.ResourceIds.add_accounts_dialog_error_ok_btn);
                        owner.onClick(v);
                    }
                });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        View v = new View(dialog.getContext());
                        v.setId(com.qihoo.resources.ResourceIds.add_accounts_dialog_error_cancel_btn);
                        owner.onClick(v);
                    }
                });
        dialog.show();
        return dialog;
    }

    // error messages

    static String errorMessage(int type, int code, String message) {
        // A non-empty server message is returned as it is. Otherwise type 10001 gives the network
        // text, e.g. code 7 gives "网络异常，连接服务器时出错(7)". Any other type with code 500 gives
        // "操作失败(500)".
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        if (type == 10001) {
            return "网络异常，连接服务器时出错(" + code + ")";
        }
        return "操作失败(" + code + ")";
    }

    public static void showError(Context context, int page, int type, int code, String message) {
        Toast.makeText(context, errorMessage(type, code, message), Toast.LENGTH_SHORT).show();
    }

    public static void showErrorToast(Context context, int page, int type, int code, String message) {
        showError(context, page, type, code, message);
    }

    public static void showErrorMessage(Context context, int page, int type, int code, String message) {
        showError(context, page, type, code, message);
    }

    // input checks: each shows the reason and returns false for bad input

    private static boolean check(Context context, boolean ok, String message) {
        // Only a failed check shows the toast; a passing one is silent.
        if (!ok) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

    public static boolean isValidPhone(Context context, String phone) {
        return check(context, Validator.checkPhone(phone) == Validator.PHONE_VALID, "请输入正确的手机号");
    }

    public static boolean checkPhone(Context context, String phone) {
        return isValidPhone(context, phone);
    }

    public static boolean isValidEmail(Context context, String email) {
        return check(context, Validator.checkEmail(email) == Validator.EMAIL_VALID, "请输入正确的邮箱");
    }

    public static boolean isValidPassword(Context context, String password) {
        return check(context, Validator.checkPasswordStrength(password) == Validator.PASSWORD_OK,
                "密码须为6-20位，且不能过于简单");
    }

    public static boolean checkPassword(Context context, String password) {
        return isValidPassword(context, password);
    }

    public static boolean isValidCaptcha(Context context, String captcha) {
        // Null, empty and whitespace-only input all fail; the captcha itself is not trimmed.
        return check(context, !TextUtils.isEmpty(captcha) && !TextUtils.isEmpty(captcha.trim()), "请输入验证码");
    }

    public static boolean checkCaptcha(Context context, String captcha) {
        return isValidCaptcha(context, captcha);
    }

    public static boolean canSendSms(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Sending SMS counts as possible only when a SIM is present and ready; airplane mode and
        // signal are not checked.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    // what the screens remember between steps

    public static String getRegisterAccount(Context context) {
        // Every account, active-email and register getter and setter below shares EmailPrefs'
        // single email-name value, so saving under one name overwrites what all the others return.
        return EmailPrefs.getEmailName(context);
    }

    public static void saveRegisterAccount(Context context, String account) {
        EmailPrefs.setEmailName(context, account);
    }

    public static void saveRegisterPassword(Context context, String password) {
        // Password savers all write the one EmailPrefs password value.
        EmailPrefs.setEmailPasswd(context, password);
    }

    public static String getSavedAccount(Context context) {
        return EmailPrefs.getEmailName(context);
    }

    public static void saveAccount(Context context, String account) {
        EmailPrefs.setEmailName(context, account);
    }

    public static String getSavedPassword(Context context) {
        return EmailPrefs.getEmailPasswd(context);
    }

    public static void savePassword(Context context, String password) {
        EmailPrefs.setEmailPasswd(context, password);
    }

    public static void saveEmailAccount(Context context, String account) {
        EmailPrefs.setEmailName(context, account);
    }

    public static String getActiveEmail(Context context) {
        return EmailPrefs.getEmailName(context);
    }

    public static void setActiveEmail(Context context, String email) {
        EmailPrefs.setEmailName(context, email);
    }

    public static void saveEmailUrl(Context context, String url) {
        EmailPrefs.setEmailUrl(context, url);
    }

    // results

    /** Remembers the signed-in account in the host's store. */
    public static void handleLoginResult(RegisterViewHost host, Context context, LoginResult result) {
        // The result is turned into an account through toQihooAccount and added to the store the
        // host provides.
        host.getAccountStore().addAccount(context, result.toQihooAccount());
    }

    public static void handleRegisterSuccess(RegisterViewHost host, Context context, LoginResult result) {
        handleLoginResult(host, context, result);
    }

    /** Opens the change-password screen; it answers with result code 1 and the new "Q" and "T". */
    public static void startModifyPassword(Activity activity, int requestCode, String q, String t, String qid) {
        // The caller's onActivityResult receives the answer under the requestCode it passed in.
        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
        intent.putExtra("q", q);
        intent.putExtra("t", t);
        intent.putExtra("qid", qid);
        activity.startActivityForResult(intent, requestCode);
    }

    // pages in the browser

    private static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A page of the sign-in server, whose address is AccountConfig's setting. */
    private static String serverPage(String path) {
        return java.net.URI.create(System.getProperty(
                com.qihoo360.accounts.api.request.AccountConfig.SERVER_PROPERTY, "http://localhost/")).resolve(path).toString();
    }

    public static void showLicense(Context context) {
        openUrl(context, serverPage("/reg/protocol"));
    }

    public static void openFindPwdByOther(Context context, String account) {
        openUrl(context, serverPage("/findpwd?account=" + Uri.encode(account)));
    }

    /** Disables the resend button for 60 seconds, counting down on it. */
    public static void startResendCountdown(Context context, final Button button) {
        // The original label is kept, so the timer can put it back when it finishes.
        final CharSequence label = button.getText();
        button.setEnabled(false);
        // It runs for 60 000 ms with a tick every 1 000 ms; the button stays disabled until
        // onFinish.
        new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long left) {
                // Integer division rounds down, e.g. 59 800 ms left shows label(59).
                button.setText(label + "(" + (left / 1000L) + ")");
            }

            @Override
            public void onFinish() {
                button.setText(label);
                button.setEnabled(true);
            }
        }.start();
    }
}
