/*
 * Shows the photos of one cloud album, or of one folder inside it, as a pull-to-refresh list, and
 * lets the user select photos to download, share, delete, or copy or move them to another album.
 * onCreate reads the album and optional folder from the intent, registers the activity with
 * several GlobalManager managers, builds the views and starts the first load through loadPhotos.
 * Events from the managers and from the bottom toolbar both arrive through actionPerformed, which
 * routes them by action number. The mode field switches between normal browsing and selection, and
 * updateTitle keeps the counts, titles and toolbar in step with the adapter's selection.
 */
package com.qihoo.yunpan.album.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.album.activity.dialog.AlbumFileDeleter;
import com.qihoo.yunpan.album.adapter.AlbumNodeAdapter;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.view.AlbumBottomPopup;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.friendchat.ChatActivity;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.SelectAlbumActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.DefaultDownloadOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.SharePhotoToAppFragment;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.BottomMenuItem;
import com.qihoo.yunpan.phone.widget.BottomToolBar;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpannew.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each listener role is served by this one object: view clicks, list scrolling, and callbacks from
 * the managers and the toolbar through actionPerformed.
 */
public class PanPhotoActivity extends ActivityBase implements OnClickListener, OnScrollListener, ActionListener {

	private static final String TAG = "PanPhotoActivity";
	public static final String EXTRA_ALBUM = "album";
	public static final String EXTRA_PARENT_NID = "parent_nid";
	public static final String EXTRA_TITLE = "title";

	public static final int REQUEST_SHARE = 1121;
	public static final int REQUEST_SAVE = 1122;
	public static final int REQUEST_DELETE = 1123;
	public static final int REQUEST_COPY = 1124;
	public static final int REQUEST_CUT = 1125;
	public static final int REQUEST_ALBUM_PICK = 1126;
	public static final int REQUEST_ALBUM_CUT = 1127;
	/**
	 * Page length passed to the paged category load in loadPhotos.
	 */
	public static final int PAGE_SIZE = 105;

	public static final int MODE_NORMAL = 0;
	/**
	 * Selection mode; setMode, isActionMode and isSelectMode all compare against this value.
	 */
	public static final int MODE_ACTION = 2;

	/**
	 * Values for showState; each one makes at most one of the list, progress, empty and error
	 * views visible.
	 */
	public static final int STATE_LIST = 0;

	public static final int STATE_PROGRESS = 1;

	public static final int STATE_EMPTY = 2;
	public static final int STATE_ERROR = 3;

	/**
	 * All five menu ids lie in the block 308019200 to 308019207, so masking off the low 16 bits in
	 * actionPerformed sends them to handleMenuAction; for example 308019207 & ~0xffff gives
	 * 308019200.
	 */
	public static final int MENU_SAVE = 308019201;
	public static final int MENU_SHARE = 308019202;
	public static final int MENU_DELETE = 308019203;
	public static final int MENU_COPY = 308019204;
	public static final int MENU_CUT = 308019207;

	/**
	 * 顶部菜单
	 */
	private MultiMenu multiMenu;
	private ListView listView;
	/**
	 * 下拉头
	 */
	PullToRefreshListView refreshListView;
	TextView fileCountView; // 文件（夹）数目
	private LinearLayout emptyLayout; // 空页面
	private LinearLayout errorLayout;
	private LinearLayout progressLayout;
	private TextView emptyView;
	private Button retryButton;
	TextView timeView;
	private TextView promptView; // 提示引导
	private BottomToolBar toolBar; // 底部菜单
	AlbumInfo album; // 相册
	String parentNid; //查看照片的路径folderId
	private String folderTitle; //路径名称
	AlbumNodeAdapter adapter; // 列表
	GlobalManager manager;
	CancelToken cancelToken;
	private AlbumBottomPopup bottomPopup; //底部弹窗

