/*
 * Shows three password fields and a submit button. On submit it checks that the two new passwords
 * match, shows a loading dialog and asks ModifyPasswordManager, given the main looper, to change
 * the password with q, t and qid from the launching intent. This activity is the manager's
 * listener. Success closes the loading dialog, shows a toast, returns result code 1 with the new
 * cookies and finishes. An error closes the loading dialog and shows the error through UiUtils,
 * leaving the activity open for another try.
 */
package com.qihoo360.accounts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.api.auth.listener.ModifyPasswordListener;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.operations.ModifyPasswordManager;
import com.qihoo360.accounts.ui.prefs.UiUtils;
import com.qihoo360.accounts.ui.register.LoadingHandle;

/**
 * Changes the signed-in user's password (extras q, t, qid); on success returns result code 1 with
 * the new sign-in cookies as extras "Q" and "T".
 */
public class ModifyPasswordActivity extends Activity implements View.OnClickListener, ModifyPasswordListener {
    private EditText oldPassword, newPassword, newPassword2;
    private LoadingHandle loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qihoo_accounts_modify_pwd_activity);
        oldPassword = (EditText) findViewById(R.id.modifypwd_old_password);
        newPassword = (EditText) findViewById(R.id.modifypwd_new_password);
        newPassword2 = (EditText) findViewById(R.id.modifypwd_new_password2);
        findViewById(R.id.modifypwd_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String pwd = newPassword.getText().toString();
        // Only the two new entries are compared; a mismatch shows a short toast and sends nothing.
        if (!pwd.equals(newPassword2.getText().toString())) {
            Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        UiUtils.hideSoftInput(this, v);
        // A new loading handle is made on each submit. The field keeps only the latest one, which
        // is the one onSuccess and onError dismiss.
        loading = new LoadingHandle(this, getText(R.string.modifypwd_waiting_msg));
        loading.show();
        Intent it = getIntent();
        // The entry point carries no client keys, so the request goes without "from" and signing key.
        new ModifyPasswordManager(this, new AccountConfig(null, null, null), getMainLooper(), this)
                .modifyPassword(it.getStringExtra("q"), it.getStringExtra("t"), it.getStringExtra("qid"),
                        oldPassword.getText().toString(), pwd);
    }

    @Override
    public void onSuccess(String q, String t) {
        UiUtils.dismissLoading(loading);
        Toast.makeText(this, R.string.modifypwd_success, Toast.LENGTH_SHORT).show();
        setResult(1, new Intent().putExtra("Q", q).putExtra("T", t));
        finish();
    }

    @Override
    public void onError(int type, int code, String message) {
        UiUtils.dismissLoading(loading);
        UiUtils.showError(this, 0, type, code, message);
    }
}
