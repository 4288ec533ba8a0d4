/*
 * Shows another user's profile and the albums shared with that user. onCreate reads userId, wires
 * the views and starts the avatar load. refreshData then sends two independent requests, one for
 * the user's details and one for the shared albums, each with its own callback that holds this
 * activity. onClick either opens the message screen once userInfo is known, or opens an album
 * whose view carries an AlbumInfo tag.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.adapter.AlbumGridAdapter;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Profile of another user (older layout): name, account name, the albums shared with the user
 * and a button to send a message or share.
 */
public class AlbumOlderUserInfoActivity extends ActivityBase implements View.OnClickListener {
    public static final String EXTRA_USER_ID = "userId";

    String userId;
    /**
     * Stays null until the detail request fills it; onClick checks it before reading the display
     * name.
     */
    CloudItem userInfo;
    View albumLayout;
    TextView nameText;
    TextView sharedNameText;
    Button sendMessageButton;
    View shareLayout;
    final SimpleTaskCallback deleteCallback = new AlbumOlderUserDeleteCallback(this);
    private AlbumGridAdapter albumAdapter;

    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, AlbumOlderUserInfoActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        nameText = (TextView) findViewById(R.id.user_name);
        sharedNameText = (TextView) findViewById(R.id.detail);
        sendMessageButton = (Button) findViewById(R.id.btnOK);
        sendMessageButton.setOnClickListener(this);
        shareLayout = findViewById(R.id.content);
        albumLayout = findViewById(R.id.list);
        ImageHelper.displayUserAvatar(userId, (ImageView) findViewById(R.id.user_avatar),
                new AlbumOlderUserInfoImageListener(this));
        // The activity is passed to the grid adapter, and the activity is a View.OnClickListener.
        albumAdapter = new AlbumGridAdapter(0, this);
        ((ListView) findViewById(R.id.listView)).setAdapter(albumAdapter);
        refreshData();
    }

    void refreshData() {
        // The two loads are not chained, so either may finish first and neither callback can rely
        // on the other having run.
        GlobalManager.getInstance().getAlbumManager().loadFriendDetail(new UserInfoLoadCallback(this), userId);
        GlobalManager.getInstance().getAlbumManager().loadSharedAlbums(new UserAlbumLoadCallback(this), userId);
    }

    @SuppressWarnings("unchecked")
    void setAlbums(ArrayList albums) {
        albumAdapter.setAlbums((ArrayList<AlbumInfo>) albums);
    }

    void updateAlbums(ArrayList albums) {
        setAlbums(albums);
    }

    @Override
    public void onClick(View v) {
        // Until userInfo is loaded the button does nothing, because the display name passed on
        // comes from userInfo.
        if (v == sendMessageButton && userInfo != null) {
            AlbumUserInfoActivity.start(this, userId, userInfo.getDisplayName());
        } else if (v.getTag() instanceof AlbumInfo) {
            AlbumNodeActivity.startAlbum(this, (AlbumInfo) v.getTag(), 1);
        }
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
