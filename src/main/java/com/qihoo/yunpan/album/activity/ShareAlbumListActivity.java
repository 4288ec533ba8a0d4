/*
 * Shows the user's shared albums in a pull-to-refresh list. onCreate hands the refresh listener,
 * item click listener and create button to helper classes holding this activity, then loads the
 * list without requesting the server. A pull, or a return from AlbumCreateActivity with RESULT_OK,
 * loads it again from the server. ShareAlbumListLoadCallback fills albumAdapter, and shareToAlbum
 * ends the screen with the chosen album as the result.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.album.adapter.AlbumGridAdapter;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * The albums shared with friends. Opened with ACTION_CHOOSER it returns the picked album under
 * "album" instead of opening it.
 */
public class ShareAlbumListActivity extends ActivityBase {
    public static final String EXTRA_ALBUM = "album";

    PullToRefreshListView refreshListView;
    AlbumGridAdapter albumAdapter;
    View emptyView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ShareAlbumListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_list_share);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        refreshListView = (PullToRefreshListView) findViewById(R.id.list);
        refreshListView.setOnRefreshListener(new ShareAlbumListRefreshListener(this));
        ListView listView = refreshListView.getRefreshableView();
        // Mode 1 makes the adapter show the owner badge on pinned albums.
        albumAdapter = new AlbumGridAdapter(1, new ShareAlbumListItemClickListener(this));
        listView.setAdapter(albumAdapter);
        emptyView = findViewById(R.id.empty);
        findViewById(R.id.album_list_create).setOnClickListener(new ShareAlbumListCreateClickListener(this));
        loadAlbumList(false);
    }

    void loadAlbumList(boolean fromServer) {
        // The manager's flag is the inverse of fromServer. For example, the first load passes
        // true, and the reload after creating an album passes false.
        GlobalManager.getInstance().getAlbumManager().loadShareAlbumList(new ShareAlbumListLoadCallback(this), !fromServer);
    }

    /** Returns the album to the caller that asked to pick one. */
    void shareToAlbum(AlbumInfo album) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ALBUM, album);
        // The album is put into the intent as an extra, so AlbumInfo must be Serializable or
        // Parcelable.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful create triggers a reload from the server. A cancelled create leaves
        // the list as it is.
        if (requestCode == AlbumCreateActivity.REQUEST_CREATE && resultCode == RESULT_OK) {
            loadAlbumList(true);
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
