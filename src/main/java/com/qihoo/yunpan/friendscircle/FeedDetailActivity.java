/*
 * Shows a single feed and its comments. The title from "feed_title" is put into a blank
 * ShareTarget and passed to the album manager's loadFeedList, with this activity as the callback.
 * A successful result replaces the adapter's items and keeps the first feed as currentFeed. A
 * failure shows the retry layout, whose button goes to FeedDetailClickListener.
 */
package com.qihoo.yunpan.friendscircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * One feed with all its comments.
 */
public class FeedDetailActivity extends ActivityBase implements ActionListener, SimpleTaskCallback {

    /**
     * Starts as a placeholder holding only the title, and becomes the first loaded feed once a
     * non-empty result arrives.
     */
    ShareTarget currentFeed;
    View retryView;
    private FriendsCircleAdapter adapter;

    public static void start(Context context, String feedTitle) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("feed_title", feedTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_circle_main);
        currentFeed = new ShareTarget();
        currentFeed.title = getIntent().getStringExtra("feed_title");
        retryView = findViewById(R.id.netLayout);
        findViewById(R.id.btnRetry).setOnClickListener(new FeedDetailClickListener(this));
        adapter = new FriendsCircleAdapter(this, null, null, this);
        // Comments are turned on before the adapter is attached to the list.
        adapter.setShowComments(true);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        loadFeed(currentFeed);
    }

    void loadFeed(ShareTarget feed) {
        GlobalManager.getInstance().getAlbumManager().loadFeedList(this, feed.title, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object taskFinished(Object result) {
        if (!isFinishing() && result != null) {
            ArrayList<ShareTarget> feeds = (ArrayList<ShareTarget>) result;
            // An empty list leaves currentFeed unchanged, while the adapter still receives that
            // empty list.
            if (!feeds.isEmpty()) {
                currentFeed = feeds.get(0);
            }
            adapter.setItems(feeds, FriendsCircleAdapter.TYPE_REPLACE);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        if (!isFinishing()) {
            // Only the retry layout is made visible here, and the list is left as it was.
            CommonUtils.setVisibilityAll(View.VISIBLE, new View[] {retryView});
        }
        return null;
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        return null;
    }
}
