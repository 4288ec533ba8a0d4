/*
 * Friends screen: a pull-to-refresh list of friends with a header linking to new-friend requests,
 * nearby people and phone contacts, and a footer that shares an invite text. On attach it
 * registers as an action listener with the node and album managers and as a chat session listener,
 * and onDetach removes those registrations. Each resume re-subscribes to friend events, asks for
 * the new-friend count and reloads the list; the manager actions trigger activity launches, list
 * refreshes or chat-time updates through actionPerformed. Tapping a row opens the chat and clears
 * its unread state, and a long press opens a dialog whose listener receives the row's holder.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.album.activity.FriendAddActivity;
import com.qihoo.yunpan.album.activity.FriendAddContactActivity;
import com.qihoo.yunpan.album.activity.FriendListNearActivity;
import com.qihoo.yunpan.album.activity.FriendsNewActivity;
import com.qihoo.yunpan.album.adapter.FriendListAdapter;
import com.qihoo.yunpan.album.adapter.FriendListHolder;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.PushMessage;
import com.qihoo.yunpan.core.api2.ChatPushNotifier;
import com.qihoo.yunpan.core.api2.ChatSessionListener;
import com.qihoo.yunpan.core.api2.TimeStatus;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.friendchat.ChatActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

/**
 * 分享空间fragment
 * 
 */
public class FriendsFragment extends MainFragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ActionListener {

    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new FriendsRefreshListener(this);
    PullToRefreshListView pullToRefreshList;
    private ListView listView;
    TextView newFriendCountView;
    LinearLayout titleLayout;
    LinearLayout emptyLayout;
    FriendListAdapter friendsAdapter;
    Handler handler = new FriendsMessageHandler(this);
    private ChatSessionListener friendChangeListener = new FriendsDataListener(this);
    private SimpleTaskCallback friendEventListener = new FriendsCountCallback(this);
    GlobalManager manager;
    private View rootView;
    int userId;
    private NotificationManager notificationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        manager = GlobalManager.getInstance();
        // Registered on attach but removed in onDetach only when the manager is not shut down,
        // so once it is shut down this fragment stays registered and keeps getting these actions.
        manager.getNodeManager().addListener(this, 301465601, 301465602);
        manager.getAlbumManager().addListener(this, 321126400);
        // Unlike the manager listeners, the session listener is removed in onDetach whatever the
        // manager's state.
        ChatPushNotifier.registerSessionListener(friendChangeListener);
        // "notification" is the notification service name; the manager is used to cancel a chat
        // notification when a friend row is opened.
        notificationManager = (NotificationManager) activity.getSystemService("notification");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused; it is detached from any old parent because a
        // view can only have one parent.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        View view = inflater.inflate(R.layout.friends_frag_main, container, false);
        initViews(view);
        rootView = view;
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (manager != null && !manager.isShutdown()) {
            manager.getNodeManager().removeListener(this);
            manager.getAlbumManager().removeListener(this);
        }
        ChatPushNotifier.unregisterSessionListener(friendChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeFriendChanges();
        // Ordering means the friend-event subscription is in place before the count query and list
        // load are issued; the resume load passes isRefresh false, while refresh actions pass
        // true.
        requestNewFriendCount();
        requestFriendList(false);
    }

