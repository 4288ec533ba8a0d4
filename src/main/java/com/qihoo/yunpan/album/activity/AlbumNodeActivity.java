/*
 * Shows one cloud album's photos either as a timeline grouped by list, day, month or year in an
 * expandable list, or as a commented photo feed in a pinned list (bigMode), and also serves as a
 * photo picker when started with ACTION_CHOOSER. The static launch helpers build the intent.
 * onCreate reads its extras, registers this activity with the global managers and calls initViews,
 * which resolves the view mode and starts the first load through the album manager. Results return
 * through callback objects and through actionPerformed, which routes event codes by their high 16
 * bits to handleOwnAction or handleEvent, mostly only while resumed. The shared flags actionState,
 * bigMode and commentActive decide what the menus, toolbar and state views show, and picked nodes
 * are handed to other screens through a static cache.
 */
package com.qihoo.yunpan.album.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedListView;
import com.qihoo.vplayer.PlayerInterface;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.DateGroup;
import com.qihoo.yunpan.album.model.FeedAdapter;
import com.qihoo.yunpan.album.model.GroupType;
import com.qihoo.yunpan.album.model.PhotoDetail;
import com.qihoo.yunpan.album.model.TimelineAdapter;
import com.qihoo.yunpan.album.model.TimelineCallback;
import com.qihoo.yunpan.album.model.UserInfo;
import com.qihoo.yunpan.album.util.CameraUtils;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.AnimationEndListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.KeyboardHelper;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.friendchat.ChatActivity;
import com.qihoo.yunpan.friendscircle.widget.CommentPanel;
import com.qihoo.yunpan.gallery.GalleryAlbumActivity;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.ChoosePanFileActivity;
import com.qihoo.yunpan.phone.activity.SelectAlbumActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.AlbumTransferDialog;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.DefaultDownloadOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodePlayOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.SharePhotoToAppFragment;
import com.qihoo.yunpan.phone.helper.dialog.CustomDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpan.phone.widget.BottomMenuItem;
import com.qihoo.yunpan.phone.widget.BottomToolBar;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.PinnedHeaderExpandableListViewFixedTouch;
import com.qihoo.yunpan.phone.widget.listview.PinnedHeaderListView;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Passed as the listener argument to both adapters, the comment panel, the bottom toolbar and the
 * global managers, so nearly every external event reaches actionPerformed; it also handles clicks
 * on its own views and scroll events from both lists.
 */
