/*
 * Account picker that reports the choice back to RegAndLoginActivity; choosing register returns
 * RESULT_SWITCH_ACCOUNT.
 */
package com.qihoo.yunpan.phone;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.ui.account.SelectAccountActivity;

public class SelectAccountsActivity extends SelectAccountActivity {

    @Override
    protected void onAccountSelected(QihooAccount email) {
        super.onAccountSelected(email);
    }

    @Override
    protected final void onRegister() {
        // 去注册
        setResult(MainProxyActivity.RESULT_SWITCH_ACCOUNT);
        finish();
    }

    /**
     * Finishing without a result gives RESULT_CANCELED, so the caller keeps its login form.
     */
    @Override
    protected final void onLoginOther() {
        // 登录其它账号
        finish();
    }
}
