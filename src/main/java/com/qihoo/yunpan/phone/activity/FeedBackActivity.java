package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.crashreport.ReportTask;
import com.qihoo.yunpannew.R;

/**
 * Sends the user's feedback text and contact, with the logs, to the feedback site.
 */
public class FeedBackActivity extends ActivityBase implements View.OnClickListener {
    private EditText contactInput;
    private EditText contentInput;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        mActionBar.setTitle(R.string.setting_feedback);
        contactInput = (EditText) findViewById(R.id.feedback_contact);
        contentInput = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.btnOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String[] params = {contactInput.getText().toString(), contentInput.getText().toString()};
        if (TextUtils.isEmpty(params[1])) {
            CommonUtils.showToastRes(this, R.string.feedback_input_null);
            return;
        }
        new ReportTask(this, R.string.feedback_sent, true, ReportTask.TYPE_FEEDBACK).execute((Object[]) params);
    }
}
