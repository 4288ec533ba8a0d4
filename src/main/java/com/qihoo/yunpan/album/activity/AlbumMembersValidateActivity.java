/*
 * Lists the requests to join one album that are waiting for approval, and lets the owner approve a
 * request by tapping it. onCreate reads the album, wires the retry and item listeners, shows the
 * progress state and calls loadInvites. loadInvites asks the album manager for the notices filed
 * under albumId. The callback, which holds this activity, fills the adapter and picks the view
 * state through setViewState.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.adapter.AlbumInviteAdapter;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Requests to join an album that wait for the owner's approval; a tap on a request approves it.
 */
public class AlbumMembersValidateActivity extends ActivityBase {
    public static final String EXTRA_ALBUM = "album";

    AlbumInfo album;
    String albumId;
    AlbumInviteAdapter adapter;
    /**
     * Created once with the activity, so every progress dialog shown here shares one dismiss
     * listener.
     */
    final DialogInterface.OnClickListener progressDialogListener = new ValidateDismissListener(this);
    private ListView listView;
    private View progressView;
    private View emptyView;
    private View errorView;

    public static void start(Activity activity, AlbumInfo album) {
        Intent intent = new Intent(activity, AlbumMembersValidateActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_friends_validate);
        album = (AlbumInfo) getIntent().getSerializableExtra(EXTRA_ALBUM);
        albumId = album.albumId;
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.album_member_validate);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.listView);
        progressView = findViewById(R.id.progressLayout);
        emptyView = findViewById(R.id.empty);
        errorView = findViewById(R.id.netLayout);
        findViewById(R.id.btnRetry).setOnClickListener(new ValidateRetryClickListener(this));
        // The adapter receives the item listener when it is built, so row taps are routed through
        // that listener rather than through the ListView.
        adapter = new AlbumInviteAdapter(new ValidateItemClickListener(this));
        listView.setAdapter(adapter);
        // The progress state is set before the request so the spinner is already showing when
        // loading begins. loadInvites does not change the state itself, so any caller that reloads
        // must set it first.
        setViewState(ValidateState.Progress);
        loadInvites();
    }

    void loadInvites() {
        GlobalManager.getInstance().getAlbumManager().loadNoticesByXid(new ValidateListCallback(this), albumId);
    }

    void setViewState(ValidateState state) {
        // Each state shows exactly one of the four views: for example, Empty hides the spinner,
        // the error layout and the list.
        progressView.setVisibility(state == ValidateState.Progress ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == ValidateState.Empty ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == ValidateState.NetError ? View.VISIBLE : View.GONE);
        listView.setVisibility(state == ValidateState.List ? View.VISIBLE : View.GONE);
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
