/*
 * Lets the user type a remark for one cloud friend and send it to the album manager. `start` opens
 * the screen for a result with `REQUEST_MARK`. `onCreate` keeps the friend from the intent, and
 * the OK button's `onClick` checks the text and starts `updateFriend`, whose outcome goes to a
 * `FriendMarkCallback` bound to this activity.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Sets the remark name of a cloud friend (given under "friend"); the updated friend comes back under "friend".
 */
public class FriendMarkActivity extends ActivityBase implements View.OnClickListener {
    public static final String EXTRA_FRIEND = "friend";
    /**
     * The caller matches this code in its `onActivityResult` to recognise the result of this
     * screen.
     */
    public static final int REQUEST_MARK = 10034;

    CloudItem friend;
    private EditText remarkEdit;

    public static void start(Activity activity, CloudItem friend) {
        Intent intent = new Intent(activity, FriendMarkActivity.class);
        intent.putExtra(EXTRA_FRIEND, friend);
        activity.startActivityForResult(intent, REQUEST_MARK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_remark_activity);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // The friend extra is required, because `onClick` reads `friend.fileId` directly.
        friend = (CloudItem) getIntent().getSerializableExtra(EXTRA_FRIEND);
        remarkEdit = (EditText) findViewById(R.id.album_name);
        findViewById(R.id.btnOK).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String remark = remarkEdit.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty, and the click then
        // does nothing and shows nothing.
        if (TextUtils.isEmpty(remark)) return;
        // The progress dialog is shown before the request starts, so the wait is visible from the
        // moment of the tap.
        setProgressDialogVisibility(true, R.string.waitting_operation, null);
        GlobalManager.getInstance().getAlbumManager().updateFriend(new FriendMarkCallback(this), friend.fileId, remark, "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without calling `setResult`, so the caller receives
        // `RESULT_CANCELED`.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
