/*
 * Searches for users by a typed key and handles friend requests. onCreate reads the optional list
 * of existing items and the signed-in user's qid, then asks the album manager for the new-friend
 * list. onClick trims the search key, shows a progress dialog and starts searchUsers. Results come
 * back through callbacks that hold this activity and can use existingItems, fromQid and inputView.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Finds a user by account or phone number and sends a friend request; the found friend (or, for
 * an unregistered phone number, a contact entry) comes back under EXTRA_FRIEND.
 */
public class FriendAddActivity extends ActivityBase implements View.OnClickListener {
    public static final String EXTRA_FRIEND = "extra_friend";
    public static final String EXTRA_EXISTING = "existing";

    EditText inputView;
    ArrayList<AlbumBase> existingItems;
    String fromQid;
    final DialogInterface.OnClickListener progressDialogListener = new FriendAddDismissListener(this);

    /**
     * launch and start open the screen without asking for a result; startFromActivity and
     * startFromFragment ask for one under the caller's request code.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, FriendAddActivity.class));
    }

    public static void start(Activity activity) {
        launch(activity);
    }

    public static void startFromActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FriendAddActivity.class), requestCode);
    }

    /**
     * Starting through the fragment delivers the result to the fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), FriendAddActivity.class), requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_friend_add);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // This is null when the caller put no list in the intent; none of the start methods here
        // put one.
        existingItems = (ArrayList<AlbumBase>) getIntent().getSerializableExtra(EXTRA_EXISTING);
        // Read once at creation from the current session, and this chain of fields needs a
        // signed-in user.
        fromQid = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        inputView = (EditText) findViewById(R.id.album_name);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        GlobalManager.getInstance().getAlbumManager().dispatchNewFriendList(new FriendAddRecommendCallback(this), false);
    }

    @Override
    public void onClick(View v) {
        String key = inputView.getText().toString().trim();
        // A blank key is ignored silently, with no toast and no dialog.
        if (TextUtils.isEmpty(key)) return;
        setProgressDialogVisibility(true, R.string.waitting_operation, progressDialogListener);
        GlobalManager.getInstance().getAlbumManager().searchUsers(new FriendAddSearchCallback(this), key);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