	int mode = MODE_NORMAL;
	/**
	 * Given to AlbumFileDeleter in deleteSelected.
	 */
	final EmptyNodeListCallback copyCallback = new PhotoLoadCallback(this);
	/**
	 * showState checks this flag and keeps the empty and error layouts hidden while it is true.
	 */
	boolean loading = false;
	final EmptyNodeListCallback listCallback = new PhotoCopyToAlbumCallback(this);
	/**
	 * 是否显示时间
	 */
	private boolean showTime = false;
	/**
	 * 日期格式
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
	/**
	 * 延时隐藏时间显示面板
	 */
	private Handler handler = new Handler();
	/**
	 * Posted 250 ms after scrolling stops and cancelled when a new drag or fling begins, so the
	 * date label stays up during continuous scrolling.
	 */
	private Runnable hideTimeRunnable = new HidePhotoViewRunnable(this);
	/**
	 * 是否在前台
	 */
	private boolean isForeground;

	/**
	 * 打开相册第一层目录
	 *
	 * @param activity 父窗口
	 * @param album    相册
	 */
	public static void start(Activity activity, AlbumInfo album) {
		// No folder id is put in the intent, so the new screen loads the album's first level and
		// pages further on reaching the end of the list.
		Intent intent = new Intent(activity, PanPhotoActivity.class);
		intent.putExtra(EXTRA_ALBUM, album);
		activity.startActivity(intent);
	}

	/**
	 * 打开子文件夹
	 *
	 * @param activity 父窗口
	 * @param album    相册
	 * @param nid      路径
	 * @param title    名称
	 */
	public static void start(Activity activity, AlbumInfo album, String nid, String title) {
		// With a folder id present, loadPhotos loads that folder's children in a single request,
		// and no load-more listener is installed.
		Intent intent = new Intent(activity, PanPhotoActivity.class);
		intent.putExtra(EXTRA_ALBUM, album);
		intent.putExtra(EXTRA_PARENT_NID, nid);
		intent.putExtra(EXTRA_TITLE, title);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mCallback = new PhotoActionModeCallback(this);

		manager = GlobalManager.getInstance();
		setContentView(R.layout.wangpan_photo_list_activity);

		// When the intent carries no album, a blank AlbumInfo with type 4 stands in, so later code
		// that reads album fields still has an object.
		album = (AlbumInfo) getIntent().getSerializableExtra(EXTRA_ALBUM);
		if (album == null) {
			album = new AlbumInfo();
			album.type = 4;
		}

		parentNid = getIntent().getStringExtra(EXTRA_PARENT_NID);
		folderTitle = getIntent().getStringExtra(EXTRA_TITLE);
		if (TextUtils.isEmpty(folderTitle)) {
			mActionBar.setTitle(album.name);
		} else {
			mActionBar.setTitle(folderTitle);
		}

		// The listeners added here are removed in onDestroy; the download manager is registered
		// for two action ids, one of which handleMessage turns into a toast.
		manager.getDownloadManager().addListener(this, new int[]{131072016, 131072012});
		manager.getUploadDisk().addListener(this);
		manager.getNodeManager().addListener(this);
		manager.getTransferProgressManager().addListener(this);

		initViews();
	}

	/**
	 * isForeground is set before updateTitle because updateTitle sends its title messages back
	 * through actionPerformed, which drops them while the activity is in the background.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isForeground = true;
		if (manager != null && manager.isLoggedIn()) {
			manager.getNodeManager().dispatch(399769604);
		}
		updateTitle();

	}

	/**
	 * Clearing isForeground first means that from here on, manager messages other than the album
	 * deletion notice are ignored.
	 */
	@Override
	public void onPause() {
		isForeground = false;
		hideToolbar();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sends the same node-manager dispatch as onResume, but only while a transfer is in
		// progress and the user is logged in.
		if (GlobalManager.getInstance().getTransferProgressManager().isTransferring() && manager != null && manager.isLoggedIn()) {
			manager.getNodeManager().dispatch(399769604);
		}

		// Listeners are removed only when the manager is still running; once it is shut down they
		// remain attached to this activity.
		if (manager != null && !manager.isShutdown()) {
			manager.getDownloadManager().removeListener(this);
			manager.getUploadDisk().removeListener(this);
			manager.getNodeManager().removeListener(this);
			manager.getTransferProgressManager().removeListener(this);
		}
	}

