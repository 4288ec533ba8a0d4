/*
 * Lists people near the user in a pull-to-refresh list. onCreate shows the progress view and asks
 * the album manager, through finishLocation, for the nearby list, handing
 * FriendListNearLoadCallback this activity. setState shows exactly one of progress, empty, network
 * error or list. Each onResume posts a FriendListNearUpdater to the list view.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * People near the user's location, with their distance and a button to add them as friends.
 */
public class FriendListNearActivity extends ActivityBase {
    View loadingView;
    FriendNearAdapter adapter;
    /**
     * Same object as adapter, assigned in onCreate.
     */
    FriendNearAdapter updater;
    private PullToRefreshListView refreshListView;
    private View progressView;
    private View emptyView;
    private View errorView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FriendListNearActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_friend_list_near);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        refreshListView = (PullToRefreshListView) findViewById(R.id.list);
        refreshListView.setOnRefreshListener(new NearbyPullToRefreshListener(this));
        ListView listView = refreshListView.getRefreshableView();
        adapter = new FriendNearAdapter(this, new NearbyItemClickListener(this));
        updater = adapter;
        listView.setAdapter(adapter);
        loadingView = findViewById(R.id.content);
        progressView = findViewById(R.id.progressLayout);
        emptyView = findViewById(R.id.empty);
        errorView = findViewById(R.id.netLayout);
        setState(this, FriendListNearState.Progress);
        loadData(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting queues the update behind work already waiting on the main thread rather than
        // running it inside onResume.
        refreshListView.post(new FriendListNearUpdater(this));
    }

    /** Stores the user's location first, then lists the people near it. */
    static void loadData(FriendListNearActivity activity, boolean fromServer) {
        // Passes the flag unchanged to loadNearbyFriends.
        loadNearbyFriends(activity, fromServer);
    }

    static void loadNearbyFriends(FriendListNearActivity activity, boolean fromServer) {
        // The manager receives the inverse of fromServer, as in the other load helpers of this
        // package.
        GlobalManager.getInstance().getAlbumManager().finishLocation(new FriendListNearLoadCallback(activity), !fromServer);
    }

    static void setState(FriendListNearActivity activity, FriendListNearState state) {
        activity.progressView.setVisibility(state == FriendListNearState.Progress ? View.VISIBLE : View.GONE);
        activity.emptyView.setVisibility(state == FriendListNearState.Empty ? View.VISIBLE : View.GONE);
        activity.errorView.setVisibility(state == FriendListNearState.NetError ? View.VISIBLE : View.GONE);
        // Each view is visible only for its own state, so any state hides the other three.
        activity.refreshListView.setVisibility(state == FriendListNearState.List ? View.VISIBLE : View.GONE);
    }

    void hideLoading() {
        // Stops the pull-to-refresh indicator and hides the progress view, but leaves the empty,
        // error and list views as they are.
        refreshListView.onRefreshComplete();
        progressView.setVisibility(View.GONE);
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
