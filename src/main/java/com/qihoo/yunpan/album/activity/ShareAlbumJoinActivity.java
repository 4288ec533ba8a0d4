/*
 * Lists the albums a given friend shares and lets the user add or join them. onCreate reads the
 * friend's qid and sets up the list with a FoundAlbumAdapter. load asks the album manager for that
 * qid's shared albums, and ShareAlbumJoinListCallback then fills the adapter and calls
 * refreshViews or showLoadError. Add and join results arrive through joinCallback and
 * linkJoinCallback. onAlbumAdded reloads the whole list, so an added album's state always comes
 * from a fresh load.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.fragment.FoundAlbumAdapter;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Albums a friend shares (friend qid under "qid"): each can be added or joined; added ones open.
 */
public class ShareAlbumJoinActivity extends ActivityBase {
    public static final String EXTRA_QID = "qid";

    FoundAlbumAdapter albumAdapter;
    /**
     * Created once per activity and shared by the actions of every row.
     */
    final DialogInterface.OnClickListener progressDialogListener = new ShareAlbumJoinDismissListener(this);
    final SimpleTaskCallback joinCallback = new ShareAlbumJoinAddCallback(this);
    final SimpleTaskCallback linkJoinCallback = new ShareAlbumJoinJoinCallback(this);
    private String qid;
    private ListView listView;
    private View emptyView;
    private View errorView;

    public static void start(Activity activity, String qid) {
        Intent intent = new Intent(activity, ShareAlbumJoinActivity.class);
        intent.putExtra(EXTRA_QID, qid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_share_album_join_activity);
        qid = getIntent().getStringExtra(EXTRA_QID);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = findViewById(R.id.empty);
        errorView = findViewById(R.id.netLayout);
        albumAdapter = new FoundAlbumAdapter(new ShareAlbumJoinClickListener(this));
        listView.setAdapter(albumAdapter);
        load();
    }

    private void load() {
        GlobalManager.getInstance().getAlbumManager().loadSharedAlbums(new ShareAlbumJoinListCallback(this), qid);
    }

    void refreshViews() {
        // Emptiness is decided by the adapter count alone, so refreshViews must run after the
        // adapter has new data.
        boolean empty = albumAdapter.getCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // A successful load hides any error view left by an earlier failure.
        errorView.setVisibility(View.GONE);
    }

    void showLoadError() {
        // The list's visibility is not changed here, so albums from an earlier successful load
        // stay as they were.
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /** An album was added: reload so it shows as joined. */
    void onAlbumAdded() {
        load();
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