	/**
	 * Finds and wires the views, shows the progress state, then calls initAdapter, which starts
	 * loading. The toolbar items are attached only after that, and the toolbar stays hidden until
	 * updateTitle finds at least one item.
	 */
	@SuppressLint("InflateParams")
	private void initViews() {
		// 所有列表项
		refreshListView = (PullToRefreshListView) findViewById(R.id.list);
		if (TextUtils.isEmpty(parentNid)) {
			// Paging by reaching the last item applies only to the album's top level.
			refreshListView.setOnLastItemVisibleListener(new PhotoLoadMoreListener(this));
		}
		refreshListView.setOnRefreshListener(new PhotoRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		// This replaces the scroll listener of the pull-to-refresh view's inner list, which is why
		// onScroll and onScrollStateChanged forward every event back to refreshListView.
		listView.setOnScrollListener(this);

		// 底部加照片数目
		ViewGroup footerView = (ViewGroup) getLayoutInflater().inflate(R.layout.album_node_list_footer, null, false);
		fileCountView = (TextView) footerView.findViewById(R.id.file_count_textview);
		// The footer is not selectable; updateTitle writes the photo total into it.
		listView.addFooterView(footerView, null, false);

		// 顶部提示框
		multiMenu = new MultiMenu(this);
		((FrameLayout) findViewById(R.id.root_container)).addView(multiMenu);

		promptView = (TextView) findViewById(R.id.panPrompt);
		promptView.setOnClickListener(this);
		// 时间
		timeView = (TextView) findViewById(R.id.timeZone);

		// 空页面
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		emptyView = (TextView) findViewById(R.id.empty);

		findViewById(R.id.btnAllPhoto).setOnClickListener(this);
		findViewById(R.id.btnLocalPhoto).setOnClickListener(this);
		// For auto-upload albums, the local-photo entry and the prompt are hidden and a different
		// empty message is shown.
		if (album.isAutoUpload()) {
			findViewById(R.id.allPhotoLayout).setVisibility(View.GONE);
			findViewById(R.id.btnLocalPhoto).setVisibility(View.GONE);
			TextView emptyMessage = (TextView) findViewById(R.id.empty_message);
			emptyMessage.setText(R.string.album_empty_pan);
			promptView.setVisibility(View.GONE);
		}

		// 加载中
		progressLayout = (LinearLayout) findViewById(R.id.progress_barLayout);
		// 错误
		errorLayout = (LinearLayout) findViewById(R.id.net_errorLayout);
		retryButton = (Button) findViewById(R.id.btnRetry);
		retryButton.setOnClickListener(this);
		showState(STATE_PROGRESS);

		initAdapter();

		// 底部工具栏
		toolBar = (BottomToolBar) findViewById(R.id.toolbar);
		List<BottomMenuItem> items = new ArrayList<BottomMenuItem>();
		items.add(new BottomMenuItem(getString(R.string.download), getResources().getDrawable(R.drawable.ic_bottom_menu_download), MENU_SAVE));
		items.add(new BottomMenuItem(getString(R.string.share), getResources().getDrawable(R.drawable.ic_bottom_menu_share), MENU_SHARE));
		items.add(new BottomMenuItem(getString(R.string.delete), getResources().getDrawable(R.drawable.ic_bottom_menu_del), MENU_DELETE));
		items.add(new BottomMenuItem(getString(R.string.ac_manager_cut), getResources().getDrawable(R.drawable.ic_bottom_menu_move), MENU_CUT));
		items.add(new BottomMenuItem(getString(R.string.ac_manager_add), getResources().getDrawable(R.drawable.ic_bottom_menu_copyto), MENU_COPY));
		toolBar.setItems(items);
		toolBar.setVisibility(View.GONE);
		toolBar.setActionListener(this);

	}

	/**
	 * Builds a fresh adapter and starts a load. The setMode(MODE_NORMAL) call changes nothing when
	 * the mode is already normal, because setMode returns early when the mode is unchanged.
	 */
	public void initAdapter() {

		adapter = new AlbumNodeAdapter();
		adapter.setClickListener(new PhotoItemClickListener(this));
		adapter.setLongClickListener(new PhotoItemEditListener(this));
		listView.setAdapter(adapter);
		setMode(MODE_NORMAL);
		loadPhotos(false);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textPrompt:
				AlbumMemberAddActivity.start(this, album);
				break;
			case R.id.btnCancel:
				setMode(MODE_NORMAL);
				break;
			case R.id.btnOK:
				// An empty selection only shows a toast; when photos are selected, this branch
				// does nothing.
				if (getSelectedFiles().size() == 0) {
					CommonUtils.showToastRes(this, R.string.album_select_nums_no);
				}
				break;
			case R.id.btnRetry:
				showState(STATE_PROGRESS);
				loadPhotos(false);
				break;
			case R.id.panPrompt: //关闭和我的照片小提示
				promptView.setVisibility(View.GONE);
				// The prompt is hidden by passing false to setAlbumPanPrompt, the same call used
				// when scrolling dismisses it.
				manager.getSession().taskHelper.setAlbumPanPrompt(false);
				break;
			default:
				break;
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		toolBar.hideMoreAnimated();
	}

	/**
	 * The current album is excluded from the picker. The request code tells onActivityResult
	 * whether the chosen album receives a copy or a move.
	 */
	void startSelectAlbum(boolean move) {
		if (getSelectedFiles().size() < 1) {
			CommonUtils.showToastRes(this, R.string.album_select_nums_no);
		} else {
			if (move) {
				SelectAlbumActivity.launchExcluding(this, album, false, REQUEST_ALBUM_CUT);
			} else {
				SelectAlbumActivity.launchExcluding(this, album, false, REQUEST_ALBUM_PICK);
			}
		}
	}

	/**
	 * The progress title is formatted with 0 done out of the selection size, for example 0 and 5
	 * for five photos. A new CancelToken replaces the field's previous one before the album
	 * manager request starts.
	 */
	private void copyNodesToAlbum(AlbumInfo toAlbum, boolean move) {
		List<FileNode> nodes = getSelectedFiles();
		String title = getResources().getString(move ? R.string.cut_to_album_progress : R.string.copy_to_album_progress, 0, nodes.size());
		setProgressDialogVisibility(true, title, new PhotoProgressCancelListener(this));
		cancelToken = new CancelToken();
		manager.getAlbumManager().panToXiangce(new PhotoCutCopyCallback(this, nodes, move), cancelToken, nodes, toAlbum, move);
	}

	final void deleteSelected() {
		if (getSelectedFiles().isEmpty()) {
			CommonUtils.showToastRes(this, R.string.album_select_del_photo);
		} else {
			// 当且仅当有选中的文件时，才发生删除
			AlbumFileDeleter deleter = new AlbumFileDeleter(this, getSelectedFiles(), copyCallback, album);
			deleter.start();
		}
	}

	/**
	 * Selection mode is kept on purpose: the share finishes later in onActivityResult or
	 * handleMessage, which read getSelectedFiles again at that point.
	 */
	final void shareSelected() {
		ArrayList<FileNode> nodes = getSelectedFiles();
		if (nodes.size() < 1) {
			CommonUtils.showToastRes(this, R.string.cloud_file_share_nums_no);
		} else {
			PhotoReloadCallback shareCallback = new PhotoReloadCallback(this);
			shareFragment = new SharePhotoToAppFragment(this, nodes, shareCallback, REQUEST_SHARE);
			shareFragment.start();
		}
	}

	private SharePhotoToAppFragment shareFragment;

	final void saveSelected() {
		if (getSelectedFiles().size() < 1) {
			CommonUtils.showToastRes(this, R.string.album_select_save_photo);
		} else {
			// After the download starts, the activity returns to normal mode, which clears the
			// selection through the adapter.
			DefaultDownloadOperation operation = new DefaultDownloadOperation(this, getSelectedFiles(), null, 3);
			operation.start();
			setMode(MODE_NORMAL);
		}
	}

	/**
	 * Without a folder id, category nodes are requested starting at offset 0 with PAGE_SIZE items.
	 * Otherwise the children of a FileNode that carries only the folder id are requested. Both
	 * paths use a new PhotoListLoadTask.
	 */
	void loadPhotos(boolean silent) {
		//默认在第一页
		if (TextUtils.isEmpty(parentNid)) {
			manager.getNodeManager().requestLoadCategoryNodesPaged(new PhotoListLoadTask(this), String.valueOf(1), 0, PAGE_SIZE);
		} else {
			FileNode node = new FileNode();
			node.nid = parentNid;
			manager.getNodeManager().requestLoadChildren(new PhotoListLoadTask(this), node, false, false);
		}
	}

	/**
	 * 处理菜单项/工具栏点击事件
	 *
	 * @param action 命令
	 */
	@Override
	public Object actionPerformed(int action, Object... args) {
		// Menu-block actions run only in the foreground. Action 275251202 is handled even in the
		// background, so deletions for this album still reach the adapter. Everything else goes to
		// handleMessage only in the foreground.
		switch (action & ~0xffff) {
			case 308019200:
				return isForeground ? handleMenuAction(action, args) : ActionResult.NO_RESULT;
			default:
				if (action == 275251202) {
					AlbumInfo deletedAlbum = (AlbumInfo) args[0];
					@SuppressWarnings("unchecked")
					ArrayList<FileNode> list = (ArrayList<FileNode>) args[1];
					// Removes the nodes only when the notice's album id matches this album's, then
					// refreshes the counts.
					if (album.albumId.equals(deletedAlbum.albumId)) {
						// 删除成功
						adapter.removeNodes(list);
						updateTitle();
					}
					return ActionResult.NO_RESULT;
				}
				return isForeground ? handleMessage(action, args) : ActionResult.NO_RESULT;
		}
	}

	public Object handleMenuAction(int action, Object... args) {
		dispatchMenuAction(action);
		return null;
	}

	/**
	 * Returns Boolean.TRUE for messages it fully handles and ActionResult.NO_RESULT for the rest,
	 * including the two title messages sent by updateTitle.
	 */
	public Object handleMessage(int action, Object... args) {
		switch (action) {
			case 314572809:
				DialogFactory.copyToClipboard(this, (String) args[0]);
				return Boolean.TRUE;
			case 131072012: //下载完成
				// 全部下载完成
				boolean allFinished = args != null && args.length > 0 && ((Boolean) args[0]).booleanValue();
				if (allFinished) {
					CommonUtils.showToastRes(this, R.string.all_job_downloaded);
				}
				return Boolean.TRUE;
			case 137625612: // 添加上传文件至相册
				// The first upload into an empty album switches the screen from the empty layout
				// to the list.
				if (emptyLayout.getVisibility() == View.VISIBLE) {
					CommonUtils.setVisibilityIfChanged(emptyLayout, View.GONE);
					CommonUtils.setVisibilityIfChanged(refreshListView, View.VISIBLE);
				}
				UploadJob job = (UploadJob) args[0];
				if (album.albumId.equals(job.gid)) {
					// The contains check stops the same uploaded node from being added twice when
					// the message repeats.
					if (!adapter.getNodes().contains(job.node)) {
						adapter.addNode(job.node);
					}
					adapter.notifyDataSetChanged();
				}
				return Boolean.TRUE;
			case 281804803: // 选择改变
				selectChange((String) args[0]);
				break;
			case 281804805: // 更新标题
				((PhotoActionModeCallback) mCallback).setSelectAllTitle((String) args[0]);
				break;
			case 406323216:
				adapter.selectAll();
				updateTitle();
				return true;
			case 406323217:
				adapter.clearSelection();
				updateTitle();
				return true;
			case 412876811:
				AlbumUserInfoActivity.start(this, (String) args[0], (String) args[1]);
				return Boolean.TRUE;
			case 406323222: // 选择了要转发给的应用/
				if (shareFragment != null) {
					// Empty package and class strings are passed here, while the REQUEST_SHARE
					// result path passes the chosen ones.
					shareFragment.shareToApp(getSelectedFiles(), "", "");
				}
				break;
			default:
				break;
		}
		return ActionResult.NO_RESULT;
	}

	// *************************** Implements actions ****************************************
	final boolean isActionMode() {
		return mode == MODE_ACTION;
	}

	/**
	 * Leaving selection mode clears the adapter selection, hides the top menu and ends the action
	 * mode. Entering it starts the action mode before the adapter shows selection.
	 */
	final void setMode(int newMode) {
		if (mode != newMode) {
			mode = newMode;
			switch (mode) {
				case MODE_NORMAL:
					adapter.exitSelectMode();
					adapter.notifyDataSetChanged();
					multiMenu.hide();
					finishActionMode();
					break;
				case MODE_ACTION:
					CallActionMode();
					adapter.enterSelectMode();
					break;
			}
			updateTitle();
		}
	}
	/**
	 * 底部菜单触发的命令
	 */
	private void dispatchMenuAction(int action) {
		// In selection mode, the tapped item runs at once on the current selection. In normal mode
		// the first tap only enters selection mode and opens a bottom popup set up for that
		// action; the popup is created once and reused.
		if (isActionMode()) {
			switch (action) {
				case MENU_SAVE: // 下载到本地
					saveSelected();
					break;
				case MENU_SHARE: // 发给朋友
					shareSelected();
					break;
				case MENU_DELETE: // 删除
					deleteSelected();
					break;
				case MENU_COPY: // 拷贝至其它相册
					startSelectAlbum(false);
					break;
				case MENU_CUT: // 移动至其它相册
					startSelectAlbum(true);
					break;
			}
		} else {
			setMode(MODE_ACTION);
			if (bottomPopup == null) {
				bottomPopup = new AlbumBottomPopup(this);
				bottomPopup.setListener(new PhotoMenuActionListener(this));
			}
			bottomPopup.setSelectTitle(getSelectHint(action));
			bottomPopup.setPosition(action);
			bottomPopup.setLabel(getMenuLabel(action));
			bottomPopup.showAt(toolBar);
		}
	}

	/**
	 * Any action other than the five menu ids falls back to the generic no-selection hint.
	 */
	public String getSelectHint(int action) {
		int resId = R.string.album_select_nums_no;
		switch (action) {
			case MENU_COPY:
				resId = R.string.album_select_copy_photo;
				break;
			case MENU_CUT:
				resId = R.string.album_select_cut_photo;
				break;
			case MENU_SHARE:
				resId = R.string.album_select_share_photo;
				break;
			case MENU_SAVE:
				resId = R.string.album_select_save_photo;
				break;
			case MENU_DELETE:
				resId = R.string.album_select_del_photo;
				break;
		}
		return getString(resId);
	}

	public String getMenuLabel(int action) {
		int labelId = 0;
		switch (action) {
			case MENU_COPY:
				labelId = R.string.album_btn_copy_photo;
				break;
			case MENU_CUT:
				labelId = R.string.album_btn_cut_photo;
				break;
			case MENU_SHARE:
				labelId = R.string.album_btn_share_photo;
				break;
			case MENU_SAVE:
				labelId = R.string.album_btn_save_photo;
				break;
			case MENU_DELETE:
				labelId = R.string.album_btn_del_photo;
				break;
		}
		String label = getString(labelId);
		int selected = getSelectedFiles().size();
		// Appends the count only when something is selected; for example, three selected photos
		// give the label followed by "(3)".
		return selected > 0 ? label + "(" + selected + ")" : label;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			case REQUEST_ALBUM_PICK: //选择了相册(拷贝至)
				// Only a non-null intent is checked here, not the result code.
				if (intent != null) {
					copyNodesToAlbum((AlbumInfo) intent.getSerializableExtra(EXTRA_ALBUM), false);
				}
				break;
			case REQUEST_ALBUM_CUT: //选择了相册(移动至)
				if (intent != null) {
					copyNodesToAlbum((AlbumInfo) intent.getSerializableExtra(EXTRA_ALBUM), true);
				}
				break;
			case REQUEST_COPY:
				if (Activity.RESULT_OK == resultCode && intent != null) {
					// Replaces the album with the one returned and rebuilds the adapter, which
					// resets the list and selection.
					album = (AlbumInfo) intent.getSerializableExtra("album");
					initAdapter();
					loadPhotos(false);
				}
				break;
			case REQUEST_SHARE: //选择要转发给的应用
				if (Activity.RESULT_OK == resultCode && intent != null) {
					String pkg = intent.getStringExtra("pkg");
					String cls = intent.getStringExtra("cls");
					if (shareFragment != null) {
						shareFragment.shareToApp(getSelectedFiles(), pkg, cls);
					}
				}
				break;
			case 10025: // 选择了好友(发吾图给)
				if (Activity.RESULT_OK == resultCode && intent != null) {
					CloudItem friend = (CloudItem) intent.getSerializableExtra("friend");
					// Opens a chat with the chosen friend, passing the selected files, then leaves
					// selection mode.
					ChatActivity.start(this, friend.fileId, friend.getDisplayTitle(), 2, getSelectedFiles());
					setMode(MODE_NORMAL);
				}
				break;
		}
	}

