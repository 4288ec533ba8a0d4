/*
 * Handles the result of refreshing one stored account during account selection, acting only while
 * the activity's ssoLogin flag is set. Each callback clears requestStarted and dismisses progress,
 * then returns the refreshed account and finishes, reports the error, or drops the expired
 * account.
 */
package com.qihoo360.accounts.ui.account;

import android.content.Intent;
import android.widget.Toast;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.operations.listeners.RefreshUserListener;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.ui.prefs.UiUtils;

class AccountSelectListener implements RefreshUserListener {
    final SelectAccountActivity activity;

    /**
     * The account this refresh was made for, kept only so it can be removed from the adapter when
     * its token has expired.
     */
    private QihooAccount account;

    public AccountSelectListener(SelectAccountActivity activity, QihooAccount account) {
        super();
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onResult(LoginResult result) {
        // A null result is ignored, so requestStarted stays set and the progress stays shown.
        if (result != null)
            if (activity.ssoLogin) {
                activity.requestStarted = false;
                activity.dismissProgress();
                activity.onAccountSelected(result.toQihooAccount());
                Intent intent = new Intent();
                // Returned under "selected_account" with RESULT_ACCOUNT_SELECTED so the caller
                // receives the refreshed account.
                intent.putExtra("selected_account", result.toQihooAccount());
                activity.setResult(SelectAccountActivity.RESULT_ACCOUNT_SELECTED, intent);
                activity.finish();
            }
    }

    @Override
    public void onError(int type, int code, String msg) {
        if (activity.ssoLogin) {
            activity.requestStarted = false;
            activity.dismissProgress();
            UiUtils.showErrorMessage(activity.context, 1, type, code, msg);
        }
    }

    @Override
    public void onTokenExpired(String msg) {
        if (activity.ssoLogin) {
            activity.requestStarted = false;
            activity.dismissProgress();
            Toast.makeText(activity.context, msg, Toast.LENGTH_SHORT).show();
            // The last remaining account failed: fall back to logging in with another account
            if (activity.accountAdapter.getCount() <= 1) {
                activity.onLoginOther();
            } else activity.accountAdapter.removeAccount(account);
        }
    }
}