    private void initViews(View contentView) {
        pullToRefreshList = (PullToRefreshListView) contentView.findViewById(R.id.list);
        listView = pullToRefreshList.getRefreshableView();
        listView.setSelector(R.drawable.album_list_selector);
        // 好友頭部佈局
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.friends_frag_header, null);
        headerView.findViewById(R.id.newFriendLayout).setOnClickListener(this);
        headerView.findViewById(R.id.nearFriendLayout).setOnClickListener(this);
        headerView.findViewById(R.id.contactLayout).setOnClickListener(this);
        newFriendCountView = ((TextView) headerView.findViewById(R.id.textNewFriendCount));
        titleLayout = (LinearLayout) headerView.findViewById(R.id.titleLayout);
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.emptyLayout);
        // The header is added as not selectable, and header and footer shift row positions, which
        // is why clicks look up the row through the view tag rather than the position.
        listView.addHeaderView(headerView, null, false);
        // 底部佈局
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.friends_list_footer, null);
        footerView.findViewById(R.id.footerLayout).setOnClickListener(this);
        listView.addFooterView(footerView);

        // The adapter gets its own item click listener in addition to the list's onItemClick
        // below.
        friendsAdapter = new FriendListAdapter(getActivity());
        friendsAdapter.setItemClickListener(new FriendItemClickListener(this));
        listView.setAdapter(friendsAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        pullToRefreshList.setOnRefreshListener(refreshListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时保存数据
        friendsAdapter.saveUpdateTimes(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newFriendLayout: // [新的好友请求]
                // Notices of every type in category 1003 are marked read before the new-friends
                // screen opens, passing the current userId.
                GlobalManager.getInstance().getAlbumManager()
                        .setNoticesReadByType(null, PushMessage.getTypesForCategory(1003));
                FriendsNewActivity.start(getActivity(), userId);
                break;
            case R.id.nearFriendLayout: // [附近的人]
                FriendListNearActivity.start(getActivity());
                break;
            case R.id.contactLayout: // [手机通讯录]
                FriendAddContactActivity.start(getActivity());
                break;
            case R.id.footerLayout: {// 邀请好友
                // Reads the nickname through the session's user and userDetail, so a session
                // without them throws NullPointerException here.
                String nick = GlobalManager.getInstance().getSession().user.userDetail.nickName;
                String inviteMessage = getString(R.string.album_add_friend_invite_message, nick);
                CommonUtils.shareTextToApp(inviteMessage, getActivity(), getString(R.string.album_add_contact), null);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendListHolder holder = (FriendListHolder) view.getTag();
        // Rows without a holder tag are ignored.
        if (holder != null) {
            ChatActivity.start(getActivity(), holder.friend.id, holder.friend.getDisplayName());
            TimeStatus status = friendsAdapter.getUpdateTime(holder.friend.id);
            // The notification is cancelled only when the friend's update status is positive, but
            // unread state is cleared for every opened friend.
            if (status != null && status.status > 0) {
                notificationManager.cancel(100002);
            }
            friendsAdapter.clearUnread(holder.friend.id, true);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FriendListHolder holder = (FriendListHolder) view.getTag();
        // Returning false leaves the long click unconsumed when the row has no holder or friend,
        // so no dialog appears.
        if (holder == null)
            return false;
        if (holder.friend == null)
            return false;
        DialogFactory.createFriendsOperateDialog(getActivity(), holder.friend.getDisplayName(),
                new FriendDeleteDialogListener(this, holder)).show();
        return true;
    }

    void requestFriendList(boolean isRefresh) {
        // The callback is bound to this fragment; isRefresh is passed through with 0 as the second
        // argument.
        GlobalManager.getInstance().getAlbumManager().loadFriendList(new FriendsTaskCallback(this), 0, isRefresh);
    }

    final void scrollToTop() {
        // Posting with zero delay runs the runnable after the current work on the list's message
        // queue rather than immediately.
        pullToRefreshList.postDelayed(new FriendsStopRefreshRunnable(this), 0);
    }

    /** 新朋友数目查询 */
    final void requestNewFriendCount() {
        // No callback is given, so the result is not handled here.
        GlobalManager.getInstance().getAlbumManager().queryNewFriendCount(null); // 新好友数目
    }

    /** 侦听好友变化 */
    final void subscribeFriendChanges() {
        GlobalManager.getInstance().getAlbumManager().subscribeFriendEvents(friendEventListener);
    }

    @Override
    public Object actionPerformed(int actionId, Object... params) {
        switch (actionId) {
            case 301465601:
                FriendAddActivity.start(getActivity());
                break;
            case 301465602:
            // These ids all reload the list with isRefresh true.
            case 301465603:
            case 301465604:
                requestFriendList(true);
                break;

            case 321126400:
                // params[0] is expected to be an ChatInfo; other types throw a
                // ClassCastException.
                friendsAdapter.updateChatTime((ChatInfo) params[0]);
                break;
            default:
                break;
        }
        // HANDLED is returned for every id, including ones that fall to the default case.
        return ActionResult.HANDLED;
    }

    @Override
    public boolean onTabSwitched() {
        // Switching to this tab re-subscribes to friend events; false is returned in every case.
        subscribeFriendChanges();
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
