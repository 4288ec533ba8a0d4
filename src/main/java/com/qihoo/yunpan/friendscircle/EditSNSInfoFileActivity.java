/*
 * Shows a screen for posting drive files with a text to the friends' feed, or for changing the
 * text of an existing feed. Files come from "select_files" and a feed being edited from
 * "select_feed", whose shareKey fills the text box. Send passes the files and the trimmed text to
 * sendShare with FileSnsCallback, and a successful send clears sending and closes the screen. Back
 * always asks for confirmation first.
 */
package com.qihoo.yunpan.friendscircle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares drive files to the friends' feed with a text, or edits the text of such a feed.
 */
public class EditSNSInfoFileActivity extends EditSNSBase implements View.OnClickListener {

    Dialog confirmDialog;
    private EditText contentEdit;
    /**
     * The list starts empty so that the count label and send still work without the extra.
     */
    private ArrayList<FileNode> files = new ArrayList<FileNode>();

    public static void start(Context context, List<FileNode> files) {
        Intent intent = new Intent(context, EditSNSInfoFileActivity.class);
        intent.putExtra("select_files", new ArrayList<FileNode>(files));
        context.startActivity(intent);
    }

    public static void startWithFeed(Context context, ShareTarget feed) {
        Intent intent = new Intent(context, EditSNSInfoFileActivity.class);
        // When a feed is edited, the feed's own items serve as the file list.
        intent.putExtra("select_files", feed.items);
        intent.putExtra("select_feed", feed);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_sns_info_main);
        ArrayList<FileNode> selected = (ArrayList<FileNode>) getIntent().getSerializableExtra("select_files");
        if (selected != null) {
            files = selected;
        }
        feed = (ShareTarget) getIntent().getSerializableExtra("select_feed");
        // feed and editingFeed are fields of EditSNSBase, and editingFeed is true only when a feed
        // was passed.
        editingFeed = feed != null;
        contentEdit = (EditText) findViewById(R.id.sns_content_edit);
        if (editingFeed && feed.shareKey != null) {
            contentEdit.setText(feed.shareKey);
        }
        ((TextView) findViewById(R.id.select_friends_detail)).setText(
                getString(R.string.chat_share_file_count, files.size()));
        findViewById(R.id.action_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while sending is true, and the friends list handed over is a new empty
        // one each time.
        if (!sending) {
            sendShare(new FileSnsCallback(this), new ArrayList<CloudItem>(), files,
                    contentEdit.getText().toString().trim());
        }
    }

    void onSendSuccess() {
        sending = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly: the dialog's OK button runs DismissAndFinishListener, and
        // cancel does nothing.
        confirmDialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.prompt),
                getString(R.string.favorite_text_edit_abandon), R.string.ok, new DismissAndFinishListener(this),
                R.string.cancel, DialogFactory.EMPTY_CLICK_LISTENER);
        confirmDialog.show();
    }
}
