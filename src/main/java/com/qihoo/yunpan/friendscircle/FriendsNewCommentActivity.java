package com.qihoo.yunpan.friendscircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.core.api2.CommentItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * Comments on the user's feeds, newest first, with a footer that loads older ones.
 */
public class FriendsNewCommentActivity extends ActivityBase implements ActionListener {

    /**
     * Number of comments asked for per request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The footer button loads older comments. It is hidden after an empty page.
     */
    View sendButton;
    View loadingIndicator;
    View loadingHint;
    private CommentListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FriendsNewCommentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_new_fragment);
        ListView listView = (ListView) findViewById(R.id.list);
        View footer = LayoutInflater.from(this).inflate(R.layout.friends_circle_footer, null);
        sendButton = footer.findViewById(R.id.button);
        sendButton.setOnClickListener(new NewCommentSendListener(this));
        loadingIndicator = footer.findViewById(R.id.progress);
        loadingHint = footer.findViewById(R.id.loading);
        // The footer is not selectable and is added before setAdapter.
        listView.addFooterView(footer, null, false);
        adapter = new CommentListAdapter(this, this);
        listView.setAdapter(adapter);
        requestComments(null, CommentListAdapter.ACTION_REPLACE);
    }

    /**
     * Loads comments older than the last one shown; with lastId null, the new ones from the server first.
     */
    void requestComments(String lastId, int action) {
        // The indicator shows at once, and ShowProgressRunnable runs one second later.
        CommonUtils.setVisibilityAll(View.VISIBLE, new View[] {loadingIndicator});
        loadingIndicator.postDelayed(new ShowProgressRunnable(this), 1000);
        // When appending, lastId is ignored and the load starts after the adapter's last comment.
        String from = action == CommentListAdapter.ACTION_APPEND ? adapter.getLastCommentId() : lastId;
        GlobalManager.getInstance().getAlbumManager().loadFeedNoticeAlt(new NewCommentTaskCallback(this, action),
                from, PAGE_SIZE, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object actionPerformed(int action, Object... params) {
        // Both loading views are hidden even when the result is null.
        if (action == 314572807) {
            CommonUtils.setVisibilityAll(View.GONE, new View[] {loadingIndicator, loadingHint});
            List<CommentItem> comments = (List<CommentItem>) params[0];
            if (comments != null) {
                // params[1] says whether to replace or append.
                adapter.updateComments(comments, (Integer) params[1]);
                // An empty page hides the button, so no further load is offered.
                CommonUtils.setVisibilityAll(comments.isEmpty() ? View.GONE : View.VISIBLE, new View[] {sendButton});
            }
        }
        return null;
    }
}
