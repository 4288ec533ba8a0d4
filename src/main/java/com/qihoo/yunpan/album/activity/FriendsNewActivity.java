/*
 * Lists friend requests and shows exactly one of four views, chosen by `setState`: progress,
 * empty, network error or the list. `onCreate` wires the pull-to-refresh list and the retry button
 * to helper listeners, shows Progress, and starts a first load that does not force the server.
 * `loadData` and `setState` are static and take the activity as an argument, so other classes in
 * the package can call them. `LoadingHelper` keeps the loading flag: `loadData` sets it, and
 * `hideLoading` clears it together with the pull-to-refresh spinner.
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
 * Friend requests sent to and by the user; the count of new ones is cleared on entry.
 */
public class FriendsNewActivity extends ActivityBase {
    public static final String EXTRA_COUNT = "count";

    FriendsNewAdapter adapter;
    /**
     * As an inner class, it reaches `refreshListView`, so `hideLoading` must only run after
     * `onCreate` has assigned that view.
     */
    final LoadingHelper loadingHelper = new LoadingHelper();
    private PullToRefreshListView refreshListView;
    private View progressView;
    private View emptyView;
    private View errorView;

    public static void start(Activity activity, int newCount) {
        Intent intent = new Intent(activity, FriendsNewActivity.class);
        intent.putExtra(EXTRA_COUNT, newCount);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_friends_new_activity);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.album_friends_new);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        refreshListView = (PullToRefreshListView) findViewById(R.id.list);
        refreshListView.setOnRefreshListener(new FriendsNewRefreshListener(this));
        ListView listView = refreshListView.getRefreshableView();
        adapter = new FriendsNewAdapter(this);
        listView.setAdapter(adapter);
        progressView = findViewById(R.id.progressLayout);
        emptyView = findViewById(R.id.empty);
        errorView = findViewById(R.id.netLayout);
        findViewById(R.id.btnRetry).setOnClickListener(new FriendsNewRetryListener(this));
        // Progress is shown before the load starts, so the list, empty view and error view stay
        // hidden until data or an error arrives.
        setState(this, FriendsNewState.Progress);
        // `fromServer` is false on entry, so this first load is not forced to the server.
        loadData(this, false);
    }

    static void loadData(FriendsNewActivity activity, boolean fromServer) {
        activity.loadingHelper.loading = true;
        // The manager gets the inverse of `fromServer`: the first load passes true, and a load
        // forced from the server passes false.
        GlobalManager.getInstance().getAlbumManager().dispatchNewFriendList(new FriendsNewLoadCallback(activity), !fromServer);
    }

    static void setState(FriendsNewActivity activity, FriendsNewState state) {
        // Each view is visible only for its own state; for example NetError shows `errorView` and
        // hides progress, empty view and list.
        activity.progressView.setVisibility(state == FriendsNewState.Progress ? View.VISIBLE : View.GONE);
        activity.emptyView.setVisibility(state == FriendsNewState.Empty ? View.VISIBLE : View.GONE);
        activity.errorView.setVisibility(state == FriendsNewState.NetError ? View.VISIBLE : View.GONE);
        activity.refreshListView.setVisibility(state == FriendsNewState.List ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Whether a load runs; ending it also ends the pull-to-refresh spinner. */
    final class LoadingHelper {
        /**
         * Set to true only by `loadData`, and reset only through `hideLoading`.
         */
        boolean loading;

        boolean isLoading() {
            return loading;
        }

        void hideLoading() {
            loading = false;
            // Stopping the refresh indicator here keeps the flag and the spinner changing
            // together.
            refreshListView.onRefreshComplete();
        }
    }
}
