/*
 * Lists the folders of one file category, loading them in pages through a FileListLoader that
 * reports back via onLoaded and onError. The category must be set before the view is built, since
 * createContentView passes it to the loader and to both toolbars. onCreate must run first as well,
 * because it creates the loader. Tapping or long-pressing items enters a selection mode that shows
 * a bottom toolbar. Toolbar actions go through listener objects back into dispatchAction,
 * renameNode and createFolder, which start delete, download, backup, copy, safe-box and rename
 * tasks on the selected nodes. The loading flag stops action-triggered refreshes from stacking
 * until a load or error callback clears it.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TagLogger;
import com.qihoo.yunpan.phone.listener.FileActionListener;
import com.qihoo.yunpan.phone.listener.FileListListener;
import com.qihoo.yunpan.phone.activity.CreateCategoryFolderActivity;
import com.qihoo.yunpan.phone.activity.FileCategoryActivity;
import com.qihoo.yunpan.phone.activity.NodeRenameActivity;
import com.qihoo.yunpan.phone.activity.ScrollableTabActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialogs.DownloadDialogFragment;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeMoveOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpan.phone.widget.BottomMenuItem;
import com.qihoo.yunpan.phone.widget.FileToolBar;
import com.qihoo.yunpan.phone.widget.OnIndexClickListener;
import com.qihoo.yunpan.safebox.biz.NodeMove2SafeBoxOperation;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class FileCategoryFolderListFragment extends FileListFragmentBase implements FileActionListener, FileListListener,
		FileListCallback {

	/**
	 * 文件钻取列表
	 */
	public PullToRefreshListView pullToRefreshListView;
	public FileListAdapter fileAdapter;
	/**
	 * Created in onCreate with this fragment as its callback, and given the category in
	 * createContentView.
	 */
	public FileListLoader categoryLoader; // 加载器

	FileToolBar topToolBar;
	FileToolBar bottomToolBar;

	private ListView listView;

	TextView countTextView;// 底部显示文件个数
    GlobalManager coreManager;
	/**
	 * 获取状态
	 */
	private NodeDownloadStatusHolder downloadStatusHolder;
	/**
	 * Set to true by the action-triggered refreshes and cleared in onLoaded and onError; refresh,
	 * refreshData and the initial load ignore it.
	 */
	CancelToken cancelToken;
	protected boolean loading = false;

	/**
	 * Category selector read by the count text, the toolbars, createFolder and the loader; 0 until
	 * setCategoryType or setCategory is called.
	 */
	int categoryType = 0;

	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	public void setCategory(int categoryType) {
		setCategoryType(categoryType);
	}

	public void setEditMode(boolean on) {
		setInActionMode(on);
	}

	public void setSelectMode(boolean on) {
		setInActionMode(on);
	}

	/**
	 * Menu listener shared by the top and bottom toolbars in createContentView.
	 */
	private OnIndexClickListener fileActionListener = new FileCategoryFolderMenuListener(this);
	/**
	 * 对话框结果回调
	 */
	final EmptyNodeListCallback selectCallback = new FileCategoryLoadCallback(this);
	DialogInterface.OnClickListener dialogClickListener = new DeleteConfirmListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.coreManager = GlobalManager.getInstance();

		this.coreManager.getNodeManager().addListener(this);
		this.coreManager.getUploadDisk().addListener(this);
		this.coreManager.getCacheConfig().addListener(this);
		// 添加下载监听
		this.coreManager.getDownloadManager().addListener(
				this,
				new int[]{131072003, 131072008, 131072009, 131072012, 131072001, 131072014, 131072002});

		// Used by renameNode to read a node's local download status.
		this.downloadStatusHolder = new NodeDownloadStatusHolder(this.coreManager.getDownloadManager().jobQueue, this.coreManager.getSession());

		categoryLoader = new FileListLoader(getActivity());
		categoryLoader.setCallback(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listeners are removed only when the core manager is still running, so once it is shut down
		// this fragment stays registered after destruction.
		if (null != coreManager && !coreManager.isShutdown()) {
			this.coreManager.getUploadDisk().removeListener(this);
			this.coreManager.getNodeManager().removeListener(this);
			this.coreManager.getDownloadManager().removeListener(this);
			this.coreManager.getCacheConfig().removeListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public Object actionPerformed(int id, Object... params) {
		Object ret = ActionResult.UNHANDLED;
		switch (id) {
		case 406323216:
			// 全选 / 取消全选
			if (fileAdapter.getItemCount() == fileAdapter.getSelectedCount()) {
				fileAdapter.clearSelection();
			} else {
				fileAdapter.selectAll();
			}
			if (isInActionMode()) {
				updateToolBar(-1);
			}
			ret = Boolean.TRUE;
			break;
		case 137625618:
			categoryLoader.refresh(false);
			TagLogger.logTempEmpty();
			ret = true;
			break;
		case 66256897:
			// Leaves selection mode, which clears the selection and hides the bottom toolbar,
			// before reloading.
			setInActionMode(false);
			if (!loading) {
				loading = true;
				categoryLoader.refresh(false);
				TagLogger.logTempEmpty();
			}
			ret = Boolean.TRUE;
			break;
		case 275251201:
			if (!loading) {
				loading = true;
				categoryLoader.refresh(false);
				TagLogger.logTempEmpty();
			}
			ret = Boolean.TRUE;
            break;
		default:
			break;
		}
		return ret;
	}

	@Override
	public boolean onTabSwitched() {
		return false;
	}

	@Override
	public void leaveSelectMode() {
		if(isInActionMode())
			setInActionMode(false);
	}

	@Override
	public boolean onBackPressed() {
		// Back presses are consumed in order: leaving selection mode comes first, then closing the
		// toolbar popup; otherwise false lets the host handle them.
		if (isInActionMode()) {
			setInActionMode(false);
			return true;
		} else if(topToolBar != null && topToolBar.isPopupShowing()) {
			topToolBar.hidePopup();
			return true;
		}
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			break;
		default:
			break;
		}
		return false;
	}

	private String buildCountText() {
		// categoryType 1, 4 and 3 each select their own count string; any other value falls back
		// to the folder count string. All of them are filled with the adapter's getCount.
		return categoryType == 1 ? getString(R.string.pan_album_count, fileAdapter.getCount()) :
                categoryType == 4 ? getString(R.string.pan_video_album_count, fileAdapter.getCount()) :
                categoryType == 3 ? getString(R.string.pan_music_album_count, fileAdapter.getCount()) :
                        getString(R.string.pan_folder_album_count, fileAdapter.getCount());
	}


	public String getCategoryName(int category){
		return FileCategoryHelper.getCategoryName(getActivity(), category);
	}

	//当该分类没有文件的时候显示内容
	@Override
	protected String getEmptyText() {
		return getString(R.string.wangpan_no_category_file, getCategoryName(categoryType));
	}

	@Override
	public void onItemClick(View view, int type, int position) {
		FileNode node = fileAdapter.getItemAt(position);
		switch (type) {
			case 1:
				// The first tap here enters selection mode, which shows the bottom toolbar.
				if (!isInActionMode()) {
					setInActionMode(true);
					fileAdapter.clearHighlights();
				}
				// Tapping the only selected node leaves selection mode, which clears the
				// selection; otherwise the node toggles. For example, with {A} selected, tapping A
				// empties the selection and tapping B gives {A, B}.
				if (fileAdapter.getSelectedCount() == 1) {
					List<FileNode> selected = fileAdapter.getSelectedItems();
					if (node.nid.equals(selected.get(0).nid)) {
						setInActionMode(false);
					} else {
						fileAdapter.toggleItemSelection(node);
					}
				} else {
					fileAdapter.toggleItemSelection(node);
				}
				break;
			case 3:
				openItem(pullToRefreshListView.getRefreshableView(), view, position, view.getId());
				break;
		}

		// Checked after the switch because the branch above may have just left selection mode.
		if (isInActionMode()) {
			updateToolBar(-1);
		}
	}

	@Override
	public void onItemLongClick(View view, int viewType, int position) {
		handleLongPress(pullToRefreshListView.getRefreshableView(), view, position, view.getId());
	}
	private void openItem(ListView l, View v, int position, long id) {
		TagLogger.logAdapter("doItemClick");
		FileNode node = fileAdapter.getItemAt(position);
		// Outside selection mode a tap opens the category screen for the node; inside it, the same
		// toggle rules as onItemClick apply.
		if (!isInActionMode()) {
			FileCategoryActivity.start(getActivity(), categoryType, node);
		} else {
			if (fileAdapter.getSelectedCount() == 1) {
				ArrayList<FileNode> selected = fileAdapter.getSelectedItems();
				if (node.nid.equals(selected.get(0).nid)) {
					setInActionMode(false);
				} else {
					fileAdapter.toggleItemSelection(node);
				}
			} else {
				fileAdapter.toggleItemSelection(node);
			}
		}

		// Runs on both paths, so no highlight survives an open or a toggle.
		fileAdapter.clearHighlights();
	}

	private boolean handleLongPress(ListView l, View v, int position, long id) {
		// Does nothing when already in selection mode, but still reports the press as consumed.
		if (!isInActionMode()) {
			FileNode node = fileAdapter.getItemAt(position);
			// Selected before entering selection mode so updateToolBar sees a count of 1.
			fileAdapter.selectItem(node);
			fileAdapter.clearHighlights();
			setInActionMode(true);
			updateToolBar(-1);
		}
		return true;
	}

	@Override
	public void refreshData() {
		categoryLoader.refresh(false);
		TagLogger.logTempEmpty();
	}

	@Override
	public ListView getListView() {
		return listView;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.file_category_folder_fragment, container, false);

		pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.list);
		// Reaching the last item loads more pages, and pull-down reloads; both go through listener
		// objects holding this fragment.
		pullToRefreshListView.setOnLastItemVisibleListener(new FileCategoryFolderLoadMoreListener(this));
		pullToRefreshListView.setOnRefreshListener(new FileCategoryFolderRefreshListener(this));

		listView = pullToRefreshListView.getRefreshableView();

        ViewGroup footer = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.album_node_list_footer, null, false);
        countTextView = (TextView) footer.findViewById(R.id.file_count_textview);
        View centerSpace = footer.findViewById(R.id.file_count_blank);
        if (centerSpace != null) {
            centerSpace.setVisibility(View.GONE);
        }
        listView.addFooterView(footer, null, false);

		ScrollableTabActivity.attachHeader(this, listView);

		fileAdapter = new FileListAdapter();
		fileAdapter.setFileListListener((FileListListener) this);
		fileAdapter.setFileActionListener((FileActionListener) this);
		listView.setAdapter(fileAdapter);
		
		categoryLoader.setCategory(categoryType);
		// Initial load; it runs in the view setup, so it needs categoryLoader from onCreate and
		// categoryType already set.
		categoryLoader.refresh(true);
        TagLogger.logTempEmpty();
		
		topToolBar = (FileToolBar) v.findViewById(R.id.toolbar);
		topToolBar.setItems(95);
		//云视频 云图片 云音乐文件夹添加新建文件夹按钮
		if(categoryType == 4){
			BottomMenuItem item = new BottomMenuItem(getResources().getString(R.string.create_category_video), 
					getResources().getDrawable(R.drawable.ic_bottom_menu_createfolder), 8192);
			topToolBar.addItem(item, 4); 
		} else if( categoryType == 1){
			BottomMenuItem item = new BottomMenuItem(getResources().getString(R.string.create_category_img), 
					getResources().getDrawable(R.drawable.ic_bottom_menu_createfolder), 8192);
			topToolBar.addItem(item, 4);
		} else if( categoryType == 3){
			BottomMenuItem item = new BottomMenuItem(getResources().getString(R.string.create_category_music), 
					getResources().getDrawable(R.drawable.ic_bottom_menu_createfolder), 8192);
			topToolBar.addItem(item, 4);
		}
		topToolBar.setFileActionListener(fileActionListener);
		topToolBar.setFileCategory(categoryType);

		if (categoryType == 3) {
			topToolBar.setIsMusic(true);
		}
		
		// Built in code rather than taken from the layout; setInActionMode shows and hides it.
		bottomToolBar = new FileToolBar(getActivity());
	    bottomToolBar.initBottomStyle();
	    bottomToolBar.setItems(126);
	    bottomToolBar.setFileActionListener(fileActionListener);
	    bottomToolBar.setFileCategory(categoryType);
		bottomToolBar.setMultiActionListener(new FileCategoryFolderActionListener(this));
		
		return v;
	}
	
	final String getTitle(){
		return FileCategoryHelper.getCategoryPath(categoryType);
	}

	/**
	 * 载入回调
	 */
	@Override
	public void onLoaded(ArrayList<FileNode> items, boolean more) {
		// Load results can arrive after the fragment is detached, when its views must not be
		// touched.
		if (!isAdded())
			return;
		pullToRefreshListView.onRefreshComplete();
		// A follow-up page is added at the current adapter count, while a full load replaces all
		// items.
		if (more) {
			fileAdapter.setPagedItems(items, 0, fileAdapter.getCount());
		} else {
			fileAdapter.setItems(items, 0);
		}
		if (fileAdapter.getCount() == 0) {
        	// An empty result switches to the empty state, whose text comes from getEmptyText, and
        	// blanks the footer.
        	setLoadingState(10);
            countTextView.setText(""); 
        } else {
			setLoadingState(View.GONE);
            updateCountText();
		}
		boolean selectedAll = fileAdapter.getSelectedCount() == fileAdapter.getItemCount();
		// The select-all state is set to the inverse of "everything selected"; for example, 5 of 5
		// selected gives false and 2 of 5 gives true.
		bottomToolBar.setSelectAllState(selectedAll ? false : true);
		updateToolBar(-1);
		// Cleared last so that another action-triggered refresh may start.
		loading = false;
	}

	/**
	 * 错误回调
	 */
	@Override
	public void onError(Object data) {
		if (!isAdded())
			return;
		pullToRefreshListView.onRefreshComplete();
		// With no items yet, the error state replaces the list; otherwise the existing items stay
		// and the footer reports the failure.
		if (fileAdapter.getItemCount() == 0) {
    		setLoadingState(4);
		} else {
	        countTextView.setText("加载失败");
    	}
		loading = false;
		String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(data);
		CommonUtils.showToast(getActivity(), message);
	}

	void updateCountText() {
		countTextView.setText(buildCountText());
	}

	/**
	 * 删除文件或删除相册
	 */
	private void startListTask(List<FileNode> nodes) {
		// An empty selection only shows the toolbar's selection prompt; otherwise the delete task
		// reports back through selectCallback.
		if (nodes.isEmpty()) {
			CommonUtils.showToast(getActivity(), topToolBar.getSelectTitle(8));
			return;
		} else {
			new DeleteTask(getActivity(), nodes, this.selectCallback, -1).start();
		}
	}

	/**
	 * 下载到本地
	 * 
	 * @param nodes
	 */
	private void startExportTask(List<FileNode> nodes) {
		if (nodes.size() < 1) {
			CommonUtils.showToast(getActivity(), topToolBar.getSelectTitle(2));
		} else {
			// Leaves selection mode once the download dialog starts; delete, backup, copy and
			// safe-box do not do this here.
			new DownloadDialogFragment(getActivity(), nodes).start();
			setInActionMode(false);
		}
	}

	/**
	 * 改变当前窗口的选中模式
	 */
	@Override
	public void setInActionMode(boolean newMode) {
		// Only an actual change acts: leaving clears the selection and hides the bottom toolbar,
		// and entering only shows it.
		if (inActionMode != newMode) {
			inActionMode = newMode;
			if (!newMode) {
				this.fileAdapter.clearSelection();
				bottomToolBar.hide();
			} else {
				bottomToolBar.show();
			}
        }
    }

	/**
	 * 备份操作
	 */
	private void startBackupTask(List<FileNode> items) {
		if (items.size() < 1) {
			CommonUtils.showToast(getActivity(), topToolBar.getSelectTitle(4));
		} else {
			FileCategoryRefreshCallback callback = new FileCategoryRefreshCallback(this);
			new ShareFileAction(getActivity(), items, callback).start();
		}
	}

	/**
	 * 移动到保险柜
	 */
	private void moveToSafeBox(List<FileNode> nodes) {
		if (nodes.size() < 1) {
 			CommonUtils.showToast(getActivity(), topToolBar.getSelectTitle(64));
		} else {
			FileCategorySyncCallback callback = new FileCategorySyncCallback(this);
			new NodeMove2SafeBoxOperation(getActivity(), nodes, callback).start();
		}
	}

	/**
	 * 重命名操作
	 */
	final void renameNode(List<FileNode> items) {
		// Rename needs exactly one node: zero shows the selection prompt and more than one shows
		// rename_error.
		int cnt = items.size();
		if (cnt < 1) {
 			CommonUtils.showToast(getActivity(), topToolBar.getSelectTitle(16));
		} else if (cnt > 1) {
			CommonUtils.showToastRes(getActivity(), R.string.rename_error);
		} else {
			// 如果文件已缓存不能重命名
			String path = PathResolver.buildPath(items);
			int downloadStatus = this.downloadStatusHolder.getLocalStatus(items.get(0), path);
			// A local status of 1 or 1000 from downloadStatusHolder blocks the rename and shows
			// rename_downloading.
			if (downloadStatus != 1 && downloadStatus != 1000) {
				NodeRenameActivity.start(this, items.get(0));
				setInActionMode(false);
			} else {
				CommonUtils.showToastRes(getActivity(), R.string.rename_downloading);
			}
		}
	}

	/**
	 * 复制到相册
	 */
	private void startCopyTask(List<FileNode> nodes) {
		if (nodes.size() < 1) {
 			CommonUtils.showToast(getActivity(), topToolBar.getSelectTitle(64));
		} else {
			new NodeMoveOperation(getActivity(), categoryType, nodes, new FileCategoryListCallback(this)).start();
		}
	}

	/**
	 * 创建相册
	 */
	final void createFolder() {
		// Other categories are ignored.
		if(categoryType == 4 
			|| categoryType == 1 
			|| categoryType == 3 ){
			CreateCategoryFolderActivity.start(getActivity(), categoryType);
		}
	}

	public List<FileNode> getSelectedNodes() {
		return fileAdapter.getSelectedItems();
	}
	
	public void updateToolBar(int id){
		// Skipped when detached or outside selection mode, where the bottom toolbar is hidden.
		if (!isAdded())
			return;
		if (isInActionMode()) {
			int selectedCnt = fileAdapter.getSelectedCount();
			int itemCnt = fileAdapter.getItemCount();
			// With nothing selected the title is the toolbar's prompt for id (callers here pass
			// -1); otherwise it is the count string, for example 2 of 5 selected gives the count
			// text for 2 and a select-all state of true.
			String title = selectedCnt == 0 ? topToolBar.getSelectTitle(id) : getString(R.string.cloud_file_browser_nums, selectedCnt); 
			boolean selectedAll = selectedCnt == itemCnt;
			bottomToolBar.setSelectedCount(selectedCnt);
			bottomToolBar.setTitle(title);
			bottomToolBar.setSelectAllState(selectedAll ? false : true);
		}
	}
	
	void dispatchAction(ArrayList<FileNode> items, int id){
		// Ids 2, 4, 8, 32 and 64 each start one task on the given nodes; other ids are ignored.
		switch(id){
		case 2:
			// 导出到本地
			startExportTask(items);
			break;
		case 4:
			// 备份
			startBackupTask(items);
			break;
		case 8:
			// 删除选中的文件或相册
			startListTask(items);
			break;
		case 32:
			startCopyTask(items);
			break;
		case 64:
			// 移动到保险柜
			moveToSafeBox(items);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FileNode node = null;
		switch (requestCode) {
		// 重命名文件或文件夹返回
		case 1004:
			// Only a RESULT_OK with a non-null "node" extra ends selection mode after renaming.
			if (resultCode == Activity.RESULT_OK && data != null) {
                node = (FileNode) data.getSerializableExtra("node");
                if (null != node) {
                	setInActionMode(false);
                }
			}
			break;
		// 移动到某个文件夹目录
		case 2004:
			// After a successful move the list reloads; the loading flag is not checked or set
			// here.
			if (resultCode == Activity.RESULT_OK && data != null) {
				node = (FileNode) data.getSerializableExtra("node");
				if (null != node) {
					categoryLoader.refresh(false);
					TagLogger.logTempEmpty();
                }
            }
			break;
		default:
			break;
		}
	}
	
	/**
	 * 刷新
	 */
	public void refresh() {
        // Shows the pull-to-refresh indicator before reloading, and onLoaded or onError closes it
        // through onRefreshComplete.
        pullToRefreshListView.setRefreshing(true);
        categoryLoader.refresh(false);
        TagLogger.logTempEmpty();
	}
}
