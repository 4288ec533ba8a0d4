/*
 * Shows the share tab: a pull-to-refresh list of friend chats backed by FriendChatListAdapter,
 * plus an empty view with a share-to-friend button. A FileListDataLoader delivers results to
 * onLoaded, which fills the adapter, and refreshEmptyState then decides whether the list or the
 * empty view is visible. onAttach registers with the node manager, the album manager and
 * ChatPushNotifier, and onDestroyView removes all three. Node events reload the loader, and an
 * album event updates one chat's last time. Each onResume syncs chats, reloads states and reloads
 * the data.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.album.activity.FriendAddActivity;
import com.qihoo.yunpan.album.adapter.FriendChatListAdapter;
import com.qihoo.yunpan.album.adapter.ChatViewHolder;
import com.qihoo.yunpan.album.model.AlbumBase;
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
import com.qihoo.yunpan.phone.activity.AllFriendsActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * 分享fragment
 */
public class NewSharesFragment extends FileListFragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionListener, FileListDataListener {

    PullToRefreshListView refreshListView;
    private ListView shareListView;
    private LinearLayout titleLayout;
    private LinearLayout emptyView;

    private View shareToFriendButton;

    FriendChatListAdapter shareAdapter;
    GlobalManager manager;
    private NotificationManager notificationManager;

    int unusedIndex;
    private View footerView;

    /**
     * Created with the fragment; onAttach makes this fragment its listener, so results arrive
     * through onLoaded and onFailed.
     */
    private FileListDataLoader shareLoader = new FileListDataLoader();
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new NewSharesRefreshListener(this);

