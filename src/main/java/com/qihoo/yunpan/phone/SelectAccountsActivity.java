package com.qihoo.yunpan.phone;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.ui.account.SelectAccountActivity;

/**
 * Account picker whose actions are sent back to RegAndLoginActivity as result codes.
 */
public class SelectAccountsActivity extends SelectAccountActivity {

    @Override
    protected void a(QihooAccount email) {
        super.a(email);
    }

    @Override
    public final void a() {
        // 去注册
        setResult(MainProxyActivity.RESULT_SWITCH_ACCOUNT);
        finish();
    }

    @Override
    public final void b() {
        // 登录其它账号
        finish();
    }
}
