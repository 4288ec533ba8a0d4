/*
 * Shows a screen for changing the text of a text-only feed passed as "select_feed". The feed's
 * shareKey fills the box with the cursor at its end, and send passes the trimmed text with no
 * files to sendShare through OnlyTextSnsCallback.
 */
package com.qihoo.yunpan.friendscircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Edits the text of a text-only feed.
 */
public class EditSNSOnlyTextActivity extends EditSNSBase implements View.OnClickListener {

    private EditText contentEdit;

    public static void startWithFeed(Context context, ShareTarget feed) {
        Intent intent = new Intent(context, EditSNSOnlyTextActivity.class);
        intent.putExtra("select_feed", feed);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_sns_info_main);
        feed = (ShareTarget) getIntent().getSerializableExtra("select_feed");
        editingFeed = feed != null;
        contentEdit = (EditText) findViewById(R.id.sns_content_edit);
        if (editingFeed && feed.shareKey != null) {
            contentEdit.setText(feed.shareKey);
            contentEdit.setSelection(feed.shareKey.length());
        }
        findViewById(R.id.action_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while sending is true, and onSendSuccess resets the flag.
        if (!sending) {
            // null stands for no files here, where the file screen passes its own list.
            sendShare(new OnlyTextSnsCallback(this), new ArrayList<CloudItem>(), null,
                    contentEdit.getText().toString().trim());
        }
    }

    void onSendSuccess() {
        // On success the sending progress dialog is hidden first, then the flag is cleared and the
        // screen is closed.
        setProgressDialogVisibility(false, R.string.op_sending_sns, dialogClickListener);
        sending = false;
        finish();
    }
}
