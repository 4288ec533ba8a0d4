/*
 * Photo timeline screen built on a pull-to-refresh pinned-header list. It registers with the
 * global managers as a listener and drives a FileListLoader, whose onLoaded and onError callbacks
 * fill an AlbumTimelineAdapter and set the loading state. Manager events arriving in
 * actionPerformed become adapter edits or reloads. Selection is tied to action mode: a long press
 * or a section check turns it on, the separate select toolbar shows while it is on, and turning it
 * off clears the adapter's selection. The batch operations each read the adapter's selected photos
 * and show a toast when there are none. onCreate must run before createContentView, because
 * initViews starts the first reload through fileListLoader.
 */
package com.qihoo.yunpan.album.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedListView;
import com.fenredex.api.yunpan.gallery.GalleryActivity;
import com.qihoo.yunpan.album.timeline.AlbumTimelineAdapter;
import com.qihoo.yunpan.album.timeline.DateGranularity;
import com.qihoo.yunpan.album.timeline.SelectionListener;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.ScrollableTabActivity;
import com.qihoo.yunpan.phone.fragment.FileCategoryHelper;
import com.qihoo.yunpan.phone.fragment.FileListCallback;
import com.qihoo.yunpan.phone.fragment.FileListFragmentBase;
import com.qihoo.yunpan.phone.fragment.FileListLoader;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialogs.DownloadDialogFragment;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeMoveOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;
import com.qihoo.yunpan.phone.widget.FileToolBar;
import com.qihoo.yunpan.phone.widget.OnIndexClickListener;
import com.qihoo.yunpan.phone.widget.listview.PinnedHeaderListView;
import com.qihoo.yunpan.safebox.biz.NodeMove2SafeBoxOperation;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoTimeLineFragment extends FileListFragmentBase implements SelectionListener, FileListCallback {

	public static final int REQUEST_CODE_DETAIL = 21;
	public static final int MODE_NORMAL = 0;
	public static final int MODE_SELECT = 2;

	public PullToRefreshPinnedListView pullToRefreshList;

	protected PinnedHeaderListView listView;

	private TextView fileCountView;

	protected GlobalManager dataManager;

	public AlbumTimelineAdapter adapter;

	public FileListLoader fileListLoader;

	/**
	 * Cleared at the end of onLoaded and onError; the timeline load-more listener checks and sets
	 * it so that only one page request is in flight at a time.
	 */
	protected boolean loading = false;

	/**
	 * One instance is shared: initViews wires both the main toolbar and the selection toolbar to
	 * this same listener.
	 */
	protected OnIndexClickListener fileActionListener = new PhotoTimeLineMenuListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Five manager sources are registered here, and onDestroy removes the same five, so a
		// source added here must also be removed there.
		dataManager = GlobalManager.getInstance();
		dataManager.getUploadDisk().addListener(this);
		dataManager.getDownloadManager().addListener(this);
		dataManager.getNodeManager().addListener(this);
		dataManager.getAlbumManager().addListener(this);
		dataManager.getCacheConfig().addListener(this);
		// The loader has to exist before initViews runs, because setupAdapter calls setGrouping,
		// which reloads through this loader.
		fileListLoader = new FileListLoader(getActivity());
		fileListLoader.setCallback(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering is skipped when no manager was obtained or the global manager has already
		// shut down.
		if (dataManager != null && !dataManager.isShutdown()) {
			dataManager.getDownloadManager().removeListener(this);
			dataManager.getUploadDisk().removeListener(this);
			dataManager.getNodeManager().removeListener(this);
			dataManager.getAlbumManager().removeListener(this);
			dataManager.getCacheConfig().removeListener(this);
		}
	}

	protected FileToolBar toolBar, selectToolBar;

	@Override
	public ListView getListView() {
		return listView;
	}
	
	/**
	 * Completion callback handed to DeleteTask by deleteSelected.
	 */
	final EmptyNodeListCallback multiActionListener = new PhotoTimeLineLoadCallback(this);

	@SuppressLint("InflateParams")
	protected void initViews(View view) {
		pullToRefreshList = (PullToRefreshPinnedListView) view.findViewById(R.id.list);
		// Reaching the last item and pulling down are the two triggers for paging and full
		// reloads.
		pullToRefreshList.setOnLastItemVisibleListener(new PhotoTimeLineLoadMoreListener(this));
		pullToRefreshList.setOnRefreshListener(new PhotoTimeLineRefreshListener(this));

		listView = pullToRefreshList.getRefreshableView();
		listView.setPinHeaders(false);
		ScrollableTabActivity.attachHeader(this, listView);
		// 设置footer
		LayoutInflater inflater = getLayoutInflater(getArguments());
		ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.album_node_list_footer, null, false);
		fileCountView = (TextView) footer.findViewById(R.id.file_count_textview);
		footer.findViewById(R.id.file_count_blank).setVisibility(View.GONE);
		listView.addFooterView(footer, null, false);

		// setupAdapter also starts the first reload through setGrouping, after the footer and
		// fileCountView are in place.
		setupAdapter();

		toolBar = (FileToolBar) view.findViewById(R.id.toolbar);
		toolBar.setItems(79);
		toolBar.setFileActionListener(fileActionListener);
		// 选择状态条
		selectToolBar = new FileToolBar(getActivity());
		selectToolBar.setupAsSelectBar();
		selectToolBar.setItems(110);
		selectToolBar.setFileActionListener(fileActionListener);
		selectToolBar.setSelectMode(true);
		selectToolBar.setMultiActionListener(new PhotoTimeLineSelectionListener(this));
	}

	/**
	 * Overridable hook: the GL subclass replaces it and starts its first load from its own
	 * initViews instead.
	 */
	protected void setupAdapter() {
		adapter = new AlbumTimelineAdapter();
		adapter.setSelectionListener(this);
		listView.setAdapter(adapter);
		setGrouping(DateGranularity.DAY);
	}

	/**
	 * Changing granularity first leaves action mode, which clears any selection, then regroups the
	 * adapter and reloads from the start. The null check covers a call made before any adapter is
	 * assigned.
	 */
	public void setGrouping(DateGranularity grouping) {
		setInActionMode(false);
		if (adapter != null) {
			adapter.setMode(grouping);
		}
		fileListLoader.reload();
	}
	
	/**
	 * An empty selection only shows a toast. Otherwise DeleteTask runs with multiActionListener as
	 * its callback, and action mode is left as it is here.
	 */
	void deleteSelected() {
		List<FileNode> nodes = getSelectedNodes();
		if (nodes.isEmpty()) {
			CommonUtils.showToastRes(getActivity(), R.string.album_select_del_photo);
		} else {
			new DeleteTask(getActivity(), nodes, multiActionListener, -1).start();
		}
	}

	/**
	 * Unlike delete, share and the two moves, saving leaves action mode as soon as the download
	 * dialog has been started.
	 */
	final void saveSelected() {
		List<FileNode> nodes = getSelectedNodes();
		if(nodes.size() < 1) {
			CommonUtils.showToastRes(getActivity(), R.string.album_select_save_photo);
		} else {
			new DownloadDialogFragment(getActivity(), nodes).start();
			setInActionMode(false);
		}
	}

	void shareSelected() {
		List<FileNode> nodes = getSelectedNodes();
		if(nodes.size() < 1) {
			CommonUtils.showToastRes(getActivity(), R.string.cloud_file_share_nums_no);
		} else {
			// Each share gets a fresh callback bound to this fragment.
			PhotoTimeLineSilentLoadCallback callback = new PhotoTimeLineSilentLoadCallback(this);
			new ShareFileAction(getActivity(), nodes, callback).start();
		}
	}

	void moveSelectedToSafeBox() {
		List<FileNode> nodes = getSelectedNodes();
		if(nodes.size() < 1) {
			CommonUtils.showToastRes(getActivity(), R.string.cloud_file_safebox_nums_none);
		} else {
			PhotoTimeLineSyncCallback callback = new PhotoTimeLineSyncCallback(this);
			new NodeMove2SafeBoxOperation(getActivity(), nodes, callback).start();
		}
	}

	/**
	 * The empty-selection message here comes from the toolbar's select title rather than from a
	 * string resource.
	 */
	final void backupSelected() {
		List<FileNode> nodes = getSelectedNodes();
		if(nodes.size() < 1) {
			CommonUtils.showToast(getActivity(), toolBar.getSelectTitle(32));
		} else {
			new NodeMoveOperation(getActivity(),
					1,
					nodes,
					new PhotoTimeLineSimpleCallback(this))
					.start();
		}
	}

	@Override
	public Object actionPerformed(int actionId, Object... params) {
		switch (actionId) {
		case 65798146:
		case 65798148: {
			// When present, the first param is a pair whose first element lists the removed nodes;
			// they are dropped from the adapter and the footer count is redrawn.
			if (params.length > 0) {
				Pair<ArrayList<FileNode>, Integer> arr = (Pair<ArrayList<FileNode>, Integer>) params[0];
				if (!arr.first.isEmpty()) {
					adapter.removePhotos(arr.first);
					updateTitle();
				}
			}
			// If fewer photos than one page remain, the list is reloaded from the start. For
			// example, with a page size of 30, 29 remaining photos cause a reload and 30 do not.
			// This case runs even when no param was passed.
			if (adapter.getPhotoCount() < fileListLoader.getPageSize())
				fileListLoader.reload(); // 刷新一页
			return true;
		}
		case 65798147:
		case 65798149: {
			fileListLoader.reload();
			return true;
		}
		case 131072012: {
			if(params != null && params.length > 0) {
				// Only a true first param leads to a toast; false or a missing param does nothing.
				boolean successed = (Boolean) params[0];
				if(successed) {
					CommonUtils.showToastRes(this.getActivity(), R.string.all_job_downloaded);
				}
			}
			break;
		}
		case 137625612: {
			// Only an upload with error code 0 and node category 1 is used. Its node is added only
			// if no listed photo has the same nid, so a repeated event does not add the photo
			// twice.
			UploadJob job = (UploadJob) params[0];
			if (job.errorCode == 0 && job.node.fileCategory == 1) {
				boolean found = false;
				for (FileNode child : adapter.getPhotos()) {
					if (child.nid.equals(job.node.nid)) {
						found = true;
						break;
					}
				}
				if (!found) {
					adapter.addPhoto(job.node);
				}
			}
			return true;
		}
		case 137625618: {
			fileListLoader.reload();
			return true;
		}
		}// end switch
		return ActionResult.UNHANDLED;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		View root = inflater.inflate(R.layout.album_time_line_photos, container, false);
		initViews(root);
		return root;
	}

	@Override
	public void refreshData() {
		// The loading state is set before reloading, so the state shows while the request runs.
		setLoadingState(1);
		fileListLoader.reload();
	}

	@Override
	public void onPhotoClick(FileNode item) {
		// While selecting, a tap toggles the photo instead of opening it, and the bar count is
		// refreshed.
		if (isSelecting() || isInActionMode()) {
			adapter.togglePhoto(item);
			updateSelectionBar();
		} else {
			List<FileNode> galleryNodes = adapter.getPhotos();
			// The index counts up by one per node and stops at the first photo with the same nid;
			// for example, the third photo gives 2. It stays -1 only for an empty list, in which
			// case no gallery is launched.
			int selectedIndex = -1;
			for (FileNode galleryNode : galleryNodes) {
				selectedIndex++;
				if (item.nid.equals(galleryNode.nid)) {
					break;
				}
			}
			if (selectedIndex > -1) {
				// The cast requires the adapter's photo list to be an ArrayList.
				GalleryActivity.launch(getActivity(),
						(ArrayList<FileNode>) galleryNodes,
						selectedIndex,
						"");
			}
		}
	}

	@Override
	public void onPhotoLongClick(FileNode item) {
		// Entering action mode does nothing if it is already on, so a second long press just
		// toggles another photo.
		setInActionMode(true);
		adapter.togglePhoto(item);
		updateSelectionBar();
	}

	@Override
	public boolean isSelecting() {
		return isInActionMode();
	}

	public List<FileNode> getSelectedNodes() {
		return adapter.getSelectedPhotos();
	}

	/**
	 * Returns early when the fragment is detached, because getString needs an attached fragment.
	 */
	public void updateSelectionBar() {
		if (!isAdded()) {
			return;
		}
		if (isInActionMode()) {
			int c = adapter.getSelectedCount();
			int n = adapter.getPhotoCount();
			// With 0 selected, the title is the none-selected string; otherwise the count string
			// is filled with c, for example 3.
			final String title = c == 0 ? getString(R.string.album_select_nums_no) : getString(
					R.string.cloud_file_browser_nums, c);

			// Select-all is offered only while some photos are unselected. For example, 5 of 5
			// selected disables it, and 0 of 0 does too.
			boolean selecltAll = (c == n);
			selectToolBar.setSelectedCount(c);
			selectToolBar.setTitle(title);
			selectToolBar.setCanSelectAll(!selecltAll);
		}
	}

	@Override
	public void onSectionCheck(int sectionIndex) {
		// The section is toggled before action mode is entered. Entering does not clear the
		// selection (only leaving does), so the toggle is kept.
		adapter.toggleSection(sectionIndex);
		if (!isInActionMode()) {
			setInActionMode(true);
		}
		updateSelectionBar();
	}
	
	@Override
	public boolean onTabSwitched() {
		return false;
	}

	@Override
	public void leaveSelectMode() {
		if (isInActionMode()) {
			setInActionMode(false);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back is taken first by leaving action mode, then by closing the toolbar's more menu; if
		// neither applies, it returns false.
		boolean ret = false;
		if (isInActionMode()) {
			setInActionMode(false);
			ret = true;
		} else if (toolBar != null && toolBar.isMoreMenuShowing()) {
			toolBar.hideMoreMenu();
			ret = true;
		}
		return ret;
	}

	@Override
	public void onLoaded(ArrayList<FileNode> data, boolean appended) {
		// Loader callbacks can arrive after the fragment is detached; these are dropped before any
		// view is touched.
		if (!isAdded()) {
			return;
		}
		completeRefresh();
		// An appended page is added to the current photos, while a full load replaces them.
		if (appended) {
			adapter.addPhotos(data);
		} else {
			adapter.setPhotos(data);
		}
		// Select-all is recomputed here, since newly arrived photos may be unselected.
		if (isInActionMode()) {
			if (!adapter.isAllSelected()) {
				selectToolBar.setCanSelectAll(true);
			} else {
				selectToolBar.setCanSelectAll(false);
			}
		}
		// Empty and non-empty results use different loading states; the GL subclass reads these as
		// bit flags to choose which view to show.
		if (adapter.getPhotoCount() == 0) {
			setLoadingState(10);
		} else {
			setLoadingState(8);
		}
		updateTitle();
		loading = false;
	}

	@Override
	public void onError(Object err) {
		if (!isAdded()) {
			return;
		}
		// With nothing shown, the fragment switches to the error loading state; photos already
		// shown are kept and only the footer text is emptied. Either way loading is cleared and
		// the album manager's message is toasted.
		completeRefresh();
		if (adapter.getPhotoCount() == 0) {
			setLoadingState(4);
		} else {
			setFooterText("");
		}
		loading = false;
		String errText = dataManager.getAlbumManager().getErrorMessage(err);
		CommonUtils.showToast(getActivity(), errText);
	}

	void updateTitle() {
		setFooterText(buildTitleText());
	}

	/**
	 * The photo count is followed directly by the name of category 1, with no separator.
	 */
	public String buildTitleText() {
		String temp = adapter.getPhotoCount() + "";
		temp += FileCategoryHelper.getCategoryName(getActivity(), 1);
		return temp;
	}

	@Override
	public void setInActionMode(boolean value) {
		if (inActionMode != value) {
			inActionMode = value;
			if (!inActionMode) {
				adapter.resetSelection();
				selectToolBar.hide();
			} else {
				selectToolBar.show();
			}
		}
	}

	/**
	 * Overridden in the GL subclass to write to its title label instead.
	 */
	protected void setFooterText(String text) {
		fileCountView.setText(text);
	}

	/**
	 * The GL subclass also sets the refreshing state of its pull view.
	 */
	protected void setRefreshing(boolean refreshing) {
		pullToRefreshList.setRefreshing(refreshing);
	}

	/**
	 * The GL subclass also ends the pull on its GL scroll view.
	 */
	protected void completeRefresh() {
		pullToRefreshList.onRefreshComplete();
	}

}