public class AlbumNodeActivity extends ActivityBase implements View.OnClickListener,
		AbsListView.OnScrollListener, TimelineCallback, ActionListener {
	/** access required. */
	private static final String EXTRA_SELECTED_NODES = "extra_selected_nodes";
	/** for cache clear. */
	private static Handler clearHandler;
	private static final String TAG = "AlbumNodeActivity";
	/**
	 * 单选模式
	 */
	public static final int MODE_SINGLE = AbsListView.CHOICE_MODE_SINGLE;
	/**
	 * 多选模式
	 */
	public static final int MODE_MULTI = AbsListView.CHOICE_MODE_MULTIPLE;
	private static final int DEFAULT_PAGE_SIZE = 20;
	/**
	 * 相册
	 */
	public static final String EXTRA_ALBUM = "album";
	/**
	 * 模式
	 */
	public static final String EXTRA_ONLY_CHOOSE = "only_choose";
	/**
	 * 进入方式
	 */
	public static final String EXTRA_FROM = "from";
	/**
	 * When true, initViews forces the List view mode over any saved type; launch only adds it for
	 * GroupType.List.
	 */
	public static final String EXTRA_VIEW_AS_LIST = "view_as_list";
	/**
	 * Read into fromSns in onCreate; both chooser launchers set it to true.
	 */
	public static final String EXTRA_FROM_SNS = "extra_from_sns";
	/**
	 * initViews hides the member prompt text for this value and shows it for FROM_OTHER or any
	 * other value.
	 */
	public static final int FROM_DEFAULT = 0;
	/**
	 * 其他位置进入
	 */
	public static final int FROM_OTHER = 1;
	/** show lead or tips dialog. */
	public static final String EXTRA_SHOW_GUIDE = "extra_show_guide";
	/** allow to switch album. */
	public static final String EXTRA_ALLOW_SWITCH_ALBUM = "extra_allow_switch_album";
	public static final int REQUEST_ALBUM_A = 100001;
	public static final int REQUEST_ALBUM_B = 100002;
	/** request code for the share-to-app chooser. */
	public static final int REQUEST_SHARE = 10021;
	/** album settings activity. */
	public static final int REQUEST_ALBUM_SETTINGS = 10022;
	/** 从云盘挑选图片. */
	public static final int REQUEST_PICK_PHOTOS = 10023;
	/**
	 * 选择相册
	 */
	public static final int REQUEST_CHOOSE_ALBUM = 10024;
	/**
	 * 分享到好友
	 */
	public static final int REQUEST_SHARE_FRIEND = 10025;
	public static final int REQUEST_RESERVED = 10026;
	/** Take Photo Request Code. */
	public static final int REQUEST_TAKE_PHOTO = 10027;
	/**
	 * 每页显示记录数
	 */
	public static final int PAGE_COUNT = 10 * 2;
	/** default previous photos to load. */
	public static final int LOAD_LIMIT = 50;
	/**
	 * 加载开始
	 */
	public static final int LOAD_FROM_START = 0;
	/**
	 * 加载结束
	 */
	public static final int LOAD_FROM_END = 2;
	/** load states. */
	public static final int LOAD_STATE_SUCCESS = 0;
	public static final int LOAD_STATE_LOADING = 1;
	public static final int LOAD_STATE_EMPTY = 2;
	public static final int LOAD_STATE_NET_ERROR = 3;
	/**
	 * Shared by all instances and written only by the synchronized cacheNodes; holds the nodes
	 * last returned by the picker, and readers get a copy from getCachedNodes.
	 */
	static final ArrayList<FileNode> cachedNodes = new ArrayList<FileNode>();
	/** cache clear task. */
	private static final Runnable clearCacheRunnable = new ClearAlbumNodesRunnable();
	/**
	 * 当前相册
	 */
	AlbumInfo albumInfo = new AlbumInfo();
	/**
	 * 是否选择照片
	 */
	boolean isChooser = false;
	/**
	 * 是否允许选择相册
	 */
	boolean allowSwitchAlbum = true;
	/**
	 * Copied from EXTRA_FROM in onCreate, then used by initViews and passed unchanged to the
	 * settings screen.
	 */
	private int fromType = FROM_DEFAULT;
	/**
	 * Replaced by the launching intent's action in onCreate; every chooser check calls
	 * ACTION_CHOOSER.equals on it, so a launch with no action reads as browsing.
	 */
	private String action = Intent.ACTION_VIEW;
	/**
	 * When true, the OK button returns an empty result intent and the picked nodes travel only
	 * through the static cache.
	 */
	boolean onlyChoose = false;
	private boolean fromSns = false;
	/**
	 * True while the commented feed replaces the timeline; it keeps the timeline hidden in
	 * setLoadState, hides the style group and makes reloads go through loadPage.
	 */
	boolean bigMode = false;
	/**
	 * Set by loadNextPage and when a comment is sent; while true, the feed requests no further
	 * page and a new comment send is ignored.
	 */
	boolean loadingPage = false;
	/**
	 * Checked together with loadingPage before the feed asks for another page at the list end.
	 */
	boolean loadingMore = false;
	boolean noMoreFooterShown = false;
	/**
	 * 0 is browsing and 2 is selecting; isSelecting tests for 2 and setActionState ignores a
	 * repeated value.
	 */
	private int actionState = 0;
	/**
	 * 删除方式对话框
	 */
	Dialog deleteDialog;
	private SharePhotoToAppFragment shareFragment;
	private String sharePkg = "";
	private String shareCls = "";
	/**
	 * 加载动画
	 */
	private AnimationDrawable loadingAnimation, commentLoadingAnimation;
	/**
	 * Uri for camera in sdcard (can not get the file where have been saved.)
	 */
	Uri imageUri;
	CancelToken cancelToken;
	/**
	 * Follows onResume and onPause; actionPerformed drops most events while it is false.
	 */
	private boolean resumed;
	private boolean ready;
	/**
	 * Snapshot of the selection taken when sharing starts, so both share results in
	 * onActivityResult still have the photos after setActionState(0) clears the selection.
	 */
	private ArrayList<FileNode> shareNodes;
	/**
	 * 没有照片时选择相册的面板
	 */
	private RelativeLayout selfAlbumEntry;
	private View footerLine;
	/**
	 * Shown by openComment while a photo's comments are open and hidden again by exitComment.
	 */
	LinearLayout blankZone;
	private LinearLayout enterZone;
	private LinearLayout retryZone;
	private LinearLayout cmtLoadingZone;
	private Button commentSendButton;
	private ImageView commentRetryButton;
	EditText commentEdit;
	ListView commentList;
	/**
	 * True between openComment and exitComment; while set, finish and the home button close the
	 * comments instead of the screen.
	 */
	boolean commentActive = false;
	boolean commentOpened;
	/**
	 * Set by fetchNode together with pendingNid, the nid of the photo whose details were
	 * requested.
	 */
	boolean nodeLoading;
	String pendingNid = "";
	/**
	 * Rows shown in the comment panel; replaced wholesale by event 412876809 and appended to by
	 * addComment.
	 */
	ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();

	// S Views for Timeline
	PullToRefreshExpandableListView expandableRefreshView;
	/**
	 * Hosts the feed shown in bigMode; its refreshable view is pinnedListView, backed by
	 * feedAdapter.
	 */
	PullToRefreshPinnedListView pinnedRefreshView;
	PinnedHeaderExpandableListViewFixedTouch expandableListView;
	PinnedHeaderListView pinnedListView;
	TextView fileCountView;
	/**
	 * Floating date hint for the List timeline; onScroll sets its text and scrollHandler hides it
	 * after scrolling stops.
	 */
	TextView timeZoneText;
	/** all photo layout. */
	private LinearLayout allPhotoLayout;
	/**
	 * 无照片时的布局
	 */
	private LinearLayout emptyLayout;
	/** no photos tips. */
	private TextView emptyText;
	/**
	 * 加载中的布局
	 */
	private LinearLayout progressLayout;
	/**
	 * 网络错误时的布局
	 */
	private LinearLayout netErrorLayout;
	private Button retryButton;

	TextView shareAlbumTab;
	TextView selfAlbumTab;
	View commentFooter;
	View bigImgFooter;

	private MenuItem menuItemSelect;
	MenuItem shareMenuItem;
	MenuItem selectAllMenuItem;
	MenuItem completeMenuItem;
	MenuItem deleteMenuItem;
	private MenuItem menuItemAdd;
	private MenuItem menuItemFilter;

	/**
	 * Added to the root container in initViews; it carries the batch toolbar while selecting.
	 */
	MultiMenu multiMenu;
	/**
	 * 进度动画
	 */
	private ImageView progressbarCmt;
	// E Views for TimeLine

	CommentPanel commentPanel;
	/** timeline adapter. */
	TimelineAdapter timelineAdapter;
	FeedAdapter feedAdapter;
	/**
	 * GlobalManager singleton cached in onCreate; most loads and listener registrations go through
	 * it.
	 */
	GlobalManager globalManager;
	private int firstVisibleItem;
	/** dismiss listener. */
	DialogInterface.OnClickListener cloneDismissListener = new AlbumNodeDismissListener(
			this);
	/** cancel dialog listener. */
	DialogInterface.OnClickListener deleteDismissListener = new CancelDialogListener(
			this);

	/** handle share list changed. */
	SimpleTaskCallback shareCallback = new ShareCountUpdateCallback(this);
	/** 更新分享人数. */
	SimpleTaskCallback privacyCallback = new MyCountUpdateCallback(this);
	/** time zone hint shown while scrolling. */
	private boolean scrollHinted = false;

	/**
	 * Receives MSG_SCROLL_HIDE, which onScrollStateChanged sends 250 ms after scrolling stops and
	 * removes again when scrolling resumes.
	 */
	private Handler scrollHandler = new HideViewHandler(this);
	/** date format. */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy年MM月dd日");

	/**
	 * 加入评论数据到评论列表
	 * 
	 * @param content
	 *            评论数据
	 */
	void addComment(String content) {
		// Builds a local row at once so the sent text appears without a reload; the text goes into
		// the phone field and the user's display name into remark.
		UserInfo userinfo = new UserInfo();
		userinfo.phone = content;
		// Milliseconds divided by 1000, so joinTime is in whole seconds.
		userinfo.joinTime = (System.currentTimeMillis()) / 1000;
		userinfo.remark = CommonUtils.getUserDisplayName();
		// Reads the logged-in session's user, so a signed-in user is required here.
		userinfo.userId = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
		userInfos.add(userinfo);
		commentPanel.setComments(userInfos);
		commentPanel.notifyDataSetChanged();
		scrollToBottom();
	};

	/**
	 * 跳转到大图评论页面
	 * 
	 * @param node
	 *            要评论的照片信息
	 * @param position
	 *            当前照片在列表中的位置
	 * @param showKeyboard
	 *            是否直接弹出软键盘
	 */

	public void openComment(FileNode node, int position, boolean showKeyboard) {
		// A call while comments are already open does nothing, so the button tags and loaded
		// comments keep pointing at the first photo.
		if (!commentActive) {
			mActionBar.setTitle(R.string.big_cmt_title);
			menuItemAdd.setVisible(false);
			menuItemFilter.setVisible(false);
			// The plain tag holds the list position and the keyed tag holds the node; onClick
			// reads both back for the send and retry buttons.
			commentSendButton.setTag(position);
			commentSendButton.setTag(R.id.op_comment_send, node);
			commentRetryButton.setTag(position);
			commentRetryButton.setTag(R.id.cmt_retry, node);
			CommonUtils.setVisibilityAll(View.VISIBLE, blankZone);
			commentPanel.clear();
			// Shows the loading view and requests the photo's comments before the panel is marked
			// active.
			retryComment(node);

			commentActive = true;
			commentEdit.setFocusable(true);
			commentEdit.requestFocus();
			if (showKeyboard) {
				KeyboardHelper.showKeyboard(this);
			}
			// Looks the photo up by position in the feed, so position must be a valid index into
			// feedAdapter's items.
			String nid = feedAdapter.getItems().get(position).photo.nid;
			feedAdapter.setCommentNid(nid);
		}
		return;
	}

	/** click listener for the comment panel footer. */
	private final View.OnClickListener footerClickListener = new NoOpClickListener(
			this);

	private static final int MSG_SCROLL_HIDE = 100;
	/** action listener for delete dialog. */
	View.OnClickListener actionClickListener = new DeleteOptionsClickListener(
			this);
	/** pending to load. */
	boolean pausedLoading = false;
	/** handle empty node list callback. */
	final EmptyNodeListCallback emptyCallback = new NodeLoadCallback(this);
	/**
	 * 复制相册的回调
	 */
	private SimpleTaskCallback cloneCallback = new AlbumCloneTaskCallback(this);

	/** pre-caching nodes for album gallery. */
	static final synchronized void cacheNodes(
			Collection<FileNode> nodes) {
		// Created lazily on the main looper so the delayed clear task always runs on the UI
		// thread, whichever thread calls this.
		if (null == clearHandler) {
			clearHandler = new Handler(Looper.getMainLooper());
		}
		// Removing first keeps at most one clear pending; each call restarts the one-minute
		// (60,000 ms) delay.
		clearHandler.removeCallbacks(clearCacheRunnable);
		clearHandler.postDelayed(clearCacheRunnable, 1 * 60 * 1000);
		// Replaces rather than merges the previous contents.
		cachedNodes.clear();
		cachedNodes.addAll(nodes);
	}

	/** get selected items. */
	public static final ArrayList<FileNode> getCachedNodes() {
		// A new list, so callers cannot change the shared cache through the result.
		return new ArrayList<FileNode>(cachedNodes);
	}

	/** launch for timeline. */
	public static void startAlbum(Activity activity, AlbumInfo albumInfo,
			int from) {
		// Opens the album with its saved view mode and no guide.
		launch(activity, albumInfo, from, false, null);
	}

	/** launch activity with timeline type. */
	public static void startAlbumWithType(Activity activity,
			AlbumInfo albumInfo, GroupType loadType) {
		// Special albums are opened as FROM_DEFAULT, all others as FROM_OTHER.
		launch(activity, albumInfo, albumInfo.isSpecial() ? FROM_DEFAULT
				: FROM_OTHER, false, loadType);
	}

	/** launch with detail type and guide. */
	private static void launch(Activity activity, AlbumInfo albumInfo,
			int from, boolean showGuide, GroupType loadType) {
		final Intent intent = new Intent(activity, AlbumNodeActivity.class);
		intent.putExtra(EXTRA_ALBUM, albumInfo);
		intent.putExtra(EXTRA_FROM, from);
		// Only List travels in the intent; for any other requested type initViews falls back to
		// the saved preference.
		if (loadType == GroupType.List) {
			intent.putExtra(EXTRA_VIEW_AS_LIST, true);
		}
		intent.putExtra(EXTRA_SHOW_GUIDE, showGuide);
		activity.startActivity(intent);
	}

	/** start default album. */
	public static void startAlbumWithGuide(Activity activity,
			AlbumInfo albumInfo, boolean showGuide) {
		launch(activity, albumInfo, albumInfo.isSpecial() ? FROM_DEFAULT
				: FROM_OTHER, showGuide, null);
	}

	/** android.intent.action.CHOOSER. */
	public static void startChooser(Activity activity, int requestCode) {
		// Picks from all photos; the nodes come back in the result intent unless onlyChoose is
		// set.
		startChooserWithFlag(activity, false, requestCode);
	}

	/** android.intent.action.CHOOSER. */
	public static void startChooserWithFlag(Activity activity, boolean onlyChoose,
			int requestCode) {
		// ACTION_CHOOSER makes onCreate set isChooser, which opens the Day timeline already in
		// selecting state.
		final Intent intent = new Intent(activity, AlbumNodeActivity.class);
		intent.setAction(Intent.ACTION_CHOOSER);
		intent.putExtra(EXTRA_ALBUM, AlbumInfo.ALL_PHOTOS_ALBUM);
		intent.putExtra(EXTRA_FROM, FROM_DEFAULT);
		intent.putExtra(EXTRA_FROM_SNS, true);
		intent.putExtra(EXTRA_SHOW_GUIDE, true);
		intent.putExtra(EXTRA_ALLOW_SWITCH_ALBUM, true);
		intent.putExtra(EXTRA_ONLY_CHOOSE, onlyChoose);
		activity.startActivityForResult(intent, requestCode);
	}

	/** android.intent.action.CHOOSER for specific album. */
	public static void startChooserForAlbum(Activity activity,
			boolean onlyChoose, AlbumInfo album, int requestCode) {
		final Intent intent = new Intent(activity, AlbumNodeActivity.class);
		intent.setAction(Intent.ACTION_CHOOSER);
		intent.putExtra(EXTRA_ALBUM, AlbumInfo.ALL_PHOTOS_ALBUM);
		intent.putExtra(EXTRA_FROM, FROM_DEFAULT);
		intent.putExtra(EXTRA_FROM_SNS, true);
		intent.putExtra(EXTRA_SHOW_GUIDE, true);
		intent.putExtra(EXTRA_ALLOW_SWITCH_ALBUM, true);
		intent.putExtra(EXTRA_ONLY_CHOOSE, onlyChoose);
		// This second EXTRA_ALBUM replaces ALL_PHOTOS_ALBUM put above, so the picker opens on the
		// given album.
		intent.putExtra(EXTRA_ALBUM, album);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		globalManager = GlobalManager.getInstance();
		mActionBar = getSupportActionBar();
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mCallback = new AlbumActionModeCallback(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_node);
		Intent i = getIntent();
		action = i.getAction();
		// Any other action, including none, leaves the screen in browsing mode.
		isChooser = Intent.ACTION_CHOOSER.equals(action);
		AlbumInfo info = (AlbumInfo) i.getSerializableExtra(EXTRA_ALBUM);

		if (info != null) {
			// Without the album extra the blank AlbumInfo created with the field is kept.
			albumInfo = info;
		}
		fromType = i.getIntExtra(EXTRA_FROM, FROM_DEFAULT);
		onlyChoose = i.getBooleanExtra(EXTRA_ONLY_CHOOSE, false);
		fromSns = i.getBooleanExtra(EXTRA_FROM_SNS, false);
		// Listens only for these two download codes; handleEvent acts on 131072012.
		globalManager.getDownloadManager().addListener(this,
				new int[] { 131072016, 131072012 });
		globalManager.getUploadDisk().addListener(this);
		globalManager.getNodeManager().addListener(this);
		globalManager.getAlbumManager().addListener(this);

		globalManager.getTransferProgressManager().addListener(this);

		feedAdapter = new FeedAdapter(this, this, this);
		commentPanel = new CommentPanel(this, footerClickListener, this, CommentPanel.VIEW_TYPE_BIG_IMG);
		initViews();

		// An empty album hides the all-photo bar and always allows switching; otherwise the
		// launcher decides, defaulting to false.
		if (AlbumInfo.isEmpty(albumInfo)) {
			allowSwitchAlbum = true;
			CommonUtils.setVisibilityIfChanged(allPhotoLayout, View.GONE);
		} else {
			allowSwitchAlbum = i.getBooleanExtra(EXTRA_ALLOW_SWITCH_ALBUM,
					false);
			CommonUtils.setVisibilityIfChanged(allPhotoLayout, View.VISIBLE);
		}
		// Set last so that toggleStyleGroup, called from onDataChanged, never shows the style
		// group while creation is still running.
		ready = true;
	}

	@Override
	public void finish() {
		// Closes any open toolbar popup before deciding whether to leave.
		dismissMoreDialog();
		// While comments are open, finish only closes them, so a second call is needed to leave
		// the screen.
		if (commentActive) {
			exitComment();
		} else {
			super.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Redraws the feed in case its data changed while paused.
		if (null != feedAdapter) {
			feedAdapter.notifyDataSetChanged();
		}
		// When logged in, every resume dispatches event 399769604 through the node manager with no
		// arguments; onDestroy sends the same event if a transfer is still running.
		if (globalManager != null && globalManager.isLoggedIn()) { 
			globalManager.getNodeManager().dispatch(
					399769604, new Object[] {});
		}
		// For an empty album, reloads the shared-album list, with privacyCallback receiving the
		// result.
		if (albumInfo != null && AlbumInfo.isEmpty(albumInfo)) {
			GlobalManager.getInstance().getAlbumManager().loadShareAlbumList(privacyCallback, Boolean.valueOf(true));
		}
		// Refreshes counts, load state and the style group in timeline mode; feed mode skips this.
		if (!bigMode) {
			onDataChanged();
		}
	}

	@Override
	protected void onPause() {
		// From here until onResume, actionPerformed lets through only the codes it accepts
		// regardless of resumed.
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the feed's caches before the screen goes away.
		if (null != feedAdapter) {
			feedAdapter.clearCaches();
		}
		if (GlobalManager.getInstance().getTransferProgressManager().isTransferring()) {
			if (globalManager != null && globalManager.isLoggedIn()) { 
				globalManager.getNodeManager().dispatch(
						399769604, new Object[] {});
			}
		}
		// Listeners are removed only when the global manager is still running; otherwise they
		// stay registered after this activity is destroyed.
		if (globalManager != null && !globalManager.isShutdown()) {
			globalManager.getDownloadManager().removeListener(this);
			globalManager.getUploadDisk().removeListener(this);
			globalManager.getNodeManager().removeListener(this);
			globalManager.getAlbumManager().removeListener(this);
			globalManager.getTransferProgressManager().removeListener(this);
		}
	}

	@SuppressLint("InflateParams")
	private void initViews() { 
		// Both footers are inflated without a parent; commentFooter is later added to the feed
		// when its end is reached.
		commentFooter = LayoutInflater.from(this).inflate(
				R.layout.friends_circle_footer, null);
		bigImgFooter = LayoutInflater.from(this).inflate(
				R.layout.friends_circle_big_img_footer, null);

		shareAlbumTab = (TextView) findViewById(R.id.textShareAlbum);
		selfAlbumTab = (TextView) findViewById(R.id.textSelfAlbum);
		selfAlbumEntry = (RelativeLayout) findViewById(R.id.self_album_entry);
		progressbarCmt = (ImageView) findViewById(R.id.progressbar_cmt);
		footerLine = findViewById(R.id.footer_line);
		selfAlbumEntry.setOnClickListener(this);
		footerLine.setOnClickListener(this);
		
		Button chooseAlbumButton = (Button) findViewById(R.id.album_btn_choose_album);
		chooseAlbumButton.setOnClickListener(this);

		cmtLoadingZone = (LinearLayout) findViewById(R.id.cmt_loading);
		blankZone = (LinearLayout) findViewById(R.id.blank_zone);
		ViewTreeObserver blankZoneObserver = blankZone.getViewTreeObserver();
		// KeyboardVisibilityListener is called on every layout pass of the comment zone's view
		// tree.
		blankZoneObserver.addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));

		blankZone.setOnClickListener(this);
		enterZone = (LinearLayout) findViewById(R.id.enter_zone);
		commentSendButton = (Button) findViewById(R.id.op_comment_send);
		retryZone = (LinearLayout) findViewById(R.id.retry_zone);
		commentRetryButton = (ImageView) findViewById(R.id.cmt_retry);
		commentRetryButton.setOnClickListener(this);
		commentSendButton.setOnClickListener(this);
		commentEdit = (EditText) findViewById(R.id.comment_edit);
		commentList = (ListView) findViewById(R.id.img_cmt_list);

		commentList.setDivider(null);
		commentList.setAdapter(commentPanel);
		loadingAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.progressBarLoading))
				.getBackground();
		commentLoadingAnimation = (AnimationDrawable) progressbarCmt
				.getBackground();
		
		// An empty album shows the entry that offers choosing an album.
		if (AlbumInfo.isEmpty(albumInfo)) {
			CommonUtils.setVisibilityAll(View.VISIBLE, selfAlbumEntry);
		}
		
		pinnedRefreshView = (PullToRefreshPinnedListView) findViewById(R.id.list_big_img);
		expandableRefreshView = (PullToRefreshExpandableListView) findViewById(R.id.list);

		// Reaching the last timeline row triggers LastItemLoader; pulling the feed runs
		// RefreshAlbumListener and pulling the timeline SyncRefreshListener.
		expandableRefreshView
				.setOnLastItemVisibleListener(new LastItemLoader(this));
		pinnedRefreshView.setOnRefreshListener(new RefreshAlbumListener(this));
		expandableRefreshView.setOnRefreshListener(new SyncRefreshListener(this));

		expandableListView = (PinnedHeaderExpandableListViewFixedTouch) expandableRefreshView
				.getRefreshableView();
		pinnedListView = pinnedRefreshView
				.getRefreshableView();
		// The feed list gets feedAdapter once here, while the timeline gets a fresh
		// TimelineAdapter in each loadTimeline.
		pinnedListView.setAdapter(feedAdapter);
		LayoutInflater.from(this).inflate(R.layout.album_pinned_group_item,
				pinnedListView, false);
		pinnedListView.setOnScrollListener(this);
		View groupHeader = LayoutInflater.from(this).inflate(
				R.layout.album_timeline_group_item, expandableListView, false);
		// The header is inflated against the list so it gets matching layout params, then handed
		// to the list as its pinned header.
		expandableListView.setPinnedHeaderView(groupHeader);
		expandableListView.setGroupIndicator(null);
		expandableListView.setOnScrollListener(this);

		ViewGroup mFooterView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.album_node_list_footer, null, false);
		fileCountView = (TextView) mFooterView
				.findViewById(R.id.file_count_textview);
		// The count footer is added as a non-selectable row.
		expandableListView.addFooterView(mFooterView, null, false);
		multiMenu = new MultiMenu(this);

		FrameLayout root_container = (FrameLayout) findViewById(R.id.root_container);
		root_container.addView(multiMenu);

		timeZoneText = (TextView) findViewById(R.id.timeZone);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		emptyText = (TextView) findViewById(R.id.empty);

		allPhotoLayout = (LinearLayout) findViewById(R.id.allPhotoLayout);
		findViewById(R.id.btnAllPhoto).setOnClickListener(this);
		findViewById(R.id.btnLocalPhoto).setOnClickListener(this);

		TextView textPrompt = (TextView) findViewById(R.id.textPrompt);
		textPrompt.setOnClickListener(this);
		// The prompt that opens member adding shows for every entry type except FROM_DEFAULT.
		if (fromType == FROM_DEFAULT) {
			CommonUtils
					.setVisibilityIfChanged(textPrompt, View.GONE);
		} else {
			CommonUtils
					.setVisibilityIfChanged(textPrompt, View.VISIBLE);
		}

		progressLayout = (LinearLayout) findViewById(R.id.progress_barLayout);
		netErrorLayout = (LinearLayout) findViewById(R.id.net_errorLayout);
		retryButton = (Button) findViewById(R.id.btnRetry);
		retryButton.setOnClickListener(this);
		mActionBar.setTitle(albumInfo.name);
		//load timeline view type.
		GroupType typeLocal = loadViewType(albumInfo.albumId, GroupType.BIG);
		//get type from requesting.
		Intent intent = getIntent();
		// The intent flag wins over the saved type.
		boolean isList = intent.getBooleanExtra(EXTRA_VIEW_AS_LIST, false);
		if (isList) {
			typeLocal = GroupType.List;
		}
		//correct view type.
		if (typeLocal == GroupType.BIG) {
			// BIG is the default but is not used for empty or special albums; example: no saved
			// type for a special album gives BIG, which becomes List.
			if (AlbumInfo.isEmpty(albumInfo)) {
				typeLocal = GroupType.List;
			} else if (albumInfo.isSpecial()) {
				typeLocal = GroupType.List;
			}
		} else if (typeLocal != GroupType.List) {
			// A saved type other than BIG or List survives only for special albums; for any other
			// album it becomes BIG, while List is kept as is.
			if (!albumInfo.isSpecial()) {
				typeLocal = GroupType.BIG;
			}
		}
		// The picker ignores the resolved type and always uses the Day timeline.
		if (isChooser) {
			showTimelineDay();
		} else {
			loadTimeline(typeLocal);
		}
	}

	/**
	 * Entry into the Day timeline for the picker; also used after a new album is chosen.
	 */
	public void showTimelineDay() {
		//only for choosing.
		loadTimeline(GroupType.DAY);
	}

	public void loadTimeline(GroupType loadType) {
		// The new adapter starts with an empty grouper, so earlier groups and selections are
		// dropped.
		timelineAdapter = new TimelineAdapter(this, this, expandableListView);
		expandableListView.setAdapter(timelineAdapter);
		// setActionState ignores an unchanged state, so this only acts when the state actually
		// differs.
		setActionState(isChooser ? 2 : 0);
		// BIG loads the first feed page; every other type is set on the adapter and loaded as a
		// timeline.
		if (loadType == GroupType.BIG) {
			bigMode = true;
			hideStyleGroup();
			loadPage(LOAD_FROM_START, PAGE_COUNT);
		} else {
			timelineAdapter.setViewMode(loadType);
			loadNodes(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textPrompt: {
			AlbumMemberAddActivity.start(this, albumInfo);
			break;
		}
		case R.id.album_btn_choose_album:
			SelectAlbumActivity.launchExcluding(this, albumInfo, true,
					REQUEST_CHOOSE_ALBUM);
			break;
		// The node was stored on the retry button by openComment.
		case R.id.cmt_retry: { 
			Object imgObj = v.getTag(R.id.cmt_retry);
			retryComment((FileNode) imgObj);
			break;
		}
		case R.id.op_comment_send: {
			// Sending is blocked while the retry view is up, so comments must load before a new
			// one is sent.
			if (retryZone.getVisibility() != View.VISIBLE) {
				int pos = (Integer) v.getTag();
				Object imgObj = v.getTag(R.id.op_comment_send);
				// 412876814 carries no own-action prefix, so actionPerformed passes it to
				// handleEvent only while resumed.
				actionPerformed(412876814, pos,
						(FileNode) imgObj);
			}
			break;
		}
		// In the picker cancel leaves the screen; otherwise it returns to browsing, which clears
		// the selection.
		case R.id.btnCancel:
			//cancel choosing.
			if (isChooser) {
				finish();
			} else {
				setActionState(0);
			}
			break;
		case R.id.btnLocalPhoto: 
			AlbumUploadActivity.launch(v.getContext(), albumInfo, true, false);
			break;
		// Opens the cloud file picker; the result lands in the REQUEST_PICK_PHOTOS branch of
		// onActivityResult.
		case R.id.btnAllPhoto: {
			pickPanFiles(REQUEST_PICK_PHOTOS, 1);
			break;
		}
		case R.id.btnOK: { 

			// At least one node must be selected before anything is returned.
			if (getSelectedNodes().size() == 0) {
				CommonUtils.showToastRes(this, R.string.album_select_nums_no);
				return;
			}
			Intent i = new Intent();
			ArrayList<FileNode> selectedNodes = getSelectedNodes();
			// The list goes in under two keys unless onlyChoose is set; either way cacheNodes
			// keeps it for getCachedNodes.
			if (!onlyChoose) {
				i.putExtra(EXTRA_SELECTED_NODES, selectedNodes);
				i.putExtra("select-img", selectedNodes);
			}
			cacheNodes(selectedNodes);
			setResult(Activity.RESULT_OK, i);
			finish();
			break;
		}
		// In feed mode the retry goes through own action 308019206, which runs only while resumed;
		// otherwise the timeline reloads with fromNet false.
		case R.id.btnRetry:
			//retry loading album.
			if (bigMode) {
				actionPerformed(308019206);
			} else {
				loadNodes(false);
			}
			break;
		default:
			break;
		}
	}

	private void copyToAlbum() {
		// Needs at least one selected node; the chosen target album comes back under request code
		// 604 in onActivityResult.
		if (getSelectedNodes().size() < 1) {
			CommonUtils.showToastRes(this, R.string.album_select_nums_no);
			return;
		}
		SelectAlbumActivity.launchExcluding(this, albumInfo, true,
				604);
	}

	private void deleteSelected() {
		if (getSelectedNodes().isEmpty()) {
			CommonUtils.showToastRes(this, R.string.album_select_del_photo);
			return;
		}
		// Empty and non-special albums get a confirm dialog that differs only in the fromAll flag;
		// special albums get the bottom dialog whose buttons go to actionClickListener.
		if (AlbumInfo.isEmpty(albumInfo)) {
			showDeleteConfirm(true);
			return;
		}
		if (!albumInfo.isSpecial()) {
			showDeleteConfirm(false);
			return;
		}
		showDeleteDialog();
	}

	private void downloadSelected() {
		if (getSelectedNodes().size() < 1) {
			CommonUtils.showToastRes(this, R.string.album_select_save_photo);
			return;
		}
		// The selection is handed to the download before setActionState(0) clears it.
		new DefaultDownloadOperation(this, getSelectedNodes(), null,
				4).start();
		setActionState(0);
	} 
	/** show delete dialog. */
	@SuppressLint("InflateParams")
	private void showDeleteDialog() {
		deleteDialog = new Dialog(this, R.style.menuUploadDialog);
		View layout = LayoutInflater.from(this).inflate(
				R.layout.album_node_del, null);

		layout.findViewById(R.id.btnDelFromAlbum).setOnClickListener(
				actionClickListener);
		layout.findViewById(R.id.btnDelFromAll).setOnClickListener(
				actionClickListener);
		layout.findViewById(R.id.btnCancel).setOnClickListener(
				actionClickListener);
		deleteDialog.setContentView(layout);
		deleteDialog.setCanceledOnTouchOutside(true);
		DialogFactory.setBottomWindow(deleteDialog);
		deleteDialog.show();
	}
	/** confirm dialog for delete photos. */
	void showDeleteConfirm(boolean fromAll) {
		// The selection is read once here and passed to DeleteConfirmListener together with
		// fromAll.
		final ArrayList<FileNode> nodeList = getSelectedNodes();
		final int size = nodeList.size();
		// Exactly one node picks the single-file message; any other count picks the multi-file
		// one.
		final String message = size == 1 ? getString(
				R.string.album_del_unifile) : getString(R.string.album_del_multifile);
		CustomDialog dialog = (CustomDialog) DialogFactory
				.createTwoButtonDialog(this,
						getString(R.string.prompt), message, R.string.ok,
						new DeleteConfirmListener(this, nodeList, fromAll),
						R.string.cancel, DialogFactory.EMPTY_CLICK_LISTENER);
		dialog.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		dialog.show(); 
	}

	/** load page. */
	void loadPage(int mode, int count) {
		// The spinner appears only when the feed is empty, so paging further keeps the list on
		// screen.
		if (feedAdapter.getCount() == 0) {
			setLoadState(LOAD_STATE_LOADING);
		}
		// Only mode 0 clears the feed caches; the scroll handler passes the current item count as
		// mode, so a non-empty feed keeps them.
		if (mode == LOAD_FROM_START) {
			feedAdapter.clearCaches();
		}
		loadNextPage(mode);
	}

	/** load nodes. */
	void loadNodes(boolean fromNet) { 
		if (fromNet) {
			timelineAdapter.setViewMode(timelineAdapter.getViewMode());
		}
		// The spinner shows only when nothing has been loaded yet.
		if (timelineAdapter.getGrouper().countAll() == 0) {
			setLoadState(LOAD_STATE_LOADING);
		}
		final GroupType viewType = timelineAdapter.getViewMode();
		// List mode loads one section from the start with a count of 200; other modes load the
		// index with PAGE_COUNT and LOAD_LIMIT; both report to a new AlbumLoadCallback.
		if (GroupType.List == viewType) { 
			globalManager.getAlbumManager().loadTimelineSection(
					new AlbumLoadCallback(this), albumInfo, null, "", "",
					"", LOAD_FROM_START, 200, GroupType.List == viewType,
					Boolean.valueOf(fromNet));
		} else { 
			globalManager.getAlbumManager().loadTimelineIndex(
					new AlbumLoadCallback(this), albumInfo, viewType, 0L,
					PAGE_COUNT, LOAD_LIMIT, fromNet); 
		}
	}

	/** reloads the list shown: the feed in big mode, the timeline otherwise. */
	void reloadItems(boolean fromNet) {
		if (bigMode) {
			loadPage(LOAD_FROM_START, PAGE_COUNT);
		} else {
			loadNodes(fromNet);
		}
	}

	@Override
	public Object actionPerformed(int action, Object... params) {

		// Codes are grouped by their high 16 bits; example: 308019201 & 0xffff0000 = 308019200, so
		// the download code enters the own-action branch.
		switch (action & 0xffff0000) {
		case 65929216: {
			// Only the exact code 65929217 in the picker closes comments or the screen; other
			// codes of that group fall through.
			if (65929217 == action && Intent.ACTION_CHOOSER.equals(this.action)) {
				if (commentActive) {
					exitComment();
				} else {
					finish();
				}
				return true;
			}
			break;
		}
		case 308019200: {
			// Own actions run only while resumed, except 308019205, the network timeline reload,
			// which also runs in the background.
			if (resumed || 308019205 == action) {
				return handleOwnAction(action, params);
			}
			break;
		}
		default:
			break;
		}
		// These three codes reach handleEvent even while paused, so the feed still takes new
		// comments and row removals in the background.
		if (action == 412876812
				|| action == 412876813
				|| action == 275251202) { 
			return handleEvent(action, params);
		}
		if (resumed) { 
			return handleEvent(action, params);
		}
		// null tells the caller the event was not taken.
		return null;
	}

	/** own action. */
	public Object handleOwnAction(int action, Object... params) {
		// Returns Boolean true when a case handled the action and null otherwise; an empty share
		// selection still returns true after its toast.
		Boolean handled = null;
		switch (action) {
		case 308019201:
			downloadSelected();
			handled = true;
			break;
		case 308019202: {
			ArrayList<FileNode> selectedNodes = getSelectedNodes();
			// Copied before the empty check so the share results in onActivityResult use this
			// snapshot.
			shareNodes = new ArrayList<FileNode>(selectedNodes);
			if (selectedNodes.size() < 1) {
				CommonUtils.showToastRes(this,
						R.string.album_select_share_photo);
				return true;
			}
			// The app chooser reports back under REQUEST_SHARE in onActivityResult.
			shareFragment = new SharePhotoToAppFragment(this, selectedNodes, 
					new AlbumShareCallback(this), REQUEST_SHARE);
			shareFragment.start();
			handled = true;
			break;
		}
		case 308019203:
			deleteSelected();
			handled = true;
			break;
		case 308019204:
			copyToAlbum();
			handled = true;
			break;
		// Network reload of the timeline; the one own action actionPerformed allows while paused.
		case 308019205:
			loadNodes(true);
			handled = true;
			break;
		// Switches to the feed: the error view and multi-select item are hidden, the style group
		// is hidden and the first page is loaded.
		case 308019206: {
			bigMode = true;
			CommonUtils.setVisibilityIfChanged(netErrorLayout,
					View.GONE);
			menuItemSelect.setVisible(false);
			hideStyleGroup();
			loadPage(LOAD_FROM_START, PAGE_COUNT);
			handled = true;
			break;
		}
		default:
			break;
		}
		return handled;
	}

	/** process handled events. */
	public Object handleEvent(int action, Object... params) {
		String title;
		int nums;
		Boolean handled = null;
		switch (action) {
		// Posts LoadNodeRunnable one second (1000 ms) later on a Handler for the calling thread's
		// looper; returns null because handled stays unset.
		case 412876807: {
			FileNode node = (FileNode) params[0];
			int position = (Integer) params[1];

			Handler handler = new Handler();
			final Runnable runnable = new LoadNodeRunnable(this, node,
					position);
			handler.postDelayed(runnable, 1000); 
			break;
		}
		case 412876809: {
			// Replaces the list with the loaded comments, so addComment appends to the newest
			// list.
			userInfos = (ArrayList<UserInfo>) params[0];
			commentPanel.setComments(userInfos);
			hideCommentLoading();
			commentPanel.notifyDataSetChanged();
			scrollToBottom();
			handled = true;
			break;
		}
		// Blank text after trimming, or a true loadingPage, returns true without sending anything.
		case 412876814: {
			int pos = ((Integer) params[0]).intValue();
			final FileNode node = (FileNode) params[1];
			String comment = commentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				return true;
			}
			if (loadingPage) {
				return true;
			}
			CommonUtils.showToastRes(this,
					R.string.op_sending_sns);
			// Set before the request so repeated taps on send are ignored.
			loadingPage = true;
			globalManager.getAlbumManager().commentPhoto(
					new CommentSendCallback(this, comment, pos), albumInfo,
					node, comment, null);
			handled = true;
			break;
		}
		case 412876811: {
			String userId = (String) params[0];
			String userToken = (String) params[1];
			AlbumUserInfoActivity.start(this, userId, userToken);
			handled = true;
			break;
		}
		// Passes the title and number on to feedAdapter.addComment; runs even while paused.
		case 412876812: {
			title = (String) params[0];
			nums = (Integer) params[1];
			if (feedAdapter != null) {
				feedAdapter.addComment(title, nums);
			}
			handled = true;
			break;
		}
		// These are the two codes onDataChanged dispatches; they update the selection title and
		// the select-all title.
		case 281804803: { 
			selectChange((String) params[0]);
			break;
		}
		case 281804805: { 
			updateSelectTitle((String) params[0]);
			break;
		}
		// Removes a feed row by position; allowed while paused.
		case 412876813: {
			int position = (Integer) params[0];
			feedAdapter.removeItem(position);
			break;
		}
		// Select-all toggle: clears the selection when the grouper counts zero items of type 3,
		// otherwise selects every item.
		case 406323216: {
			if (timelineAdapter.getGrouper().countByType(3) == 0) {
				timelineAdapter.getGrouper().clearSelection();
			} else {
				timelineAdapter.getGrouper().selectAll();
			}
			timelineAdapter.notifyDataSetChanged();
			handled = true;
			break;
		}
		case 314572809: {
			DialogFactory.copyToClipboard(this, (String) params[0]);
			handled = true;
			break;
		}
		// Shares the current selection with empty package and class names, if a share fragment was
		// created.
		case 406323222: {
			if (shareFragment != null) {
				shareFragment.shareToApp(getSelectedNodes(), "", "");
			}
			break;
		}
		// A true first argument shows the all-downloaded toast; missing arguments are tolerated.
		case 131072012:
			if (params != null && params.length > 0) {
				boolean delFile = (Boolean) params[0];
				if (delFile) {
					CommonUtils.showToastRes(this,
							R.string.all_job_downloaded);
				}
			}
			handled = true;
			break;
		// The empty view is hidden before the album check, so this happens even for uploads into
		// another album.
		case 137625612: {
			if (emptyLayout.getVisibility() == View.VISIBLE) {
				CommonUtils.setVisibilityIfChanged(emptyLayout,
						View.GONE);
				if (!bigMode) {
					CommonUtils.setVisibilityIfChanged(
							expandableRefreshView, View.VISIBLE);
				}
			}
			UploadJob job = (UploadJob) params[0];
			// Uploads for other albums stop here.
			if (!albumInfo.albumId.equals(job.albumId)) {
				return true;
			}
			// Adding only when missing keeps one entry per node.
			if (!timelineAdapter.getGrouper().containsItem(job.node)) {
				//add file node into grouper.
				timelineAdapter.getGrouper().addItem(job.node);
			}
			// The timeline just redraws, while the feed reloads its first page to include the new
			// photo.
			if (!this.bigMode) {
				timelineAdapter.notifyDataSetChanged();
			} else {
				loadPage(AlbumNodeActivity.LOAD_FROM_START,
						AlbumNodeActivity.PAGE_COUNT);
			} 
			handled = true;
			break;
		}
		default:
			break;
		}
		return handled;
	}

	public void updateSelectTitle(String title) {
		// Without an active action mode there is no title to update.
		if (mActionMode != null) { 
			((AlbumActionModeCallback) mCallback).setSelectAllTitle(title);
			mActionMode.invalidate();
		}
	}

	/** 0: browsing, 2: selecting. */
	void setActionState(int state) {
		// Repeated calls with the same state do nothing.
		if (actionState == state) {
			return;
		}
		actionState = state;
		switch (actionState) {
		case 0:
			// Leaving selection clears it, hides the toolbar with an animation and ends the action
			// mode.
			timelineAdapter.getGrouper().clearSelection();
			timelineAdapter.notifyDataSetChanged(); 
			multiMenu.hideBottomBar(createAnimationEndListener());
			finishActionMode();
			break;
		case 2:
			timelineAdapter.notifyDataSetChanged(); 
			// The picker shows the menu without the batch toolbar.
			if (!isChooser) {
				multiMenu.setBottomBar(buildBottomToolBar());
			}
			multiMenu.startShowAnimation((Animation.AnimationListener) null);
			// Refreshes counts and titles before the action mode starts.
			onDataChanged();
			CallActionMode();
			break;
		default:
			break;
		}

	}

	/**
	 * 创建批量操作工具栏
	 */
	private BottomToolBar buildBottomToolBar() { 
		BottomToolBar toolBar = new BottomToolBar(this);
		List<BottomMenuItem> items = new ArrayList<BottomMenuItem>();
		// Each item carries an own-action code, and the toolbar reports taps to actionPerformed:
		// 308019201 downloads, 308019202 shares, 308019203 deletes and 308019204 copies.
		items.add(new BottomMenuItem(getString(R.string.download), getResources()
				.getDrawable(R.drawable.ic_bottom_menu_download),
				308019201));
		items.add(new BottomMenuItem(getString(R.string.file_box_op_share), getResources()
				.getDrawable(R.drawable.ic_bottom_menu_share), 308019202));
		items.add(new BottomMenuItem(getString(R.string.delete), getResources()
				.getDrawable(R.drawable.ic_bottom_menu_del), 308019203));
		items.add(new BottomMenuItem(getString(R.string.ac_manager_add), getResources()
				.getDrawable(R.drawable.ic_bottom_menu_copyto), 308019204));

		
		toolBar.setItems(items);
		toolBar.setActionListener(this);
		return toolBar;
	}

	/** listener for hiding the bottom bar. */
	private AnimationEndListener createAnimationEndListener() {
		return new NodeAnimationListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) { 
		// OK from settings closes this screen; RESULT_ALBUM_CHANGED swaps in the returned album
		// without reloading.
		case REQUEST_ALBUM_SETTINGS: {
			if (resultCode == Activity.RESULT_OK) {
				finish();
			} else if (resultCode == AlbumSettingsActivity.RESULT_ALBUM_CHANGED) {
				AlbumInfo info = (AlbumInfo) data
						.getSerializableExtra(EXTRA_ALBUM);
				if (null != info) {
					this.albumInfo = info;
				}
			}
			break;
		}
		case REQUEST_PICK_PHOTOS: {
			if (Activity.RESULT_OK == resultCode) {
				// The picked cloud files arrive under the select-file key.
				ArrayList<FileNode> selectedNodes = (ArrayList<FileNode>) data
						.getSerializableExtra("select-file");
				AlbumInfo toAlbum = albumInfo;
				// The same token goes to the dialog listener and to the add task, so cancelling
				// the dialog reaches the task; the dialog starts at 0 of n.
				CancelToken token = new CancelToken();
				setProgressDialogVisibility(true, getString(
						R.string.add_to_album_progress,
						Integer.valueOf(0),
						Integer.valueOf(selectedNodes.size())),
						new NodeDialogClickListener(this, token));
				globalManager.getAlbumManager().panToXiangce(
						new AlbumAddTaskListener(this, selectedNodes),
						token, selectedNodes, toAlbum, false);
			}
			break;
		}
		// Cancelled or data-less results are ignored; an album without upload rights only shows a
		// toast.
		case REQUEST_CHOOSE_ALBUM: {
			if (Activity.RESULT_OK != resultCode || data == null) {
				break;
			}
			albumInfo = (AlbumInfo) data.getSerializableExtra(EXTRA_ALBUM);
			if (!albumInfo.isUploadEnabled()) {
				CommonUtils.showToastRes(this,
						R.string.album_upload_disabled);
				break;
			}
			// Rebuilds the Day timeline for the chosen album and then loads again.
			showTimelineDay();
			loadNodes(false);
			break;
		}
		case 604: { 
			if (data != null) {
				// Transfers the still-selected nodes from the current album to the chosen album's
				// id, with emptyCallback receiving the outcome.
				AlbumInfo fromAlbum = this.albumInfo;
				AlbumInfo toAlbum = (AlbumInfo) data
						.getSerializableExtra(EXTRA_ALBUM);
				AlbumTransferDialog dialog = new AlbumTransferDialog(this,
						getSelectedNodes(), fromAlbum, toAlbum.albumId,
						GlobalManager.getInstance(), emptyCallback);
				dialog.start();
			}
			break;
		}
		// Code 1010 opens the returned album in a new screen with the guide shown.
		case 1010: {
			if (Activity.RESULT_OK == resultCode && data != null) {
				AlbumInfo album = (AlbumInfo) data
						.getSerializableExtra(EXTRA_ALBUM);
				if (album != null) {
					startAlbumWithGuide(this, album, true);
				}
			}
			break;
		}
		// imageUri was stored when the camera was launched from the menu; a null value counts as a
		// failed photo and shows a toast.
		case REQUEST_TAKE_PHOTO: {
			if (resultCode == Activity.RESULT_OK) {
				// ensure the result is not a fake.
				if (isValidUri(imageUri)) {
					// Continuing is left to TrafficWarningHelper, which is given
					// NodeContinueCallback.
					new TrafficWarningHelper(this, GlobalManager.getInstance(),
							R.string.file_modify_detect_upload,
							R.string.file_modify_detect_upload_3g, 
							new NodeContinueCallback(this));
					break;
				}
				CommonUtils.showToast(this, "拍照失败");
			}
			break;
		}
		case REQUEST_SHARE_FRIEND: {
			if (Activity.RESULT_OK == resultCode && data != null) {
				CloudItem cloudItem = (CloudItem) data
						.getSerializableExtra("friend");
				// Starts a chat with the picked friend carrying the share snapshot rather than the
				// current selection.
				ChatActivity.startWithNodes(this, 
						cloudItem.fileId, cloudItem.getName(),
						1, shareNodes);
			}
			break;
		}
		case REQUEST_SHARE: { 
			if (Activity.RESULT_OK == resultCode && data != null) {
				// Returns to browsing first, which clears the selection, so the snapshot in
				// shareNodes is what gets shared with the returned package and class.
				setActionState(0);
				sharePkg = data.getStringExtra("pkg");
				shareCls = data.getStringExtra("cls");

				if (shareFragment != null) {
					shareFragment.shareToApp(shareNodes, sharePkg, shareCls);
				}
			}
			break;
		}
		// Non-OK results return at once; in feed mode a result with del-node set reloads the feed
		// from the top.
		case 30022:
			if (resultCode != RESULT_OK) {
				return;
			}
			if (this.bigMode && data != null) {
				if (Boolean.valueOf(
						data.getBooleanExtra("del-node", false))) { 
					// Scrolls to the top only when more than one page, 20 items, is loaded.
					if (feedAdapter.getCount() > PAGE_COUNT) {
						pinnedListView.setSelection(0);
					}
					loadPage(LOAD_FROM_START, PAGE_COUNT);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu); 
		// The items onOptionsItemSelected serves: adding photos or albums, the view mode,
		// selecting photos (not in the feed), and the album's copy and settings.
		SubMenu add = menu.addSubMenu(R.string.album_new_add);
		add.add(0, R.id.ac_album_take_photo, 0, R.string.ab_take_photo);
		add.add(0, R.id.ac_album_choose_pan_photo, 0, R.string.ab_wangpan_photo);
		add.add(0, R.id.ac_album_choose_local_photo, 0, R.string.ab_local_photo);
		add.add(0, R.id.ac_album_self_album, 0, R.string.album_create_self);
		add.add(0, R.id.ac_album_share_album, 0, R.string.album_create_share);
		add.add(0, R.id.ac_album_add_album, 0, R.string.album_add);
		// menuItemAdd and menuItemFilter are hidden by openComment and restored by exitComment.
		menuItemAdd = add.getItem().setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		SubMenu filter = menu.addSubMenu(R.string.file_box_op_view_mode);
		filter.add(0, R.id.ac_album_share_cmt, 0, R.string.album_big_img);
		filter.add(0, R.id.ac_album_share_photo_grid, 0, R.string.album_grid);
		filter.add(0, R.id.ac_album_view_timeline_day, 0, R.string.ab_view_timeline_day);
		filter.add(0, R.id.ac_album_view_timeline_month, 0, R.string.ab_view_timeline_month);
		filter.add(0, R.id.ac_album_view_timeline_year, 0, R.string.ab_view_timeline_year);
		menuItemFilter = filter.getItem().setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// The multi-select entry stays hidden in feed mode.
		menuItemSelect = menu.add(0, R.id.ac_album_edit_album, 0, R.string.cloud_album_multi_select).setVisible(!bigMode);
		menu.add(0, R.id.ac_album_share_clone, 0, R.string.album_clone);
		menu.add(0, R.id.ac_album_share_setting, 0, R.string.album_setting);
		// With no comment open, exitComment sets the add item's visibility for this album and
		// resets the title.
		if (!commentActive) {
			exitComment();
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:

			// Home behaves like finish: open comments are closed first.
			if (commentActive) {
				exitComment();
			} else {
				finish();
			}
			break;
		case R.id.ac_album_take_photo:

			// Stores the camera output Uri so the REQUEST_TAKE_PHOTO result can check it.
			setImageUri(CameraUtils.takePhoto(this, REQUEST_TAKE_PHOTO));
			break;
		case R.id.ac_album_choose_pan_photo:

			pickPanFiles(REQUEST_PICK_PHOTOS, 1);
			break;
		case R.id.ac_album_choose_local_photo:

			AlbumUploadActivity.launch(this, albumInfo,
					true, false);
			break;
		case R.id.ac_album_self_album:

			AlbumCreateActivity.start(this, 0);
			break;
		case R.id.ac_album_share_album:

			AlbumCreateActivity.start(this, 1);
			break;
		case R.id.ac_album_add_album:

			AlbumJoinActivity.start(this);
			break;
		// Enters selection mode with the batch toolbar.
		case R.id.ac_album_edit_album:
			setActionState(2);
			break;
			
		// Each view-mode entry returns to the timeline, empties the grouper, reloads and saves the
		// choice per album id, so initViews uses it on the next launch.
		case R.id.ac_album_share_photo_grid:

			//view mode.
			timelineAdapter.setViewMode(GroupType.List);
			timelineAdapter.getGrouper().clear();
			showContentView();
			loadNodes(false);
			//save new type.
			saveViewType(albumInfo.albumId, GroupType.List);
			break;
		case R.id.ac_album_view_timeline_day:

			timelineAdapter.setViewMode(GroupType.DAY);
			timelineAdapter.getGrouper().clear(); 
			showContentView();
			loadNodes(false);
			//save new type.
			saveViewType(albumInfo.albumId, GroupType.DAY);
			break;
		case R.id.ac_album_view_timeline_month:

			timelineAdapter.setViewMode(GroupType.MONTH);
			timelineAdapter.getGrouper().clear(); 
			showContentView();
			loadNodes(false);
			//save new type.
			saveViewType(albumInfo.albumId, GroupType.MONTH);
			break;
		case R.id.ac_album_view_timeline_year:

			timelineAdapter.setViewMode(GroupType.YEAR);
			timelineAdapter.getGrouper().clear(); 
			showContentView();
			loadNodes(false);
			//save new type.
			saveViewType(albumInfo.albumId, GroupType.YEAR);
			break;
		// Switches to the feed and drops the saved type, so the next launch falls back to the BIG
		// default.
		case R.id.ac_album_share_cmt:

			actionPerformed(308019206);
			//clean last view type.
			removeViewType(albumInfo.albumId);
			break;
		case R.id.ac_album_share_clone:

			// cloneDismissListener handles the progress dialog, and cloneCallback receives the
			// clone result.
			setProgressDialogVisibility(true, R.string.dialog_copying_album,
					cloneDismissListener);
			globalManager.getAlbumManager().cloneAlbum(cloneCallback,
					albumInfo);
			break;
		case R.id.ac_album_share_setting: { 
			// Settings results come back under REQUEST_ALBUM_SETTINGS.
			Intent i = new Intent(this, AlbumSettingsActivity.class);
			i.putExtra(EXTRA_ALBUM, albumInfo);
			i.putExtra(EXTRA_FROM, fromType);
			startActivityForResult(i, REQUEST_ALBUM_SETTINGS);
			break;
		}
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	public void pickPanFiles(final int requestCode, final int fileCategory) {
		// Lists category 1 files; requestCode decides which onActivityResult branch receives the
		// picked files.
		final HashSet<Integer> categories = new HashSet<Integer>();
		categories.add(1);
		final String title = getString(R.string.select_pan_upload_image_title);
		final String btnStartText = "开始上传"; 
		ChoosePanFileActivity.startWithCategories(this, requestCode,title, btnStartText, categories);
	}
	final void dismissMoreDialog() {
		// Nothing to close when no toolbar, or a different kind of view, is attached.
		View edittoolbar = multiMenu.getBottomBar();
		if (null == edittoolbar) {
			return;
		}
		if (!(edittoolbar instanceof BottomToolBar)) {
			return;
		}
		BottomToolBar toolbar = (BottomToolBar) edittoolbar;
		PopupWindow morePopupWin = toolbar.getMoreDialog();
		// Closes the More popup only while it is showing.
		if (morePopupWin != null && morePopupWin.isShowing()) {
			toolbar.hideMoreAnimated();
		}
	}
	/**
	 * 刷新评论列表
	 */
	public void scrollToBottom() {
		// Runs ScrollToBottomRunnable 300 ms later on a Handler for the calling thread's looper.
		Handler handler = new Handler();
		final Runnable runnable = new ScrollToBottomRunnable(this);
		handler.postDelayed(runnable, 300);
		return;

	}

	public void showCommentLoading() {
		// Stretches both the entry zone and the loading zone to full height, then hides the list
		// and the retry view.
		ViewGroup.LayoutParams layoutParams = enterZone.getLayoutParams();
		ViewGroup.LayoutParams loadingLayoutParams = cmtLoadingZone.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		loadingLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		enterZone.setLayoutParams(layoutParams);
		cmtLoadingZone.setLayoutParams(loadingLayoutParams);
		// Starts the animation only if it is not already running.
		if (null != commentLoadingAnimation
				&& !commentLoadingAnimation.isRunning()) {
			commentLoadingAnimation.start();
		}
		CommonUtils.setVisibilityAll(View.GONE, retryZone, commentList);
		CommonUtils.setVisibilityAll(View.VISIBLE, cmtLoadingZone);
	}

	public void hideCommentLoading() {
		// Returns the entry zone to wrap its content and stops the animation if running.
		ViewGroup.LayoutParams params = enterZone.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		enterZone.setLayoutParams(params);

		if (null != commentLoadingAnimation
				&& commentLoadingAnimation.isRunning()) {
			commentLoadingAnimation.stop();
		}
		CommonUtils.setVisibilityAll(View.GONE, cmtLoadingZone);
	}

	/**
	 * Failure view: a full-height entry zone with the retry button in place of the list.
	 */
	public void showCommentRetry() {
		ViewGroup.LayoutParams layoutParams = enterZone.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		enterZone.setLayoutParams(layoutParams);
		CommonUtils.setVisibilityAll(View.GONE, commentList);
		CommonUtils.setVisibilityAll(View.VISIBLE, retryZone);
	}

	/**
	 * Reverses showCommentRetry: wrapped height, list shown, retry hidden.
	 */
	public void showCommentList() {
		ViewGroup.LayoutParams layoutParams = enterZone.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		enterZone.setLayoutParams(layoutParams);
		CommonUtils.setVisibilityAll(View.VISIBLE, commentList);
		CommonUtils.setVisibilityAll(View.GONE, retryZone);
	}

	/**
	 * 加载评论页数据 Retry when failed to sync sns infos.
	 * 
	 * @param node
	 *            照片节点
	 */
	public void retryComment(FileNode node) {
		// Shows the loading view, then asks for the photo's comments, which AlbumNodeLoadCallback
		// receives.
		showCommentLoading();
		globalManager.getAlbumManager().loadPhotoComments(
				new AlbumNodeLoadCallback(this), albumInfo, node);
	}

	public void exitComment() {
		if (null != menuItemAdd) {
			// The owner, uploaders and empty albums keep the add item.
			if (GlobalManager.getInstance().getSession().user.userCenterUser.qid
					.equals(albumInfo.coverUrl)) {
				menuItemAdd.setVisible(true);
			} else if (albumInfo.isUploadEnabled()) {
				menuItemAdd.setVisible(true);
			} else if (AlbumInfo.isEmpty(albumInfo)) {
				menuItemAdd.setVisible(true);
			} else {
				menuItemAdd.setVisible(false);
			}
		}
		// The filter item comes back in every case.
		if (null != menuItemFilter) {
			menuItemFilter.setVisible(true);
		}
		// Hides the comment area and retry view, restores the album title, hides the keyboard and
		// marks comments closed.
		CommonUtils.setVisibilityAll(View.GONE, blankZone, retryZone);
		mActionBar.setTitle(albumInfo.name);
		SystemUtil.hideSoftInput(this, commentEdit.getWindowToken());
		commentActive = false;
	}
 

	@Override
	public void onSelectionChanged(int groupPosition, boolean checked) {
		// Opens comments for the feed item at groupPosition; checked decides whether the keyboard
		// appears.
		commentOpened = true;
		openComment(((PhotoDetail) feedAdapter.getItem(groupPosition)).photo,
				groupPosition, checked);
	}

	@Override
	public void onPhotoClick(FileNode node) {
		// While selecting, a tap only refreshes counts and titles.
		if (isSelecting()) {
			onDataChanged();
		} else {
			// Category 4 nodes are played; every other category opens the gallery.
			if (node.fileCategory != 4) {
				ArrayList<FileNode> images = timelineAdapter.getGrouper().getAllItems();
				// The index is increased before comparing, so a match on the first item gives 0;
				// the gallery is skipped only when the grouper holds no items.
				int selectedIndex = -1;
				for (FileNode temp : images) {
					selectedIndex++;
					if (node.nid.equals(temp.nid)) {
						break;
					}
				}
				if (selectedIndex > -1) {
					GalleryAlbumActivity.start(this, images, selectedIndex,
							"AlbumNodeActivity", albumInfo);
				}
				return;
			}
			// A cached local copy plays directly; otherwise NodePlayOperation takes the node.
			File cachedFile = FileUtils.getCachedFile(node); 
			if (cachedFile == null) {
				new NodePlayOperation(this, node, 1, null).start();
			} else {
				PlayerInterface.playFile(this, cachedFile.getAbsolutePath(),
						node);
			} 
		}
	}

	@Override
	public void onPhotoLongClick(FileNode node) {

	}

	@Override
	public boolean isSelecting() {
		return 2 == actionState;
	}

	/** all selected nodes. */
	public ArrayList<FileNode> getSelectedNodes() {
		// Type 2 is also what onDataChanged counts as checked.
		return timelineAdapter.getGrouper().getItemsByType(2);
	}

	/**
	 * @param imageUri
	 *            the imageUri to set
	 */
	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	/**
	 * 检查拍照返回的Uri是否有效
	 */
	public boolean isValidUri(Uri imageUri) {
		// Only a null Uri is rejected.
		return null != imageUri;
	}

	/** save view type to shared preference. */
	private void saveViewType(final String albumId, final GroupType groupType) {
		// Ordinals follow GroupType's declaration order, so reordering the enum changes what
		// stored values mean.
		final int oridinal = groupType.ordinal();
		final SharedPreferences pref = getSharedPreferences(
				getClass().getSimpleName(), Context.MODE_PRIVATE);
		// A preferences file named after the class, with one key per album id; commit writes
		// synchronously.
		pref.edit().putInt(albumId, oridinal).commit();
	}

	private void removeViewType(final String albumId) {
		final SharedPreferences pref = getSharedPreferences(
				getClass().getSimpleName(), Context.MODE_PRIVATE);
		pref.edit().remove(albumId).commit();
	}

	/** read default view type. */
	private GroupType loadViewType(final String albumId,
			GroupType defaultViewType) {
		final int ordinal = defaultViewType.ordinal();
		final SharedPreferences pref = getSharedPreferences(
				getClass().getSimpleName(), Context.MODE_PRIVATE);
		// An out-of-range stored ordinal falls back to the default; example: a stored 9 with fewer
		// enum values returns the given default.
		int orid = pref.getInt(albumId, ordinal);
		if (orid >= GroupType.values().length) {
			orid = ordinal;
		}
		return GroupType.values()[orid];
	}

	@Override
	public void onDataChanged() {
		// No items shows the empty view when online and the network-error view when offline.
		if (timelineAdapter.getGrouper().countAll() == 0) {
			if (CommonUtils.isNetworkAvailable(this)) {
				setLoadState(LOAD_STATE_EMPTY);
			} else {
				setLoadState(LOAD_STATE_NET_ERROR);
			}
		} else {
			setLoadState(LOAD_STATE_SUCCESS);
		}
		// The counts feed the two titles dispatched below, which handleEvent routes to
		// selectChange and updateSelectTitle.
		int checkedCount = timelineAdapter.getGrouper().countByType(2);
		int totalCount = timelineAdapter.getGrouper().countByType(1);
		globalManager.getNodeManager().dispatch(
				281804803,
				new Object[] { 
					checkedCount == 0 ? getString(R.string.album_select_nums_no)
							: getString(R.string.cloud_file_browser_nums,checkedCount)
				});
		// The select-all label shows while some items are unchecked, the other label once every
		// item is checked.
		globalManager.getNodeManager().dispatch(
				281804805,
				new Object[] { 
					totalCount != checkedCount ? getString(R.string.all_select)
							: getString(R.string.all_no_select) });
		if (!bigMode) {
			// In timeline mode the style group shows only when not selecting (or in the picker),
			// switching is allowed and onCreate has finished.
			toggleStyleGroup((isChooser || !isSelecting()) && allowSwitchAlbum && ready);
		} else {
			toggleStyleGroup(false);
		}
	}

	public void setLoadState(int loadState) {
		// While loading is paused and the animation runs, only SUCCESS may replace the spinner.
		if (pausedLoading) {
			if (loadingAnimation.isRunning()) {
				if (loadState != LOAD_STATE_SUCCESS) {
					return;
				}
			}
		}
		// Each state starts from every state view hidden, then shows one.
		if (loadingAnimation != null && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
		CommonUtils.setVisibilityIfChanged(
				progressLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(
				netErrorLayout, View.GONE);
		CommonUtils.setVisibilityIfChanged(
				emptyLayout, View.GONE);

		CommonUtils.setVisibilityIfChanged(emptyText,
				View.GONE);

		CommonUtils.setVisibilityIfChanged(
				expandableRefreshView, View.GONE);
		switch (loadState) {
		// Success reveals the timeline only outside feed mode.
		case LOAD_STATE_SUCCESS: {
			if (!bigMode) {
				CommonUtils.setVisibilityIfChanged(
						expandableRefreshView, View.VISIBLE);
			}
			break;
		}
		case LOAD_STATE_LOADING: {
			CommonUtils.setVisibilityIfChanged(progressLayout,
					View.VISIBLE);
			if (loadingAnimation != null && !loadingAnimation.isRunning()) {
				loadingAnimation.start();
			}
			break;
		}
		case LOAD_STATE_EMPTY: {
			// The picker shows plain text, browsing shows the full empty layout, and nothing
			// appears while loading is paused.
			if (!pausedLoading) {
				if (Intent.ACTION_CHOOSER.equals(action)) {
					CommonUtils.setVisibilityIfChanged(emptyText,
							View.VISIBLE);
				} else {
					CommonUtils.setVisibilityIfChanged(
							emptyLayout, View.VISIBLE);
				}
			}
			break;
		}
		case LOAD_STATE_NET_ERROR: {
			if (!pausedLoading) {
				CommonUtils.setVisibilityIfChanged(
						netErrorLayout, View.VISIBLE);
			}
			break;
		}
		}

	}

	@Override
	public void onGroupClicked(GroupType groupType, long timeBegin,
			long timeEnd, long timeStamp, int position) {
		// Year groups drop the end and day values, month groups drop the day; the values go out as
		// strings with a count of 500.
		if (timelineAdapter.getViewMode() == GroupType.YEAR) {
			timeEnd = 0;
			timeStamp = 0;
		} else if (timelineAdapter.getViewMode() == GroupType.MONTH) {
			timeStamp = 0;
		}
		GlobalManager.getInstance().getAlbumManager().loadTimelineSection(
				new AlbumLoadCallback(this, true), 
						albumInfo, groupType, "" + timeBegin, "" + timeEnd,
						"" + timeStamp, position, 500,
						GroupType.List == groupType, Boolean.valueOf(true));
	}

	/**
	 * hide or show category group.
	 */
	public void toggleStyleGroup(boolean show) {
		final View view = findViewById(R.id.album_style_group);
		// The picker hides the category group and the choose button after setting its text to the
		// album name; browsing shows the category group instead.
		if (Intent.ACTION_CHOOSER.equals(action)) {			
			findViewById(R.id.album_category_gorup).setVisibility(View.GONE);
			Button btnChoosAlbum = (Button) findViewById(R.id.album_btn_choose_album);
			btnChoosAlbum.setText("" + albumInfo.name);
			btnChoosAlbum.setVisibility(View.GONE);
		} else {
			findViewById(R.id.album_btn_choose_album).setVisibility(View.GONE);
			findViewById(R.id.album_category_gorup).setVisibility(View.VISIBLE);
		}
		final StyleGroupAnimListener animListener = new StyleGroupAnimListener(
				this, view, show);
		// Animates only when the visibility really changes, judged by isShown.
		if (show) {
			if (!view.isShown()) {
				CommonUtils.showAnimated(view, animListener);
			}
		} else {
			if (view.isShown()) {
				CommonUtils.hideAnimated(view, animListener);
			}
		}
	}

	/**
	 * load next page.
	 * 
	 * @param mode
	 */
	private void loadNextPage(int mode) {
		// Marks a page load in progress, then asks for PAGE_COUNT photos with comments for the
		// given mode.
		loadingPage = true;
		globalManager.getAlbumManager().loadPhotosWithComments(
				new AlbumPageLoadCallback(this, mode),
				albumInfo, mode, PAGE_COUNT, Boolean.valueOf(true));
	}

	/** to nodes list. */
	ArrayList<FileNode> toNodes(ArrayList<PhotoDetail> photos) {
		// Keeps the order of the photos.
		ArrayList<FileNode> nodes = new ArrayList<FileNode>();
		for (PhotoDetail photo : photos) {
			nodes.add(photo.photo);
		}
		return nodes;
	}

	private void hideStyleGroup() {
		// The GONE that follows ensures the group ends hidden even when toggleStyleGroup skipped
		// it because it was not shown.
		toggleStyleGroup(false);
		CommonUtils.setVisibilityAll(View.GONE, findViewById(R.id.album_style_group));
	}

	final void showContentView() {
		// Leaves the feed: the multi-select item returns, the pinned list gives way to the
		// timeline, comments close and the style group shows.
		if (null != menuItemSelect) {
			menuItemSelect.setVisible(true);
		}
		CommonUtils.setVisibilityAll(View.GONE, pinnedRefreshView);
		CommonUtils.setVisibilityAll(View.VISIBLE, expandableRefreshView);
		exitComment();
		CommonUtils.setVisibilityAll(View.VISIBLE, findViewById(R.id.album_style_group));
		bigMode = false;
	} 

	/** fetch photo detail. */
	void fetchNode(FileNode node,int groupPosition) {
		//avoid invoking again and again.
		nodeLoading = true;
		// nodeLoading and pendingNid are set before the request; RemoveItemCallback is given
		// groupPosition.
		pendingNid = node.nid;
		globalManager.getAlbumManager().loadPhotoComments(
				new RemoveItemCallback(this, groupPosition),
				albumInfo, node);
	}
 
	@Override
	public void onGroupCheckAll(int groupPosition) {
		// When the adapter reports more photos for the group and it is not fully selected, the
		// whole section is loaded first and ReplaceItemsCallback receives it.
		boolean hasMorePhotos = timelineAdapter.hasMorePhotos(groupPosition);
		DateGroup group = timelineAdapter.getGrouper().getGroup(groupPosition);
		boolean isAllSelected = group.isAllSelected();
		if (hasMorePhotos && !isAllSelected) { 
			long timeStamp = group.getTimestamp();
			long timeBegin = timelineAdapter.getGrouper().getYear(timeStamp);
			long timeEnd = timelineAdapter.getGrouper().getMonth(timeStamp);
			long date = timelineAdapter.getGrouper().getDay(timeStamp);
			// Year groups zero the end and day, month groups zero the day, as in onGroupClicked.
			if (timelineAdapter.getViewMode() == GroupType.YEAR) {
				date = 0;
				timeEnd = 0;
			} else if (timelineAdapter.getViewMode() == GroupType.MONTH) {
				date = 0;
			}
			Startable startable = GlobalManager.getInstance().getAlbumManager()
					.startTimelineSectionLoader(
							new ReplaceItemsCallback(this, groupPosition),
							albumInfo, timelineAdapter.getViewMode(),
							"" + timeBegin, "" + timeEnd, "" + date,
							Boolean.valueOf(false));
			// The progress dialog's listener can cancel the returned Startable.
			setProgressDialogVisibility(true, 
					new CancelTaskDialogListener(this, startable));
		} else {
			// Otherwise the group's selection is toggled in place.
			if (isAllSelected) {
				group.unselectAll();
			} else {
				group.selectAll();
			}
			timelineAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Feed mode loads more at the end; other modes drive the date hint and pull-to-refresh.
		if (timelineAdapter.getViewMode() == GroupType.BIG) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				// Only when idle on the last row and no page is loading.
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& !loadingPage && !loadingMore) {
					// Adds the loading footer before requesting the next page.
					pinnedListView.addFooterView(commentFooter,
							null, false); 
					// Uses the current count as mode; example: with 40 items the mode is 40, so
					// loadPage keeps its caches.
					loadPage(feedAdapter.getCount(), PAGE_COUNT);
					break;
				}
				break;
			}
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			default:
				break;
			}
		} else {
			// Dragging or flinging the List timeline shows the hint and cancels any pending hide.
			if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
					&& timeZoneText != null
					&& timelineAdapter.getViewMode() == GroupType.List && !bigMode) {
				scrollHinted = true;
				scrollHandler.removeMessages(MSG_SCROLL_HIDE);
				timeZoneText.setVisibility(View.VISIBLE); 
			} else {
				// Any other state, or any other mode, schedules the hide after 250 ms.
				scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL_HIDE, 250);
			}
			// Forwarded to the pull-to-refresh view because setOnScrollListener(this) took the
			// list's single scroll-listener slot.
			expandableRefreshView.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		if (timelineAdapter != null && timeZoneText != null) {
			// The hint text follows the first visible row only after a drag has set scrollHinted.
			if (timelineAdapter.getViewMode() == GroupType.List
					&& scrollHinted && !bigMode) {
				List<FileNode> childItems;
				// Reads the first child of group 0 at firstVisibleItem; its createTime is in
				// seconds and is multiplied by 1000L for Date.
				childItems = timelineAdapter.getChildItems(0, firstVisibleItem);
				FileNode firstNode = childItems.get(0);
				String date = dateFormat.format(new Date(
						firstNode.createTime * 1000L));
				timeZoneText.setText(date);
			}
		}
		// pass to pull-refresh-header.
		expandableRefreshView.onScroll(view, firstVisibleItem,
				visibleItemCount, totalItemCount);
	}

}
