/*
 * Collects a verification message for a friend request and sends it through the album manager. A
 * caller launches it with start, which passes the target qid, an optional display name and a
 * "from" value, and always uses REQUEST_VERIFY as the request code, so the caller's
 * onActivityResult must match that code. onCreate reads the extras and prefills the message.
 * Tapping OK shows a progress dialog and hands the qid and message to addFriend with a
 * FriendVerifyCallback bound to this activity, which handles the outcome.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Sends a friend request with a short message to the user with the given qid. The friend comes
 * back under "extra_friend" with RESULT_OK.
 */
public class FriendAddVerifyActivity extends ActivityBase implements View.OnClickListener {
    public static final String EXTRA_QID = "qid";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_FROM = "from";
    public static final int REQUEST_VERIFY = 10033;

    /**
     * Given to the progress dialog, so dismissing the dialog reaches FriendVerifyDismissListener
     * with this activity.
     */
    final DialogInterface.OnClickListener progressDialogListener = new FriendVerifyDismissListener(this);
    private EditText messageEdit;
    private String qid;

    /**
     * Overload with no name. The name view then keeps its layout text, because onCreate sets it
     * only for a non-null name.
     */
    public static void start(int from, Activity activity, String qid) {
        start(from, activity, qid, null);
    }

    public static void start(int from, Activity activity, String qid, String name) {
        Intent intent = new Intent(activity, FriendAddVerifyActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_QID, qid);
        intent.putExtra(EXTRA_NAME, name);
        activity.startActivityForResult(intent, REQUEST_VERIFY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_friend_add_verify);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        qid = getIntent().getStringExtra(EXTRA_QID);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        if (name != null) ((TextView) findViewById(R.id.name)).setText(name);
        messageEdit = (EditText) findViewById(R.id.message);
        // Prefills the message with a fixed greeting followed by the current user's display name.
        // The user can edit it before sending.
        messageEdit.setText("我是" + CommonUtils.getUserDisplayName());
        findViewById(R.id.btnOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shows the progress dialog first, then starts addFriend with the qid, an empty third
        // argument and the message text as it is at the moment of the tap.
        setProgressDialogVisibility(true, R.string.waitting_operation, progressDialogListener);
        GlobalManager.getInstance().getAlbumManager().addFriend(new FriendVerifyCallback(this), qid, "",
                messageEdit.getText().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the action bar just closes the screen, and no result is set here.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