    Handler handler = new NewSharesMessageHandler(this);
    private ChatSessionListener dataListener = new NewSharesDataListener(this);
    private SimpleTaskCallback stateListener = new NewSharesLoadCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        manager = GlobalManager.getInstance();
        // The node manager listener is registered with two event codes and the album manager
        // listener with one; actionPerformed switches on these codes.
        manager.getNodeManager().addListener(this, 301465601, 301465602);
        manager.getAlbumManager().addListener(this, 321126400);
        ChatPushNotifier.registerSessionListener(dataListener);
        // Kept for onItemClick, which cancels a notification when a chat with new status is
        // opened.
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shareLoader.setListener(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.new_shares_fragment, container, false);
        initViews(root);
        // The loading indicator is hidden before the first load, so the list or empty view appears
        // once onLoaded runs refreshEmptyState.
        setLoadingState(View.GONE);
        shareLoader.loadData(false);
        return root;
    }

    @Override
    public void refreshData() {
        // A pull-to-refresh or base-class refresh calls the loader with true, while view creation
        // and resume call it with false.
        shareLoader.loadData(true);
    }

    @Override
    public void onLoaded(ArrayList<AlbumBase> albumBases) {
        // Adapter contents are replaced first so that refreshEmptyState reads the new count.
        shareAdapter.setFriendInfos(albumBases);
        refreshEmptyState();
    }

    @Override
    public void onFailed(Object param) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (manager != null && !manager.isShutdown()) {
            manager.getNodeManager().removeListener(this);
            manager.getAlbumManager().removeListener(this);
        }
        // ChatPushNotifier is called through static methods, so the session listener is removed
        // even when the manager is already shut down.
        ChatPushNotifier.unregisterSessionListener(dataListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume syncs chats, reloads states and reloads data; on first display this follows the
        // load started in createContentView, so two loads are requested.
        loadShares();
        registerStateListener();
        shareLoader.loadData(false);
    }

    private void initViews(View root) {
        refreshListView = (PullToRefreshListView) root.findViewById(R.id.list);
        shareListView = refreshListView.getRefreshableView();
        shareListView.setSelector(R.drawable.album_list_selector);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.new_shares_fragment_header, null);
        header.findViewById(R.id.share_to_friend).setOnClickListener(this);
        titleLayout = (LinearLayout) header.findViewById(R.id.titleLayout);
        // The header is not selectable, and the chat list is indexed through each row's
        // ChatViewHolder rather than the raw list position.
        shareListView.addHeaderView(header, null, false);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_line, null);
        shareListView.addFooterView(footerView, null, false);

        emptyView = (LinearLayout) root.findViewById(R.id.empty_view);
        shareToFriendButton = root.findViewById(R.id.btn_share_to_friend);
        shareToFriendButton.setOnClickListener(this);

        shareAdapter = new FriendChatListAdapter(getActivity());
        // Clicks on views inside a row go to the adapter's own listener; whole-row taps come to
        // onItemClick.
        shareAdapter.setItemClickListener(new NewSharesItemClickListener(this));
        shareListView.setAdapter(shareAdapter);
        shareListView.setOnItemClickListener(this);
        shareListView.setOnItemLongClickListener(this);
        refreshListView.setOnRefreshListener(refreshListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's update times are saved with the activity context when the fragment is
        // destroyed.
        shareAdapter.saveUpdateTimes(getActivity());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header link and the empty-view button both clear the notices whose types
            // PushMessage maps to category 1003, then open the friend list in share mode.
            case R.id.share_to_friend:
            case R.id.btn_share_to_friend:
                GlobalManager.getInstance().getAlbumManager().setNoticesReadByType(null, PushMessage.getTypesForCategory(1003));
                AllFriendsActivity.launch(getActivity(), true);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a ChatViewHolder tag are ignored. The adapter is read at holder.position
        // rather than at position, which counts the header view, so the first chat row arrives as
        // 1.
        ChatViewHolder holder = (ChatViewHolder) view.getTag();
        if (holder != null) {
            String userID = shareAdapter.getUserId(holder.position);
            String nickName = shareAdapter.getDisplayName(holder.position);
            String phoneNumber = shareAdapter.getFallbackId(holder.position);
            String phoneString;
            // A non-empty user id opens a chat with that user, cancels notification 100002 when
            // the row's status is above zero, and clears its unread mark. Otherwise a fallback id
            // opens a contact chat titled "name(id)".
            if (!TextUtils.isEmpty(userID)) {
                ChatActivity.launchForUser(getActivity(), userID, nickName);

                TimeStatus timeStatus = shareAdapter.getUpdateInfo(userID);
                if (timeStatus != null && timeStatus.status > 0) {
                    notificationManager.cancel(100002);
                }
                shareAdapter.clearUnread(userID, true);
            } else if (!TextUtils.isEmpty(phoneNumber)) {
                phoneString = nickName + "(" + phoneNumber + ")";
                ChatActivity.launchForContact(getActivity(), phoneNumber, phoneString);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean ok = false;
        ChatViewHolder holder = (ChatViewHolder) view.getTag();
        if (holder != null) {
            String nickName = shareAdapter.getDisplayName(holder.position);
            String userId;
            // The id for the delete dialog comes from holder.friend when present, else from the
            // adapter's user id, else from its fallback id; the press is consumed only when the
            // row has a holder.
            if (holder.friend != null) {
                userId = holder.friend.getId();
            } else {
                userId = shareAdapter.getUserId(holder.position);
                if (TextUtils.isEmpty(userId)) {
                    userId = shareAdapter.getFallbackId(holder.position);
                }
            }
            DialogFactory.createFriendsOperateDialog(getActivity(), nickName, new NewSharesDeleteDialogListener(this,userId)).show();
            ok = true;
        }
        return ok;
    }

    final void delayScrollToTop() {
        // A delay of 0 queues the runnable on the list view's message queue instead of running it
        // inline.
        refreshListView.postDelayed(new NewSharesStopRefreshRunnable(this), 0);
    }

    final void loadShares() {
        GlobalManager.getInstance().getAlbumManager().syncAndLoadChat(null);
    }

    final void registerStateListener() {
        GlobalManager.getInstance().getAlbumManager().loadStates(stateListener);
    }

    /**
     * 设置初始界面显隐藏
     *
     */
    final void refreshEmptyState() {
        // The loading indicator is always hidden here; with zero adapter rows the list gives way
        // to the empty view, otherwise the list is shown.
        setLoadingState(View.GONE);
        if (shareAdapter.getCount() == 0) {
            CommonUtils.setVisibilityIfChanged(refreshListView, View.GONE);
            CommonUtils.setVisibilityIfChanged(emptyView, View.VISIBLE);
        } else {
            CommonUtils.setVisibilityIfChanged(refreshListView, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
        }
    }

    @Override
    public Object actionPerformed(int i, Object... objects) {
        switch (i) {
            // The first code opens FriendAddActivity, the next three reload the share data, and
            // the album event updates a chat's last time; all return ActionResult.DEFAULT.
            case 301465601:
                FriendAddActivity.launch(getActivity());
                break;
            case 301465602:
            case 301465603:
            case 301465604:
                shareLoader.loadData(true);
                break;
            case 321126400:
                // Event 321126400 must carry an ChatInfo as its first argument; any other type
                // fails the cast.
                ChatInfo info = (ChatInfo) objects[0];
                shareAdapter.updateLastTime(info);
                break;
        }
        return ActionResult.DEFAULT;
    }

    @Override
    public boolean onTabSwitched() {
        // The share tab does no extra work on a tab switch.
        return false;
    }
}