	final void hideToolbar() {
		toolBar.hideMoreAnimated();
	}

	public boolean isSelectMode() {
		return MODE_ACTION == mode;
	}

	public ArrayList<FileNode> getSelectedFiles() {
		return adapter.getSelectedNodes();
	}

	public boolean isValidUri(Uri uri) {
		return uri != null;
	}

	public void updateTitle() {
		if (isFinishing()) {
			return;
		}
		// In selection mode, the select-all title switches to its deselect form once every item is
		// selected, that is, when the selected count equals adapter.getTotalCount.
		int selected = adapter.getSelectedNodes().size();
		if (isActionMode()) {
			String selectStr = selected == 0 ? getString(R.string.album_select_nums_no) : getString(R.string.cloud_file_browser_nums, selected);
			actionPerformed(281804803, selectStr);
			if (selected == adapter.getTotalCount()) {
				actionPerformed(281804805, getString(R.string.all_no_select));
			} else {
				actionPerformed(281804805, getString(R.string.all_select));
			}
		}
		// The popup count is refreshed only while the top menu is showing.
		if (bottomPopup != null && multiMenu.isShowing()) {
			bottomPopup.setSelectedCount(selected);
		}
		fileCountView.setText(String.format(getString(R.string.album_photos_count), adapter.getTotalCount()));
		// 当且仅当有文件(夹)时，显示工具栏
		if (adapter.getCount() > 0) {
			toolBar.setVisibility(View.VISIBLE);
		} else {
			toolBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Every view is hidden first and then at most one is shown. While loading is true, STATE_EMPTY
	 * and STATE_ERROR leave all of them hidden.
	 */
	public void showState(int state) {
		CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(errorLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(emptyLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(emptyView, View.GONE);
		CommonUtils.setVisibilityIfChanged(refreshListView, View.GONE);
		switch (state) {
			case STATE_LIST:
				CommonUtils.setVisibilityIfChanged(refreshListView, View.VISIBLE);
				break;
			case STATE_PROGRESS:
				CommonUtils.setVisibilityIfChanged(progressLayout, View.VISIBLE);
				break;
			case STATE_EMPTY:
				if (!loading) {
					CommonUtils.setVisibilityIfChanged(emptyLayout, View.VISIBLE);
				}
				break;
			case STATE_ERROR:
				if (!loading) {
					CommonUtils.setVisibilityIfChanged(errorLayout, View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView lv, int scrollState) {
		// The first scroll also dismisses the prompt and saves that choice, just as tapping it
		// does.
		if (promptView.getVisibility() == View.VISIBLE) {
			promptView.setVisibility(View.GONE);
			manager.getSession().taskHelper.setAlbumPanPrompt(false);
		}
		// 滚动时显示日期
		if ((scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == OnScrollListener.SCROLL_STATE_FLING) && timeView != null) {
			// 显示时间
			showTime = true;
			handler.removeCallbacks(hideTimeRunnable);
			timeView.setVisibility(View.VISIBLE);
		} else { // 停止滚动后延时隐藏时间
			handler.postDelayed(hideTimeRunnable, 250L);
		}
		refreshListView.onScrollStateChanged(lv, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The date shown is that of the node at the first visible position. createTime is
		// multiplied by 1000 to turn seconds into milliseconds; for example, 86400 becomes
		// 86,400,000.
		if (adapter != null && adapter.getCount() > 0) {
			if (timeView != null && showTime) {
				FileNode node = adapter.getNode(firstVisibleItem);
				String time = dateFormat.format(new Date(node.createTime * 1000L));
				timeView.setText(time);
			}
		}
		refreshListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * Returns a new list holding only the nodes whose fileCategory is 1, keeping their order. An
	 * empty input gives an empty list.
	 */
	ArrayList<FileNode> filterImages(ArrayList<FileNode> list) {
		ArrayList<FileNode> image = new ArrayList<FileNode>();
		for (FileNode node : list) {
			if (node.fileCategory == 1) {
				image.add(node);
			}
		}
		return image;
	}


}
