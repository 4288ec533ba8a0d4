/*
 * Shows the user's friends in a sectioned list whose header holds an add-friend entry and a
 * recent-contacts list, with an alphabet bar that jumps the list and shows the chosen letter in a
 * window overlay. The list comes from the album list GlobalManager already holds on resume, or
 * else from FileListDataLoader, which answers through onLoaded or onFailed. Action codes from the
 * node and album managers force a reload. A tapped friend is returned as the activity result when
 * pickType is positive, or else opens a chat or a profile depending on chatEnabled.
 * createContentView must run before the resume, scroll and refresh callbacks, because it creates
 * the handler, hide task, adapters and overlay they use.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.album.activity.AlbumUserInfoActivity;
import com.qihoo.yunpan.album.activity.FriendAddActivity;
import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.ContactItem;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.friendchat.ChatActivity;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.misc.CustomActionProviderImpl;
import com.qihoo.yunpan.view.AlphaView;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class AllFriendsFragment extends FileListFragmentBase implements
        View.OnClickListener, AdapterView.OnItemClickListener,
 AdapterView.OnItemLongClickListener, ActionListener,
        FileListDataListener, com.qihoo.yunpan.view.OnAlphaChangedListener {
	/**
	 * 快速浏览
	 */
	private AlphaView alphaView;

	/**
	 * Window service that initOverlay adds the overlay letter view to and that onDestroy removes
	 * it from.
	 */
	private WindowManager windowManager;
	/**
	 * Letter view floating over the list; it starts invisible and scrollToLetter makes it visible.
	 */
	TextView overlayText;
	/**
	 * Runnable posted 100 ms after the latest scheduleRefresh call; it is built together with
	 * handler in createContentView.
	 */
	private AllFriendsHideRunnable hideOverlayTask;

    private Handler handler;

	/**
	 * 为true时点击好友进入聊天，否则打开好友资料
	 */
	private boolean chatEnabled = true;
	/**
	 * Request code for FriendAddActivity, started from onClick and actionPerformed and matched in
	 * onActivityResult.
	 */
	public static int REQUEST_CODE_ADD_FRIEND = 1000;

	com.qihoo.yunpan.album.adapter.FriendListAdapter friendAdapter;
	/**
	 * Adapter for the recent-contacts list in the header; it shows no section headers.
	 */
	com.qihoo.yunpan.album.adapter.FriendListAdapter recentAdapter;
	/**
	 * 最近联系人
	 */
	private ListView recentListView;

	/**
	 * 所有好友
	 */
	private ListView listView;

	private GlobalManager userManager;

	/**
	 * 好友信息
	 */
	private ArrayList<AlbumBase> friends;
	/**
	 * Loader of the friend list; its results arrive only after onCreate registers this fragment as
	 * its listener.
	 */
	private FileListDataLoader presenter = new FileListDataLoader();

	/**
	 * 联系人处理
	 */
	private SimpleTaskCallback contactsListener = new AllFriendsLoadCallback(
			this);

	View recentLayout;
	/**
	 * 选择好友模式，大于0时返回所选好友
	 */
	private int pickType = 0;

	public void setChatEnabled(boolean enabled) {
		this.chatEnabled = enabled;
	}

	/**
	 * Any value above 0 makes taps and add-friend results return the chosen friend and finish the
	 * activity instead of opening a chat.
	 */
	public void setPickType(int type) {
		this.pickType = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before onResume can call presenter.loadData, or the load result would have no
		// receiver.
		presenter.setListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Listeners registered here are removed in onDestroyView.
		userManager = GlobalManager.getInstance();
		// A friend accepted, marked or removed elsewhere reloads the list (actionPerformed).
		userManager.getNodeManager().addListener(this, 301465602);
		userManager.getAlbumManager().addListener(this, 301465603);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Listeners are only removed when the manager reports it is not shut down.
		if ((userManager != null) && (!userManager.isShutdown())) {
			userManager.getNodeManager().removeListener(
					this);
			userManager.getAlbumManager().removeListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reuses the list GlobalManager already holds; only a null or empty list triggers a load,
		// with false where the forced reloads pass true. Relies on friendAdapter from
		// createContentView.
		friends = GlobalManager.getInstance().getAlbums();
		if ((friends == null) || (friends.size() == 0)) {
			presenter.loadData(false);
		} else {
			friendAdapter.setFriends(friends);
			updateEmptyState();
		}
		// Asks the album manager to load contacts on every resume; results go to contactsListener.
		registerContactsListener();

		// When ChatActivity reports a finish request, the host activity finishes as soon as it
		// resumes.
		if (ChatActivity.isFinishRequested()) {// finish当前
			getActivity().finish();
		}

	}

	/**
	 * 初始化控件
	 */
	private void initViews(View view) {

		// Builds the list, its header, both adapters, the alphabet bar and the overlay, in that
		// order.
		listView = (ListView) view.findViewById(R.id.list);
		/**
		 * 添加头部
		 */
		View header = LayoutInflater.from(getActivity()).inflate(
				R.layout.all_friends_fragment_header, null);

		header.findViewById(R.id.freinds_new).setOnClickListener(this);

		recentLayout = header.findViewById(R.id.recently_layout);
		recentListView = (ListView) header.findViewById(R.id.recently_list);

		// The header is added as not selectable, so tapping it fires no item click; it also takes
		// list position 0, ahead of the adapter's rows.
		listView.addHeaderView(header, null, false);

		friendAdapter = new com.qihoo.yunpan.album.adapter.FriendListAdapter(getActivity());
		// Clicks inside a row go to AllFriendsItemClickListener, apart from the whole-row
		// onItemClick below.
		friendAdapter
				.setClickListener(new AllFriendsItemClickListener(this));

		listView.setAdapter(friendAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		recentAdapter = new com.qihoo.yunpan.album.adapter.FriendListAdapter(getActivity());
		recentAdapter.setShowSections(false);
		recentListView.setAdapter(recentAdapter);
		// Both lists share onItemClick and onItemLongClick, which read the friend from the row's
		// tag, so neither needs to know which list was tapped.
		recentListView.setOnItemClickListener(this);
		recentListView.setOnItemLongClickListener(this);

		alphaView = (AlphaView) view.findViewById(R.id.alphaView);
		// The layout may lack an alphabet bar, so every use of alphaView checks for null.
		if (alphaView != null)
			alphaView.setOnAlphaChangedListener(this);
		initOverlay();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The overlay is added once per fragment, since the base class keeps the content view.
		if (handler != null) {
			// Drops a pending hide task so it cannot run after the fragment is gone.
			handler.removeCallbacks(hideOverlayTask);
		}
		if ((windowManager != null) && (overlayText != null)) {
			// A view added through WindowManager stays on screen until it is removed, so it is
			// taken out here.
			windowManager.removeView(overlayText);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.freinds_new:
			FriendAddActivity.startFromFragment(this, REQUEST_CODE_ADD_FRIEND);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		com.qihoo.yunpan.album.adapter.FriendViewHolder holder = (com.qihoo.yunpan.album.adapter.FriendViewHolder) view
				.getTag();
		if (holder != null) {
			// Picking mode: the friend goes back under the "friend" extra and the activity closes.
			if (pickType > 0) {
				Intent retIntent = new Intent();
				retIntent.putExtra("friend", holder.friend);
				getActivity().setResult(Activity.RESULT_OK, retIntent);
				getActivity().finish();
			} else {

				AlbumBase friendInfo = holder.friend;
				if (friendInfo != null) {
					final String qid = friendInfo.getQid();
					final String displayName = friendInfo.getName();
					final String mobile = friendInfo.getMobile();
					if (chatEnabled) {
						// qid is preferred; with only a mobile, the chat title becomes name plus
						// mobile, e.g. "Tom" and "555" give "Tom(555)". With neither, nothing
						// opens.
						if (!TextUtils.isEmpty(qid)) {
							ChatActivity.startChatWithQid(getActivity(), qid,
									displayName);
						} else if (!TextUtils.isEmpty(mobile)) {
							String name = displayName + "(" + mobile + ")";
							ChatActivity.startChatWithMobile(getActivity(), mobile, name);
						}
					} else {
						// The profile page needs at least one of qid or mobile.
						if (!TextUtils.isEmpty(qid) || !TextUtils.isEmpty(mobile)) {
							AlbumUserInfoActivity.start(getActivity(), qid, mobile, displayName);
						}
					}
				}
			}
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		com.qihoo.yunpan.album.adapter.FriendViewHolder holder = (com.qihoo.yunpan.album.adapter.FriendViewHolder) view
				.getTag();
		// Consumes the long press on friend rows, so no further handling runs, though it starts no
		// action.
		if (holder != null) {
			return true;
		}
		return false;
	}

	@Override
	public Object actionPerformed(int action, Object... params) {
		// 301465601 opens the add-friend screen, the other three listed codes force a reload, and
		// other codes are ignored; the result is ActionResult.DEFAULT in every case.
		switch (action) {
		case 301465601: // 添加好友
			FriendAddActivity.startFromActivity(getActivity(), REQUEST_CODE_ADD_FRIEND);
			break;
		case 301465602:
		case 301465603:
		case 301465604:
			presenter.loadData(true);
			break;
		}
		return ActionResult.DEFAULT;
	}

	@Override
	public boolean onTabSwitched() {
		// Returning false leaves tab switches, and back presses below, to the host.
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * 快速浏览字母提示
	 */

	private void initOverlay() {

		// Inflated without a parent because the letter lives in its own window, not in the
		// fragment's layout.
		overlayText = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.overlay, null);

		overlayText.setVisibility(View.INVISIBLE);

		// 设置一些参数供WindowManager绘制使用
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		// The overlay window can be neither touched nor focused, so touches fall through to the
		// list beneath it.
		windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
	}

	@Override
	public void scrollToLetter(String s, int firstVisibleItem) {
		// Null or blank letters do nothing. When the adapter has no position for the letter (-1),
		// the list moves only if it is already at the top, so a letter with no friends leaves a
		// scrolled list where it is while the overlay still shows the letter.
		if (s != null && s.trim().length() > 0) {
			overlayText.setText(s);
			overlayText.setVisibility(View.VISIBLE);
			int index = friendAdapter.getPositionForLetter(s);
			if (index != -1) {
				listView.setSelection(index);
			} else if (firstVisibleItem == 0) {
				listView.setSelection(0);
			}
		}
	}

	@Override
	public void scheduleRefresh() {
		// clean and exec action in task
		handler.removeCallbacks(hideOverlayTask);
		handler.postDelayed(hideOverlayTask, 100);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		// The handler is bound to the thread running createContentView, so the hide task runs
		// there.
		handler = new Handler();
		hideOverlayTask = new AllFriendsHideRunnable(
				AllFriendsFragment.this);
		View rootView = inflater.inflate(R.layout.all_friends_fragment,
				container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void refreshData() {
		// Forced reload (true), as for the manager actions in actionPerformed.
		presenter.loadData(true);
	}

	@Override
	public void onLoaded(ArrayList<AlbumBase> data) {
		// Load results can arrive after the fragment is detached; they are dropped then, as in
		// onFailed.
		if (isAdded()) {
			friends = data;
			friendAdapter.setFriends(friends);
			updateEmptyState();
		}
	}

	/**
	 * Sets the base loading state from the adapter count: 10 with a hidden alphabet bar when
	 * empty, 8 with a visible bar otherwise.
	 */
	void updateEmptyState() {
		if (friendAdapter == null)
			return;

		if (friendAdapter.getCount() == 0) {
			setLoadingState(10);
			if (alphaView != null) {
				alphaView.setVisibility(View.INVISIBLE);
			}
		} else {
			setLoadingState(8);
			if (alphaView != null) {
				alphaView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onFailed(Object obj) {
		if (isAdded()) {
			// Loading state 4 on failure, then a toast with the album manager's message for the
			// failure object.
			setLoadingState(4);
			String errorMsg = userManager.getAlbumManager().getErrorMessage(obj);
			CommonUtils.showToast(getActivity(), errorMsg);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Sets up the add-friend action provider with one overflow item and no submenu; the cast
		// assumes the host activity is an ActivityBase.
		inflater.inflate(R.menu.friend_opretion_ab_list, menu);

		MenuItem item = menu.findItem(R.id.ac_friend_add);
		if (item != null) {
			CustomActionProviderImpl provider = (CustomActionProviderImpl) item
					.getActionProvider();
			if (provider != null) {
				provider.setActivity((ActivityBase) getActivity());
				provider.setHasSubMenu(false);
				provider.clearItems();

				provider.configureOverflowItem(R.id.ac_filelist_add,
						R.string.album_new_add, R.drawable.icon_new_message);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ac_filelist_add:
			// The overflow item is consumed without further action; other items return false and
			// are left to the host.
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled.
		if (resultCode != Activity.RESULT_OK)
			return;

		if (requestCode == REQUEST_CODE_ADD_FRIEND) {
			// The friend is read from FriendAddActivity.EXTRA_FRIEND; a null friend skips straight
			// to finishing the activity.
			AlbumBase friendData = (AlbumBase) data
					.getSerializableExtra(FriendAddActivity.EXTRA_FRIEND);
			if (friendData != null) {
				if (pickType > 0) {
					Intent retIntent = new Intent();
					retIntent.putExtra("friend", friendData);
					getActivity().setResult(Activity.RESULT_OK, retIntent);
					getActivity().finish();
					return;
				}

				if (friendData instanceof ContactItem) {
					ContactItem mobileFriendData = (ContactItem) friendData;

					final String displayName = mobileFriendData.getName();
					// The title is the mobile alone when the name is empty, else "name(mobile)";
					// the chat opens by qid when one is present, else by mobile.
					String name;
					if (TextUtils.isEmpty(displayName)) {
						name = mobileFriendData.getMobile();
					} else {
						name = displayName + "(" + mobileFriendData.getMobile() + ")";
					}
					if (!TextUtils.isEmpty(mobileFriendData.getQid())) {
						ChatActivity.startChatWithQid(getActivity(), mobileFriendData.getQid(), name);
					} else {
						ChatActivity.startChatWithMobile(getActivity(), mobileFriendData.getMobile(), name);
					}
				} else {
					// Any friend that is not a ContactItem is cast to CloudItem and opened by qid.
					CloudItem oilpush = (CloudItem) friendData;
					ChatActivity.startChatWithQid(getActivity(), oilpush.getQid(), oilpush.getName());
				}
			}
			// The host activity finishes after any successful add-friend result, whether or not a
			// chat was started.
			getActivity().finish();
		}
	}

	private void registerContactsListener() {
		GlobalManager.getInstance().getAlbumManager().loadContacts(contactsListener, false);
	}
}
