/*
 * Lets the user tick friends and send them a notice about an album. The friend list is loaded
 * through the album manager into AlbumMemberAddAdapter. Tapping a row toggles that friend in the
 * adapter's selection, keyed by fileId. inviteFriends turns the selection into fileIds for
 * sendAlbumNotice.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.adapter.AlbumMemberAddAdapter;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Sends friends an invitation notice for an album; the invite button sends it to the checked
 * friends.
 */
public class AlbumInviteFriendsActivity extends ActivityBase {
    public static final String EXTRA_ALBUM = "album";

    private AlbumInfo album;
    private AlbumMemberAddAdapter friendAdapter;

    public static void start(Activity activity, AlbumInfo album) {
        Intent intent = new Intent(activity, AlbumInviteFriendsActivity.class);
        intent.putExtra(EXTRA_ALBUM, album);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_invite_friends);
        album = (AlbumInfo) getIntent().getSerializableExtra(EXTRA_ALBUM);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // Rows carry their view holder as the view tag, and a row without one is ignored. The same
        // fileId toggles between selected and not, and the list is redrawn to show it.
        friendAdapter = new AlbumMemberAddAdapter(v -> {
            com.qihoo.yunpan.album.adapter.AlbumMemberAddViewHolder h =
                    (com.qihoo.yunpan.album.adapter.AlbumMemberAddViewHolder) v.getTag();
            if (h == null) return;
            if (friendAdapter.isSelected(h.member.fileId)) {
                friendAdapter.deselectMember(h.member.fileId);
            } else {
                friendAdapter.selectMember(h.member.fileId, h.member);
            }
            friendAdapter.notifyDataSetChanged();
        });
        ((ListView) findViewById(R.id.listView)).setAdapter(friendAdapter);
        findViewById(R.id.btnOK).setOnClickListener(new AlbumInviteFriendsClickListener(this));
        GlobalManager.getInstance().getAlbumManager().loadFriendList(new SimpleTaskCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public Object taskFinished(Object result) {
                // A null result leaves the list as it was.
                if (result != null) friendAdapter.setMembers((ArrayList<CloudItem>) result);
                return null;
            }

            @Override
            public Object taskFailed(Object error) {
                // A failure shows the manager's message for the error and leaves the screen open.
                CommonUtils.showToast(AlbumInviteFriendsActivity.this,
                        GlobalManager.getInstance().getAlbumManager().getErrorMessage(error));
                return null;
            }
        }, 5, false);
    }

    /** Sends the album notice to the checked friends and closes. */
    void inviteFriends() {
        ArrayList<String> ids = new ArrayList<String>();
        for (CloudItem friend : friendAdapter.getSelectedMembers()) {
            ids.add(friend.fileId);
        }
        // With nothing ticked the tap does nothing and the screen stays open.
        if (ids.isEmpty()) return;
        // No callback is passed, so the screen closes right after the call without waiting for a
        // reply.
        GlobalManager.getInstance().getAlbumManager().sendAlbumNotice(null, album, ids);
        finish();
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
