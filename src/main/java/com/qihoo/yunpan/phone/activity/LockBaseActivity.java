package com.qihoo.yunpan.phone.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpannew.R;

/**
 * Base of the four-digit lock code screens: collects the digits into inputPassword and sends
 * message 1001 to the screen's handler once all four are typed.
 */
public class LockBaseActivity extends ActivityBase implements TextWatcher {

    static final int MSG_INPUT_DONE = 1001;

    private static final int[] INPUT_IDS = {R.id.passEditText01, R.id.passEditText02,
            R.id.passEditText03, R.id.passEditText04};

    final EditText[] inputs = new EditText[INPUT_IDS.length];

    String inputPassword = "";

    /** The prompt line above the digits. */
    TextView titleText;

    /** The error or hint line under the digits. */
    TextView hintText;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_base);
        titleText = (TextView) findViewById(R.id.contentTV);
        hintText = (TextView) findViewById(R.id.promptTV);
        for (int i = 0; i < INPUT_IDS.length; i++) {
            inputs[i] = (EditText) findViewById(INPUT_IDS[i]);
            inputs[i].addTextChangedListener(this);
        }
    }

    /** Clears the digits and puts the cursor back on the first one. */
    void resetInput() {
        for (EditText input : inputs) {
            input.removeTextChangedListener(this);
            input.setText("");
            input.addTextChangedListener(this);
        }
        inputs[0].requestFocus();
    }

    /** Forgotten code: offers to clear it and sign out. */
    void showForgetDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.set_password_forget)
                .setMessage(R.string.set_password_exit)
                .setPositiveButton(R.string.ok, new LockDialogClickListener(this))
                .setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder code = new StringBuilder();
        for (EditText input : inputs) {
            if (input.length() == 0) {
                input.requestFocus();
                inputPassword = code.toString();
                return;
            }
            code.append(input.getText().toString());
        }
        inputPassword = code.toString();
        if (handler != null) {
            handler.sendEmptyMessage(MSG_INPUT_DONE);
        }
    }
}
