/*
 * Shows the user's friends in a pull-to-refresh list whose header holds a title, an empty-state
 * view and the count of new friend requests. Every onResume reloads the list without forcing the
 * server and asks again for the new-request count. The album manager's callbacks and the pull
 * listener are each given this activity; its adapter, header views and count are package-visible
 * fields. A pull-down goes through FriendsPullRefreshListener.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

/**
 * The friends list with the count of new friend requests above it; pull down to reload.
 */
public class FriendsActivity extends ActivityBase {

    FriendsAdapter adapter;
    PullToRefreshListView refreshListView;
    View titleLayout;
    View emptyLayout;
    int newFriendCount;
    TextView newFriendCountText;

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        refreshListView = (PullToRefreshListView) findViewById(R.id.list);
        listView = refreshListView.getRefreshableView();
        // Inflated with no parent, so the header's root layout params are not taken from the list.
        View header = LayoutInflater.from(this).inflate(R.layout.activity_friends_header, null);
        titleLayout = header.findViewById(R.id.titleLayout);
        emptyLayout = header.findViewById(R.id.emptyLayout);
        newFriendCountText = (TextView) header.findViewById(R.id.textNewFriendCount);
        // Passing false makes the header unselectable and unclickable. It is added before
        // setAdapter because older Android versions reject addHeaderView after an adapter is set.
        listView.addHeaderView(header, null, false);
        adapter = new FriendsAdapter(this, this);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new FriendsPullRefreshListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first, so the list and the count are
        // fetched again each time.
        loadFriends(false);
        registerFriendCallback();
    }

    /** Loads the friends, from the server when refresh is set. */
    void loadFriends(boolean refresh) {
        GlobalManager.getInstance().getAlbumManager().loadFriendList(new FriendsLoadCallback(this), 0, refresh);
    }

    /** Asks for the count of new friend requests. */
    void registerFriendCallback() {
        GlobalManager.getInstance().getAlbumManager().queryNewFriendCount(new FriendsCountCallback(this));
    }

    /**
     * Scrolls to the first row, which is the header, and lets FriendsRefreshRunnable do its part
     * afterwards.
     */
    void scrollListToTop() {
        // A zero delay still queues the runnable on the view's message loop, so it runs after
        // setSelection(0) on the next line.
        refreshListView.postDelayed(new FriendsRefreshRunnable(this), 0);
        listView.setSelection(0);
    }
}
