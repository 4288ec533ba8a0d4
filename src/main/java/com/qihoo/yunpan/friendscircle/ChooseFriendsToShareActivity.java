/*
 * Screen for choosing up to ten friends to share with. launch starts it for a result with request
 * code 10003 and the friends already chosen; onCreate marks those as selected in
 * FriendsSelectAdapter before starting the friend list load. Taps go through toggleSelection,
 * which reads the row's MemberViewHolder, keeps to the limit and updates the count in the title.
 * Confirm returns the selection only if it is non-empty, while back clears the selection and still
 * returns RESULT_OK with an empty list.
 */
package com.qihoo.yunpan.friendscircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class ChooseFriendsToShareActivity extends ActivityBase implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView friendsList;

    private TextView titleText;

    private GlobalManager friendManager;

    FriendsSelectAdapter adapter;

    /**
     * Checked only when adding; removing is always allowed.
     */
    private static final int MAX_SELECTED_FRIENDS = 10;

    /**
     * Replaced by the incoming list when the caller passes one.
     */
    private ArrayList<CloudItem> selectedFriends = new ArrayList<CloudItem>();

    /**
     * The caller must match request code 10003 in its onActivityResult, as EditSNSInfoActivity
     * does.
     */
    public static void launch(Activity activity, ArrayList<CloudItem> friends) {
        Intent intent = new Intent(activity, ChooseFriendsToShareActivity.class);
        intent.putExtra("select_friends", friends);
        activity.startActivityForResult(intent, 10003);
    }

    View.OnClickListener clickListener = new ChooseFriendsClickListener(this);

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        super.onCreate(savedInstanceState);
        // When the extra is absent, the empty default list is kept.
        ArrayList<CloudItem> friend = (ArrayList<CloudItem>) getIntent()
                .getExtras().getSerializable("select_friends");
        if(friend != null) {
            selectedFriends = friend;
        }
        View actionbarView = getLayoutInflater().inflate(
                R.layout.ac_share_friends_zone, null);
        View actionSend = actionbarView.findViewById(R.id.action_confirm);
        View backView = actionbarView.findViewById(R.id.back_zone);
        titleText = (TextView) actionbarView
                .findViewById(R.id.action_send_title);
        titleText.setText(getString(R.string.choose_friends_num, selectedFriends.size()));
        backView.setOnClickListener(this);
        actionSend.setOnClickListener(this);
        mActionBar.setCustomView(actionbarView);
        friendManager = GlobalManager.getInstance();
        setContentView(R.layout.choose_friends_main);
        friendsList = (ListView) findViewById(R.id.friends_list);
        friendsList.setOnItemClickListener(this);
        adapter = new FriendsSelectAdapter(ChooseFriendsToShareActivity.this, clickListener);
        friendsList.setAdapter(adapter);
        // Seeds the adapter's selection with the incoming friends, keyed by each one's fileId, so
        // those rows show as chosen.
        for(CloudItem friendOld : selectedFriends) {
            adapter.selectMember(friendOld.fileId, friendOld);
        }        
        loadFriends();

    }

    private void loadFriends() {
        friendManager.getAlbumManager().loadFriendList(callback, 0, true);
    }
    
    private SimpleTaskCallback callback = new ChooseFriendsTaskCallback(this);

    /**
     * A view with no tag is ignored. An unselected friend is added only while fewer than
     * MAX_SELECTED_FRIENDS are chosen; otherwise a toast is shown and nothing changes. With 10
     * chosen, tapping a new friend shows the toast, and tapping a chosen one drops the count to 9.
     */
    final void toggleSelection(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            MemberViewHolder holder = (MemberViewHolder) tag;
            CloudItem member = holder.member;
            if (adapter.isMemberSelected(member.fileId) == false) {
                if (adapter.getSelectedCount() < MAX_SELECTED_FRIENDS) {
                    adapter.selectMember(member.fileId, member);
                } else {
                    CommonUtils.showToastRes(ChooseFriendsToShareActivity.this, R.string.choose_friends_full);
                }
            } else {
                adapter.deselectMember(member.fileId);
            }
            // Title count and list are refreshed after every toggle, including a refused add.
            titleText.setText(getString(R.string.choose_friends_num, adapter.getSelectedCount()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.action_confirm:
            // Confirming with nothing selected only shows a toast and keeps the screen open.
            if(adapter.getSelectedMembers().size() == 0) {
                CommonUtils.showToastRes(ChooseFriendsToShareActivity.this, R.string.none_friends_select);
            } else {
                returnResult();
            }
            break;
        case R.id.back_zone:
            // Leaving returns an empty list with RESULT_OK; EditSNSInfoActivity treats an empty
            // list as keeping its previous choice.
            adapter.clearSelection();
            returnResult();
            break;
        }
    }

    /**
     * The result key uses a hyphen, unlike the underscore key read from the launch intent, so
     * callers must read "select-friends".
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("select-friends", adapter.getSelectedMembers());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    @Override
    public void onBackPressed() {
        adapter.clearSelection();
        returnResult();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps use the same toggle, finding the holder through the row view's tag.
        toggleSelection(view);
    }
}
