/*
 * Shows the chat list under a header that holds group and friend entries, and keeps that list
 * current. onAttach registers the fragment with the album manager as an action listener and
 * registers a session listener with ChatPushNotifier; onDestroy saves the adapter's update times
 * and removes both listeners. onResume reloads the list through loadShares. Tapping a row opens
 * its chat, cancels the chat notification when that chat has unread messages, and clears its
 * unread count; a long press asks whether to delete the chat.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qihoo.yunpan.core.api2.ChatPushNotifier;
import com.qihoo.yunpan.core.api2.ChatSessionListener;
import com.qihoo.yunpan.core.api2.ChatUnreadInfo;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.album.adapter.ChatListAdapter;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.friendchat.ChatActivity;
import com.qihoo.yunpan.group.activity.GroupActivity;
import com.qihoo.yunpan.phone.activity.FriendsShareActivity;
import com.qihoo.yunpan.phone.helper.dialog.CustomDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

public class ShareFragment extends MainFragmentBase implements View.OnClickListener, 
											AdapterView.OnItemClickListener,ActionListener,AdapterView.OnItemLongClickListener{
	
	private View rootView;
	GlobalManager coreManager;
	private ListView listView;
	ChatListAdapter shareAdapter;
	
	private View groupNewBadge;
    private NotificationManager notificationManager;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		coreManager = GlobalManager.getInstance();
		// The action code registered here is the only one actionPerformed reacts to, so
		// album-manager events with this code become chat-time updates in shareAdapter.
		coreManager.getAlbumManager().addListener(this, 321126400);
		ChatPushNotifier.registerSessionListener(shareDataListener);
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, and on reuse it is detached from its
		// old parent first, because a view cannot be added to a second parent.
		if (rootView != null) {
			ViewParent parent = rootView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.share_frag_main, container,
					false);
			initViews(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded each time the fragment comes back to the foreground, not only when
		// it is created.
		loadShares();
	}
	
	private void initViews(View rootView){
		listView = (ListView) rootView.findViewById(R.id.list);
		listView.setSelector((R.drawable.album_list_selector));
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.share_frag_header, null);
		headerView.findViewById(R.id.frag_share_group).setOnClickListener(this);
		headerView.findViewById(R.id.frag_share_friends).setOnClickListener(this);
		// The header is not selectable and takes list position 0, so every adapter position is
		// shifted by one; onItemClick and onItemLongClick subtract getHeaderViewsCount to undo the
		// shift.
		listView.addHeaderView(headerView, null, false);
		
		shareAdapter = new ChatListAdapter(getActivity());
		listView.setAdapter(shareAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		groupNewBadge = headerView.findViewById(R.id.frag_share_group_new);
		
		// 不需要提示时隐藏群组新标记
        if (!coreManager.getSession().taskHelper.isGroupNew() && groupNewBadge != null)
        	groupNewBadge.setVisibility(View.GONE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The update times are saved before the listeners are removed, using the activity as the
		// context.
		shareAdapter.saveUpdateTimes(getActivity());
		// Removal is skipped when the manager has already shut down.
		if (coreManager != null && !coreManager.isShutdown())
			coreManager.getAlbumManager().removeListener(this);
		ChatPushNotifier.unregisterSessionListener(shareDataListener);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_share_group:
			GroupActivity.start(getActivity());
			// 不再显示群组新标记
			if (coreManager != null) 
			{
                coreManager.getSession().taskHelper.setGroupNew(false);
                if (groupNewBadge != null)
                	groupNewBadge.setVisibility(View.GONE);
            }
			break;
		case R.id.frag_share_friends:
			FriendsShareActivity.start(getActivity());
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onTabSwitched() {
		return false;
	}
	
	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1, the first row under the header, maps to chat index 0 (1 - 1 header).
		ChatInfo chat = shareAdapter.getChat(position - listView.getHeaderViewsCount());
		// 启动聊天界面
		ChatActivity.start(getActivity(),chat.ownerId,chat.buildKey());
		// 有未读消息时取消聊天通知
		ChatUnreadInfo unreadInfo = shareAdapter.getUnreadInfo(chat.ownerId);
		// The unread count is read before clearUnread resets it, so the notification is cancelled
		// only when this chat actually had unread messages.
		if (unreadInfo != null && unreadInfo.unreadCount > 0)
			notificationManager.cancel(100002);
		// 更新聊天未读数据
		shareAdapter.clearUnread(chat.ownerId);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		ChatInfo chat = shareAdapter.getChat(position-listView.getHeaderViewsCount());
		
		showDeleteDialog(chat);
		return true;
	}
	
	private void showDeleteDialog(final ChatInfo chat){
		String deleteMsg =  getString(R.string.share_delete_chat_title);
        
		// The delete button passes the fragment and the chat to ShareConfirmListener; cancel uses
		// DialogFactory.EMPTY_CLICK_LISTENER.
		CustomDialog deleteDialog = (CustomDialog) DialogFactory.createTwoButtonDialog(getActivity(),
				getString(R.string.prompt),
				deleteMsg,
				R.string.delete, new ShareConfirmListener(ShareFragment.this,chat), 
				R.string.cancel, DialogFactory.EMPTY_CLICK_LISTENER);
		deleteDialog.setMessageGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
		deleteDialog.show();
		
	}
	
	Handler handler = new ShareHandler(this);
	
	/**
	 * This listener is registered in onAttach and unregistered in onDestroy, and it gets the
	 * fragment through its constructor.
	 */
	private ChatSessionListener shareDataListener = new ShareResultCallback(this);
	private void loadShares(){
		// The loaded list is delivered to ShareListCallback, which is given this fragment.
		GlobalManager.getInstance().getAlbumManager().loadChatList(new ShareListCallback(this));
	}

	@Override
	public Object actionPerformed(int action, Object... params) {
		switch (action) {
		case 321126400:
			// For this action, params[0] must be a ChatInfo. Every other action is ignored, and
			// all actions return ActionResult.DEFAULT.
			shareAdapter.updateChatTime((ChatInfo) params[0]);
			break;
		default:
			break;
		}
		
		return ActionResult.DEFAULT;
	}
	
}
