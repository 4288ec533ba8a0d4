/*
 * Lists one album's photos from the album manager's timeline loader in a pull-to-refresh list. It
 * uses AlbumNodeSelectAdapter with a click listener that is given this activity. The first load,
 * from onCreate, may be served from cache. The refresh listener is also given this activity.
 */
package com.qihoo.yunpan.album.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.album.adapter.AlbumNodeSelectAdapter;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.GroupType;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Picks one photo of an album (given under AlbumSettingsActivity.EXTRA_ALBUM), for example as
 * its cover; the photo comes back under "node" with RESULT_OK.
 */
public class AlbumNodeSelectActivity extends ActivityBase {
    /**
     * loadNodes always asks from offset 0 for up to this many photos in one request.
     */
    private static final int PAGE = 300;

    PullToRefreshListView refreshListView;
    AlbumNodeSelectAdapter nodeAdapter;
    private AlbumInfo album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_node_select_activity);
        album = (AlbumInfo) getIntent().getSerializableExtra(AlbumSettingsActivity.EXTRA_ALBUM);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.album_edit_cover_title);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        refreshListView = (PullToRefreshListView) findViewById(R.id.list);
        refreshListView.setOnRefreshListener(new AlbumNodeSelectRefreshListener(this));
        ListView listView = refreshListView.getRefreshableView();
        nodeAdapter = new AlbumNodeSelectAdapter(new AlbumNodeSelectClickListener(this));
        listView.setAdapter(nodeAdapter);
        loadNodes(false);
    }

    /** Loads the album's photos; fromServer false may answer from the cache. */
    void loadNodes(boolean fromServer) {
        // Asks for a plain list grouping with empty string arguments, offset 0 and PAGE. The last
        // flag, the inverse of fromServer, selects cache use.
        GlobalManager.getInstance().getAlbumManager().loadTimelineSection(new AlbumNodeSelectLoadCallback(this),
                album, GroupType.List, "", "", "", 0, PAGE, true, !fromServer);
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
