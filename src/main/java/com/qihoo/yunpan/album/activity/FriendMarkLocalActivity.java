/*
 * Lets the user set a remark for a phone contact identified by a string key. `start` opens the
 * screen for a result with `REQUEST_MARK_LOCAL`, and `onCreate` keeps the key from the intent.
 * `onClick` sends the key and the trimmed remark to `markContacter`, and a
 * `FriendMarkLocalCallback` bound to this activity receives the outcome.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Sets the remark name of a phone contact (key under "qid"); the key and name come back as "qid" and "name".
 */
public class FriendMarkLocalActivity extends ActivityBase implements View.OnClickListener {
    public static final String EXTRA_KEY = "qid";
    /**
     * The launching activity compares this value with the request code it gets back in
     * `onActivityResult`.
     */
    public static final int REQUEST_MARK_LOCAL = 10035;

    private String key;
    private EditText remarkEdit;

    public static void start(Activity activity, String key) {
        Intent intent = new Intent(activity, FriendMarkLocalActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivityForResult(intent, REQUEST_MARK_LOCAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_remark_local_activity);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // `getStringExtra` gives null when the caller put no key, and that null is passed on
        // unchanged to `markContacter`.
        key = getIntent().getStringExtra(EXTRA_KEY);
        remarkEdit = (EditText) findViewById(R.id.album_name);
        findViewById(R.id.btnOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String remark = remarkEdit.getText().toString().trim();
        // The remark is trimmed, so a blank entry such as "  " is dropped without any request or
        // message.
        if (TextUtils.isEmpty(remark)) return;
        GlobalManager.getInstance().getAlbumManager().markContacter(new FriendMarkLocalCallback(this), key, remark);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closing through the up arrow sets no result, so the caller sees `RESULT_CANCELED`.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
