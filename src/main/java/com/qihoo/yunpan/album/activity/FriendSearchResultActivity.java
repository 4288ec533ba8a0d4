/*
 * Shows the list of users handed over in the launching intent. `start` stores the list as a
 * Serializable extra and opens the screen without expecting a result. `onCreate` prepares the blue
 * add icon and builds a `FriendSearchResultAdapter` with a `FriendSearchAddClickListener` bound to
 * this activity, then fills the adapter from the extra. `selectedUser` and `addIcon` are
 * package-visible fields of the activity.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Users found by a search, each with a button to send a friend request.
 */
public class FriendSearchResultActivity extends ActivityBase {
    public static final String EXTRA_USERS = "users";

    CloudItem selectedUser;
    Drawable addIcon;

    public static void start(Activity activity, ArrayList<CloudItem> users) {
        Intent intent = new Intent(activity, FriendSearchResultActivity.class);
        // `ArrayList` is Serializable, so the whole list travels inside the intent as a single
        // extra.
        intent.putExtra(EXTRA_USERS, users);
        activity.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_friend_list_near);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        addIcon = getResources().getDrawable(R.drawable.album_ic_add_blue);
        // A `Drawable` has empty bounds until they are set; here they become its minimum size, for
        // example 0,0 to 48,48 for a 48-pixel icon.
        addIcon.setBounds(0, 0, addIcon.getMinimumWidth(), addIcon.getMinimumHeight());
        FriendSearchResultAdapter adapter = new FriendSearchResultAdapter(this, new FriendSearchAddClickListener(this));
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        // The cast is unchecked because the extra comes back as a plain Serializable. If the extra
        // is missing, the result is null and the list simply stays empty.
        ArrayList<CloudItem> users = (ArrayList<CloudItem>) getIntent().getSerializableExtra(EXTRA_USERS);
        if (users != null) adapter.setItems(users);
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
