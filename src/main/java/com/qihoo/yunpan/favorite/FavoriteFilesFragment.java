/*
 * Shows the user's favorite files from a Cursor in a pull-to-refresh list and lets the user open,
 * play, download, share or delete them. Taps on a row open the file or start audio playback. A
 * selection mode shows a bottom toolbar whose items call back into actionPerformed. Node and
 * download managers also call actionPerformed with numeric action ids, which update rows or the
 * mode. Views are built once in the first onCreateView and reused afterwards, so setContainer and
 * setEmptyIconRes must be called before that first call, and showCursor only after it. showState
 * switches between the progress, empty, error and list layouts.
 */
package com.qihoo.yunpan.favorite;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.beans.FavoriteNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.NodeCursorReader;
import com.qihoo.yunpan.core.listview.ListViewHelper;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialogs.DownloadDialogFragment;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;
import com.qihoo.yunpan.phone.widget.BottomMenuItem;
import com.qihoo.yunpan.phone.widget.BottomToolBar;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFilesFragment extends MainFragmentBase implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		ActionListener, FavoriteActionListener {
	/**
	 * Plain browsing mode; currentMode starts here, so the first setMode(MODE_LIST) call returns
	 * at once.
	 */
	private static final int MODE_LIST = 0;
	/**
	 * Mode with checkable rows and the bottom download/share/delete toolbar.
	 */
	private static final int MODE_SELECTION = 1;
	protected int currentMode = MODE_LIST;
	GlobalManager cloudManager;

	private ViewGroup contentView;

	private int emptyIconRes;

	private TextView errorMessageView;
	private LinearLayout netErrorLayout;
	private LinearLayout emptyLayout;
	private LinearLayout progressLayout;
	private AnimationDrawable loadingAnimation;

	PullToRefreshListView listView;
	private ListView listViewInner;

	FavoriteFileAdapter adapter;
	private Cursor cursor;
	MultiMenu bottomMenu;
	private Button shareButton;
	private Button downloadButton;
	private Button deleteButton;
	private LinearLayout footerView;
	private View footerCache;
	TextView fileCountView;
	private NodeDownloadStatusHolder downloadStatusHolder;
	private ShareFileAction shareTask;

	
	/**
	 * Parent that receives the bottom menu; it must be set through setContainer before the first
	 * onCreateView, which calls addView on it.
	 */
	private ViewGroup container;

	/**
	 * The listener classes below get this fragment, so they can reach its package-private fields
	 * and methods.
	 */
	private final View.OnClickListener itemActionListener = new FavoriteFilesOpenItemListener(this);

	final View.OnClickListener selectionClickListener = new FavoriteFilesCheckListener(this);

	private final AdapterView.OnItemLongClickListener itemLongClickListener = new FavoriteFilesItemLongClickListener(this);

	private final EmptyNodeListCallback deleteTaskListener = new FavoriteFilesDeleteListener(this);

	private final EmptyNodeListCallback downloadTaskListener = new FavoriteFilesDownloadListener(this);

	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new FavoriteFilesRefreshListener(this);

	private SimpleTaskCallback dataChangeListener = new FavoriteFilesDataChangeListener(this);
	private int pendingMode;
	int pendingCount;

	public void setPendingMode(int mode) {
		this.pendingMode = mode;
	}
	
	
	public void setContainer(RelativeLayout layout){
		this.container = layout;
	}
	
	/**
	 * Read only in the first onCreateView, so a value set later does not reach the empty-state
	 * image.
	 */
	public void setEmptyIconRes(int iconRes) {
		this.emptyIconRes = iconRes;
	}
	
	public void setPendingCount(int count) {
		this.pendingCount = count;
	}

	
	DialogInterface.OnClickListener dialogClickListener = new FavoriteFilesDialogDismissListener(this);
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		cloudManager = GlobalManager.getInstance();
		// These listeners are removed in onDestroyView only when the manager is not shut down.
		cloudManager.getNodeManager().addListener(this);
		cloudManager.getDownloadManager().addListener(this);

		// Built from the download job queue and session; onItemClick asks it for a file's local
		// status before opening anything.
		downloadStatusHolder = new NodeDownloadStatusHolder(
				cloudManager.getDownloadManager().jobQueue,
				cloudManager.getSession());
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (!cloudManager.isShutdown()) {
			cloudManager.getNodeManager().removeListener(this);
			cloudManager.getDownloadManager().removeListener(this);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		CommonUtils.closeCursor(cursor);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// contentView outlives the fragment's view, so it is taken out of its old parent before
		// being returned again; otherwise it would still have a parent and could not be added to
		// the new one.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			// All of the wiring below runs only once, when the view is first inflated.
			contentView = (ViewGroup) inflater.inflate(
					R.layout.files_from_browser_fragment, container, false);
			listView = (PullToRefreshListView) contentView
					.findViewById(R.id.lv_uploadlist);
			listViewInner = listView.getRefreshableView();
			listViewInner.setOnItemClickListener(this);
			listViewInner.setOnItemLongClickListener(itemLongClickListener);
			// adapter is usually still null here; showCursor creates it later and sets it on the
			// inner list.
			ListViewHelper.setAdapterCompat(listViewInner, adapter);

			// Inflated without a parent; showState attaches it as a list footer when the list
			// state is shown.
			footerView = (LinearLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.favorite_file_footer, null);
			fileCountView = (TextView) footerView
					.findViewById(R.id.file_count_textview);
			listView.setOnScrollListener(this);
			listView.setOnRefreshListener(refreshListener);
			loadingAnimation = (AnimationDrawable) ((ImageView) contentView
					.findViewById(R.id.progressBarLoading)).getBackground();
			progressLayout = (LinearLayout) contentView
					.findViewById(R.id.progressLayout);
			
			// The menu is added to the outside container, not to contentView, and stays hidden
			// until setMode makes it visible.
			bottomMenu = new MultiMenu(getActivity());
			this.container.addView(bottomMenu);
			bottomMenu.setVisibility(View.GONE);

			errorMessageView = (TextView) contentView.findViewById(R.id.errorMessage);
			contentView.findViewById(R.id.btnRetry).setOnClickListener(
					new FavoriteFilesRetryListener(this));
			netErrorLayout = (LinearLayout) contentView.findViewById(R.id.netLayout);

			emptyLayout = (LinearLayout) contentView.findViewById(R.id.emptyLayout);
			ImageView emptyFileImageView = (ImageView)emptyLayout.findViewById(R.id.no_file_upload_img);
			emptyFileImageView.setBackgroundResource(this.emptyIconRes);
			// Starts in the progress state; the setMode(MODE_LIST) inside showState is a no-op
			// because the mode is already MODE_LIST.
			showState(FavoriteFilesState.Progress);
		}

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		checkAccountReady();
	}

	/**
	 * The first cursor creates the adapter with the selection and open listeners; later cursors
	 * are handed to the existing adapter with changeCursor. listViewInner must already exist, so
	 * this needs onCreateView to have run.
	 */
	public void showCursor(final Cursor cursor) {
		if (adapter == null) {
			adapter = new FavoriteFileAdapter(cursor, getActivity(),
					cloudManager, selectionClickListener, itemActionListener);
			listViewInner.setAdapter(adapter);
		} else {
			adapter.changeCursor(cursor);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The inner list has one row before the adapter's first item, so list position 1 is
		// adapter item 0.
		Cursor c = (Cursor) adapter.getItem(i - 1);

		// In selection mode a tap toggles the row's check mark instead of opening the file.
		if (adapter.isSelectionMode()) {
			selectionClickListener.onClick(view);
			return;
		}

		final List<FileNode> path = new ArrayList<FileNode>();
		// The tapped row is read as a FavoriteNode, and its one-element path gives the path used
		// for the local status lookup.
		final FileNode file = NodeCursorReader.readNode(c, new FavoriteNode(), true);
		path.add(file);

		final String filePath = PathResolver.buildPath(path);
		final int localStatus = downloadStatusHolder.getLocalStatus(file, filePath);

		// Status 0 or 1 from the holder stops here; only other statuses go on to play or open the
		// file.
		if (localStatus == 0 || localStatus == 1) {
			return;
		}
		if (FileUtils.isInExtensionList(FileUtils.AUDIO_EXTENSIONS,
				FileUtils.getFileExtension(file.name))) {
			final List<FileNode> playlist = new ArrayList<FileNode>();
			// Moving to -1 makes the first moveToNext land on row 0, so the scan covers every row
			// of c. Column 1 is read as the name for the extension test. For rows a.mp3, b.txt,
			// c.mp3, tapping c.mp3 gives the playlist [a.mp3, c.mp3].
			c.moveToPosition(-1);
			for (; c.moveToNext();) {
				final String cname = c.getString(1);
				if (FileUtils.isInExtensionList(FileUtils.AUDIO_EXTENSIONS,
						FileUtils.getFileExtension(cname))) {
					playlist.add(NodeCursorReader.readNode(c, new FileNode(), true));
				}
			}
			FileUtils.playMusic(getActivity(), file, playlist, false);
		} else {
			FileUtils.downloadAndOpen(file, getActivity());
		}
	}

	public void refreshDelayed() {
		// Posts the refresh on the list's handler after 1000 ms, so listView must already exist.
		listView.postDelayed(new FavoriteFilesDelayedRefresh(this), 1000);
	}

	public void checkAccountReady() {
		if (cloudManager != null) {
		}
	}

	/**
	 * obj must be null or an ApiException; any other type fails the cast. A non-zero server error
	 * code is turned into text by the table schema, keyed by the code as a string, with the
	 * server's message passed along. An exception without one shows the network-disabled text, and
	 * a null obj keeps whatever text was there before. The NetError state is shown in every case.
	 */
	void showNetworkError(Object obj) {
		if (obj != null) {
			ApiException exception = (ApiException) obj;
			if (exception != null && exception.response != null
					&& exception.response.errorCode != 0) {
					final String errorMessage = cloudManager.getTableSchema()
							.getErrorMessage(String.valueOf(exception.response.errorCode),
									exception.response.errorMessage);
					errorMessageView.setText(errorMessage);
			} else {
				errorMessageView.setText(R.string.network_disabled);
			}
		}
		showState(FavoriteFilesState.NetError);
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public Object actionPerformed(int actionId, Object... params) {
		// With no adapter there is no selection to leave, so 65929217 is reported as not handled.
		if (adapter == null && actionId == 65929217) {
			return ActionResult.NOT_HANDLED;
		}
		// Download events before showCursor created the adapter have no rows to update.
		if (adapter == null && (actionId == 131072001 || actionId == 131072002 || actionId == 131072003
				|| actionId == 131072011 || actionId == 131072014)) {
			return Boolean.TRUE;
		}

		switch (actionId) {

		case 65929217:
			// NOT_HANDLED only when both the fragment and the adapter are in list mode; otherwise
			// the fragment returns to list mode and reports TRUE.
			if (currentMode == MODE_LIST && !adapter.isSelectionMode()) {
				return ActionResult.NOT_HANDLED;
			}
			setMode(MODE_LIST);
			return Boolean.TRUE;

		case 406323221:
			setMode(MODE_SELECTION);
			break;

		case 406323216:

			// Works as a toggle: with 5 of 5 rows selected it clears the selection, and with 3 of
			// 5 it selects all.
			if (adapter.getSelectedCount() == adapter.getCount()) {
				adapter.clearSelection();
			} else {
				adapter.selectAll();
			}
			updateSelectionUi();
			break;

		case 65994753:
			// Ends the pull-to-refresh animation even when no adapter exists yet.
			listView.onRefreshComplete();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;

		case 131072003:
			// With a TransferJob, the adapter drops its transfer entry for job.nid, and then this
			// method is called again with 406323205.
			if (params != null && params.length > 0 && params[0] instanceof TransferJob) {
				TransferJob job = (TransferJob) params[0];
				adapter.removeTransfer(job.nid);
				adapter.notifyDataSetChanged();
				actionPerformed(406323205);
				return Boolean.TRUE;
			}
			// without a transfer job, handled like the next case
		case 131072001:
			adapter.notifyDataSetChanged();
			actionPerformed(406323205);
			return Boolean.TRUE;

		case 131072002: {
			// Stores the job in the adapter so that row can show the transfer's progress.
			if (params.length != 0 && params[0] instanceof TransferJob) {
				final TransferJob progress = (TransferJob) params[0];
				adapter.putTransfer(progress);
				adapter.notifyDataSetChanged();
			}
			return Boolean.TRUE;
		}

		case 131072009: {
			// params[0] must be a Boolean, because it is cast and unboxed; the toast shows only
			// when it is true.
			if (params != null && params.length > 0 && (Boolean) params[0]) {
				CommonUtils.showToastRes(getActivity(),
						R.string.all_job_downloaded);
			}
			return Boolean.TRUE;
		}

		case 131072011:
			adapter.notifyDataSetChanged();
			return Boolean.TRUE;
			
		case 131072014:
			adapter.notifyDataSetChanged();
			return Boolean.TRUE;

		case 131072012:
			if (params != null && params.length > 0 && (Boolean) params[0]) {
				CommonUtils.showToastRes(getActivity(),
						R.string.all_job_downloaded);
			}
			return Boolean.TRUE;

		// The ids 406323210, 406323212 and 406323211 are the ones set on the toolbar items in
		// createBottomToolBar. With nothing selected, each shows a toast and does nothing more.
		case 406323210: {
			if (adapter.getSelectedCount() == 0) {
				CommonUtils.showToastRes(getActivity(),
						R.string.cloud_file_download_nums_no);
				break;
			}


			DownloadDialogFragment task = new DownloadDialogFragment(
					getActivity(), adapter.getSelectedFiles(),
					downloadTaskListener, -1);
			task.start();
			break;
		}
		case 406323212: {
			if (adapter.getSelectedCount() == 0) {
				CommonUtils.showToastRes(getActivity(),
						R.string.cloud_file_share_nums_no);
				break;
			}

			// Share reuses downloadTaskListener as its callback.
			shareTask = new ShareFileAction(getActivity(),
					adapter.getSelectedFiles(), downloadTaskListener);
			shareTask.start();
			break;
		}
		case 406323211: {
			if (adapter.getSelectedCount() == 0) {
				CommonUtils.showToastRes(getActivity(),
						R.string.cloud_file_del_nums_no);
				break;
			}

			final DeleteTask deleteTask = new DeleteTask(getActivity(),
					adapter.getSelectedFiles(), deleteTaskListener, -1);
			deleteTask.start();
			break;
		}

		case 406323215:
			setMode(MODE_LIST);
			break;

		default:
			break;
		}
		// Mode, toolbar and unknown ids all end here and return null rather than TRUE.
		return null;
	}

	/**
	 * Calling it with the current mode does nothing. bottomMenu must exist, so it cannot run
	 * before onCreateView. If the adapter is still null, only the mode field and the menu's
	 * visibility change.
	 */
	final void setMode(int mode) {
		if (this.currentMode == mode) {
			return;
		}
		this.currentMode = mode;
		bottomMenu.setVisibility(View.VISIBLE);

		if (this.currentMode == MODE_LIST) {
			if (adapter != null) {
				// Hides the toolbar with an animation and drops the selection, so the next
				// selection mode starts empty.
				bottomMenu.hideBottomBar(new FavoriteFilesAnimHideListener(this));
				adapter.setSelectionMode(false);
				adapter.clearSelection();
			}
		} else if (this.currentMode == MODE_SELECTION) {

			if (adapter != null) {
				adapter.setSelectionMode(true);
				// Dispatches 281804801, then 281804803 with the no-selection count text, through
				// the node manager.
				cloudManager.getNodeManager().dispatch(
						281804801);
				cloudManager.getNodeManager().dispatch(
						281804803,
						getString(R.string.cloud_file_browser_nums_no));
				// The toolbar is built on first entry to selection mode and reused after that.
				if (bottomMenu.getBottomBar() == null) {
					bottomMenu.setBottomBar(createBottomToolBar());
				}
				bottomMenu.showBottomBar(null);
			}
		}
	}

	/**
	 * Builds the three toolbar items, each carrying an action id. Because this fragment is the
	 * bar's listener, a tap comes back to actionPerformed with that id.
	 */
	private BottomToolBar createBottomToolBar() {
		BottomToolBar bottomBar = new BottomToolBar(getActivity());
		List<BottomMenuItem> items = new ArrayList<BottomMenuItem>();
		items.add(new BottomMenuItem(getString(R.string.download), getResources().getDrawable(
				R.drawable.ic_bottom_menu_download), 406323210));
		items.add(new BottomMenuItem(getString(R.string.share), getResources().getDrawable(
				R.drawable.ic_bottom_menu_share), 406323212));
		items.add(new BottomMenuItem(getString(R.string.delete), getResources().getDrawable(
				R.drawable.ic_bottom_menu_del), 406323211));
		bottomBar.setItems(items);
		bottomBar.setActionListener(this);
		return bottomBar;
	}

	/**
	 * Sends the count text through the node manager and enables or disables the buttons. It then
	 * sends the select-all label: with 5 of 5 rows selected it sends all_no_select, and with 3 of
	 * 5 it sends all_select.
	 */
	final void updateSelectionUi() {
		final int count = adapter.getSelectedCount();

		if (count == 0) {
			cloudManager.getNodeManager().dispatch(
					281804803,
					getString(R.string.cloud_file_browser_nums_no, count));
			updateButton(shareButton, false, R.string.share,
					R.string.send_to_friend);
			updateButton(deleteButton, false, R.string.delete_none,
					R.string.delete_with_num);
			updateButton(downloadButton, false, R.string.down_to_phone_none,
					R.string.down_to_phone);

		} else {
			cloudManager.getNodeManager().dispatch(
					281804803,
					getString(R.string.cloud_file_browser_nums, count));
			updateButton(shareButton, true, R.string.share,
					R.string.send_to_friend);
			updateButton(deleteButton, true, R.string.delete_none,
					R.string.delete_with_num);
			updateButton(downloadButton, true, R.string.down_to_phone_none,
					R.string.down_to_phone);
		}

		if (count == adapter.getCount()) {
			cloudManager.getNodeManager().dispatch(
					281804805,
					getString(R.string.all_no_select));
		} else {
			cloudManager.getNodeManager().dispatch(
					281804805,
					getString(R.string.all_select));
		}
	}

	/**
	 * Null buttons are skipped. An enabled button's text is formatted with the adapter's current
	 * selected count, and a disabled one shows the plain text.
	 */
	private void updateButton(Button button, boolean enableState,
			int disableTextRes, int enableTextRes) {
		if (button != null) {
			button.setEnabled(enableState);
			if (enableState) {
				button.setText(getString(enableTextRes,
						adapter.getSelectedCount()));
			} else {
				button.setText(getString(disableTextRes));
			}
		}
	}

	/**
	 * Every layout is hidden first, so only the views for the requested state end up visible.
	 */
	void showState(FavoriteFilesState state) {
		listViewInner.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		CommonUtils.setVisibilityIfChanged(netErrorLayout, View.GONE);

		if (state == FavoriteFilesState.List) {
			listViewInner.setVisibility(View.VISIBLE);
			// The footer added before is removed before it is added again, so the list never holds
			// it twice. It is added as not selectable.
			listViewInner.removeFooterView(footerCache);
			listViewInner.addFooterView(footerView, null, false);
			footerCache = footerView;
			footerView.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
			footerView.setVisibility(View.VISIBLE);

		} else if (state == FavoriteFilesState.Progress) {
			setMode(MODE_LIST);
			progressLayout.setVisibility(View.VISIBLE);
			if (loadingAnimation != null && !loadingAnimation.isRunning()) {
				loadingAnimation.start();
			}
		} else if (state == FavoriteFilesState.Empty) {
			setMode(MODE_LIST);
			// The empty state keeps the list visible as well, so pull-to-refresh stays reachable.
			CommonUtils.setVisibilityIfChanged(listViewInner, View.VISIBLE);
			CommonUtils.setVisibilityIfChanged(emptyLayout, View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		} else if (state == FavoriteFilesState.NetError) {
			CommonUtils.setVisibilityIfChanged(netErrorLayout, View.VISIBLE);
			if (loadingAnimation != null && loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		}
		// This runs after every branch, so with no adapter, or zero rows, the footer stays hidden
		// even in the List state.
		footerView.setVisibility(adapter == null || adapter.getCount() <= 0 ? View.GONE
				: View.VISIBLE);
	}

	@Override
	public boolean onTabSwitched() {
		// Leaves selection mode when the tab changes, and returns false.
		setMode(MODE_LIST);
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onDetach2() {
		// setMode starts the hide animation only when it changes the mode; the check below fades
		// out a toolbar that is still visible after that.
		setMode(MODE_LIST);
		final View bottomBar = bottomMenu.getBottomBar();
		if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
			bottomMenu.hideBottomBar(new FavoriteFilesFadeOutListener(
					this));
		}
	}

	@Override
	public void onAttach2() {
	}
}
