/*
 * Shows phone contacts as friend suggestions. The view state starts at Progress while loadContacts
 * asks the album manager, with a ContactLoadCallback that is given this activity. switchViewState
 * shows exactly one of progress, empty, network error or list. The retry button and
 * pull-to-refresh each get their own listener holding the activity. The helpers are static and
 * take the activity as an argument.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.album.model.ContactItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Phone contacts as friend suggestions: registered ones can be added as friends, the others are
 * invited by SMS.
 */
public class FriendAddContactActivity extends ActivityBase {
    PullToRefreshListView contactList;
    FriendSuggestAdapter contactAdapter;
    private View progressView;
    private View emptyView;
    private View errorView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FriendAddContactActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_add_contact);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        contactList = (PullToRefreshListView) findViewById(R.id.list);
        contactList.setOnRefreshListener(new ContactPullToRefreshListener(this));
        ListView listView = contactList.getRefreshableView();
        contactAdapter = new FriendSuggestAdapter(this);
        listView.setAdapter(contactAdapter);
        progressView = findViewById(R.id.progressLayout);
        emptyView = findViewById(R.id.empty);
        errorView = findViewById(R.id.netLayout);
        findViewById(R.id.btnRetry).setOnClickListener(new ContactRefreshClickListener(this));
        // Progress is shown before the first load, so the spinner is up while it runs.
        switchViewState(this, ContactViewState.Progress);
        loadContacts(this, false);
    }

    static void loadContacts(FriendAddContactActivity activity, boolean fromServer) {
        // Passing !fromServer means a call with fromServer false lets the manager answer from its
        // cache.
        GlobalManager.getInstance().getAlbumManager().loadContacts(new ContactLoadCallback(activity), !fromServer);
    }

    static void switchViewState(FriendAddContactActivity activity, ContactViewState state) {
        // Each view is visible only for its own state, so any state hides the other three.
        activity.progressView.setVisibility(state == ContactViewState.Progress ? View.VISIBLE : View.GONE);
        activity.emptyView.setVisibility(state == ContactViewState.Empty ? View.VISIBLE : View.GONE);
        activity.errorView.setVisibility(state == ContactViewState.NetError ? View.VISIBLE : View.GONE);
        activity.contactList.setVisibility(state == ContactViewState.List ? View.VISIBLE : View.GONE);
    }

    /** Opens the SMS app with an invitation to the contact's number. */
    static void inviteContact(FriendAddContactActivity activity, ContactItem contact) {
        // The number goes straight into an smsto URI, and the invitation text is prefilled through
        // the sms_body extra. The user still sends the message from the messaging app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.phone));
        intent.putExtra("sms_body", activity.getString(R.string.album_invite_sms));
        activity.startActivity(intent);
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
