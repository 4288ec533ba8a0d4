package com.qihoo.yunpan.friendscircle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * The friends' feed: load and refresh, like, comment, forward, edit, delete and extract feeds.
 */
public class FriendsCircleActivity extends ActivityBase implements ActionListener, View.OnClickListener {

    GlobalManager globalManager;
    FriendsCircleListView headerView;
    Dialog forwardDialog;
    Dialog deleteDialog;
    boolean publishing;
    final View.OnClickListener forwardEditListener = new EditMenuListener(this);
    final View.OnClickListener forwardCancelListener = new DismissPopupListener(this);
    FriendsCircleAdapter adapter;
    private View commentZone;
    private EditText commentEdit;
    private ShareTarget commentTarget;

    /**
     * Opens the feed screen from any context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FriendsCircleActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_circle_main);
        globalManager = GlobalManager.getInstance();
        // The adapter reports row actions back to actionPerformed, since this activity is passed
        // as its ActionListener.
        adapter = new FriendsCircleAdapter(this, new FeedMenuListener(this), new UserInfoClickListener(this), this);
        headerView = (FriendsCircleListView) findViewById(R.id.sns_list);
        headerView.init(this, this, adapter);
        commentZone = findViewById(R.id.comment_zone);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        findViewById(R.id.button).setOnClickListener(this);
        // The first page loads as soon as the screen is built. The read notices are requested at
        // the same time.
        headerView.refresh();
        globalManager.getAlbumManager().loadReadNotices(new CommentCountCallback(this));
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object actionPerformed(int action, Object... params) {
        switch (action) {
            case 314572801:
                // Feeds loaded: a null keyword is the first page, otherwise the page after it.
                ArrayList<ShareTarget> feeds = (ArrayList<ShareTarget>) params[0];
                // A null list leaves the feeds already shown untouched.
                if (feeds != null) {
                    adapter.setItems(feeds, params.length > 1 && params[1] != null
                            ? FriendsCircleAdapter.TYPE_APPEND : FriendsCircleAdapter.TYPE_REPLACE);
                }
                break;
            case 314572802:
                // params[0] is the row position and params[1] the feed. The position goes into the
                // callback so the same row can be updated when the like returns.
                int position = (Integer) params[0];
                globalManager.getAlbumManager().likeFeed(new RefreshPageCallback(this, position),
                        (ShareTarget) params[1]);
                break;
            case 314572803:
                // The chosen feed stays the comment target until another row is picked, even after
                // the input is hidden.
                commentTarget = (ShareTarget) adapter.getItem((Integer) params[0]);
                showCommentInput();
                break;
            case 314572809:
                ViewCompat.copyText(this, String.valueOf(params[0]));
                CommonUtils.showToastRes(this, R.string.sns_copyed_suc);
                break;
            default:
                break;
        }
        // Every action returns null.
        return null;
    }

    /**
     * Reloads the first count feeds, from the cache or, with refresh, from the server.
     */
    void reloadFeeds(String lastTitle, int count, boolean refresh) {
        // The list view is passed in so the callback can update it.
        globalManager.getAlbumManager().loadFriendShareFeed(new RefreshTaskCallback(headerView, lastTitle, true),
                lastTitle, count, Boolean.valueOf(refresh));
    }

    /**
     * Updates the like state of the row at position.
     */
    void refreshPage(int position) {
        adapter.praise(position);
    }

    void onPublished(String message, ShareTarget feed) {
        adapter.addComment(message, feed);
    }

    /**
     * The edit gets focus first, because the soft keyboard is shown for the focused view.
     */
    private void showCommentInput() {
        CommonUtils.setVisibilityIfChanged(commentZone, View.VISIBLE);
        commentEdit.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentEdit, 0);
    }

    /**
     * Hides the keyboard by the edit's window token, then collapses the input zone.
     */
    void hideCommentInput() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        CommonUtils.setVisibilityIfChanged(commentZone, View.GONE);
    }

    void clearCommentInput() {
        commentEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        // The message is trimmed, so a text of only spaces counts as empty.
        String message = commentEdit.getText().toString().trim();
        // This ignores a send while one is running, with no target, or with an empty message.
        // Nothing in this method clears publishing, so until it is reset every later send is
        // ignored.
        if (publishing || commentTarget == null || TextUtils.isEmpty(message)) {
            return;
        }
        publishing = true;
        // The message and target are fixed in the callback, so picking another row meanwhile
        // doesn't redirect this comment.
        globalManager.getAlbumManager().commentFeed(new PublishCallback(this, message, commentTarget),
                commentTarget, message, "");
    }

    @Override
    public void onBackPressed() {
        // While the comment input is open, back only closes it.
        if (commentZone.getVisibility() == View.VISIBLE) {
            hideCommentInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen rather than navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
