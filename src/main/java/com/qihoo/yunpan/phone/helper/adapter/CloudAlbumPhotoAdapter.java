/*
 * Feeds a sectioned photo grid from a WrappedCursor. Each group becomes a section with a title
 * header row and photo cells that are read into FileNode objects as they bind. Each photo cell
 * loads a thumbnail, asks the download status holder for a status and picks preview or selection
 * listeners from that status. Selection is a map keyed by nid, so it survives cursor swaps and
 * recycled views. selectAll, clearSelection and resetSelection change it, and
 * notifySelectionChanged reports the count to the ActionListener.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.database.WrappedCursor;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.dialogs.PhotoStatusInfo;
import com.qihoo.yunpan.phone.widget.AlbumPhotoView;
import com.qihoo.yunpan.phone.widget.PhotoView;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sectioned photo adapter over a WrappedCursor. Each section shows a title row followed by photo
 * cells. Selected nodes are kept by nid across cursor swaps.
 */
public class CloudAlbumPhotoAdapter extends GridSectionAdapter {
	/**
	 * Mode values passed to AlbumPhotoView.setModeCheckedType; MODE_GRID is the starting mode.
	 */
	public static final int MODE_GRID = 1;
	public static final int MODE_LIST = 2;
	private static final String LOG_TAG = "CloudAlbum";
	/**
	 * The current data source. While it is null, getSectionHeader and getChildItem return null.
	 */
	private WrappedCursor cursorWrapper;
	
	/**
	 * Taken from GlobalManager.getInstance and used to reach the node loader for download info.
	 */
	GlobalManager userManager;
	
	/** 写入对外接口 **/
	ActionListener listener;

	/** 当前展示模式 **/
	int mode = MODE_GRID;
	
	Dialog dialog;

	/** 已经选中的文件列表(key:nid) **/
	protected Map<String, FileNode> selectedItems = new HashMap<String, FileNode>();
	/**
	 * Supplied by the caller; it works out each cell's status from the node and its download info.
	 */
	private NodeDownloadStatusHolder downloadStatusHolder;
	private LayoutInflater inflater;
	/**
	 * The first cursor installed. Once replaced, setCursor closes it like any other old cursor.
	 */
	private WrappedCursor initialCursor;
	public CloudAlbumPhotoAdapter(Context ctx, NodeDownloadStatusHolder downloadStatusHolder, WrappedCursor intialCursor) {
		super();
		this.inflater = LayoutInflater.from(ctx);
		this.userManager = GlobalManager.getInstance();
		this.downloadStatusHolder = downloadStatusHolder;
		this.initialCursor = intialCursor;
		// cursorWrapper is still null at this point, so the first call closes nothing.
		setCursor(initialCursor);
	}

	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置新的数据源
	 *
	 * @param cursor the new cursor to use
	 */
	public void setCursor(WrappedCursor cursor) {
		// The adapter owns the cursor. The new one is installed and the views are refreshed before
		// the old one is closed, so no row reads a closed cursor. Passing null leaves every count
		// at 0.
		final WrappedCursor oldCursor = cursorWrapper;
		this.cursorWrapper = cursor;
		this.computeOffsets();
		this.notifyDataSetChanged();
		if (oldCursor != null) {
			oldCursor.close();
		}
	}

	@Override
	public int getSectionCount() {
		// groupCount gives the number of sections.
		return cursorWrapper != null ? cursorWrapper.groupCount() : 0;
	}

	@Override
	public Object getSectionHeader(int section) {
		return cursorWrapper != null ? cursorWrapper.getItem(section) : null;
	}

	@Override
	public View getRowView(int section, int row, View view, ViewGroup parres) {
		// Header rows always use the title view; row is not used there.
		return getTitleItemView(section, row, view, parres);
	}

	@Override
	public int getItemCountInSection(int section) {
		return cursorWrapper != null ? cursorWrapper.childCount(section) : 0;
	}

	@Override
	public Object getChildItem(int section, int row) {
		return cursorWrapper != null ? cursorWrapper.getSubCursor(section, row) : null;
	}
	
	@Override
	public long getItemIdAt(int section, int row) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getRowViewAt(int section, int row, View view, ViewGroup parent, int index) {
		return getPhotoItemView(section, row, view, parent);
	}

	/**
	 * 获取标题控件
	 */
	public View getTitleItemView(int group_position, int position, View convertView, ViewGroup parent) {
		AlbumTitleViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photo_item_title, parent, false);
			viewHolder = new AlbumTitleViewHolder(this);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.group_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AlbumTitleViewHolder)convertView.getTag();
		}
		// The header object is cast to String, so the cursor's group items must be strings.
		viewHolder.titleView.setText((String)getSectionHeader(group_position));
		return convertView;
	}

	/**
	 * 获取图片网格控件
	 *
	 * @param group_position
	 * @param position
	 * @param convertView
	 * @param parent
	 */
	public View getPhotoItemView(int group_position, int position, View convertView, ViewGroup parent) {
		AlbumPhotoViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cloud_photo_item, parent, false);
			viewHolder = new AlbumPhotoViewHolder(this);
			viewHolder.photoView = (AlbumPhotoView)convertView.findViewById(R.id.img);
			viewHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.download_waiting);			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AlbumPhotoViewHolder)convertView.getTag();
		}
		// A fresh FileNode is read from the sub cursor on every bind; nothing is cached per cell.
		FileNode node = NodeTable.readNode((Cursor)getChildItem(group_position, position), null, true);
		AlbumPhotoView photoView = viewHolder.photoView;
		ProgressBar pb = viewHolder.progressBar;
		// Cancels any load still bound to this recycled view, so a late result for an earlier node
		// cannot land on it.
		ImageLoader.getInstance().cancelDisplayTask(photoView);
		// A recycled cell may still show another node's image, so it is reset to the placeholder
		// first.
		photoView.setImageResource(R.color.no_load);
		// Thumbnails are requested only for file categories 1 and 4. Other nodes keep the
		// placeholder color.
		if(node.fileCategory == 1 || node.fileCategory == 4) {
			ImageHelper.displayThumb1(node, photoView , createImageCallback(node));
		}
		// Download info is fetched once and used both for the status and for the preview
		// listener's state.
		PhotoStatusInfo photoStatus = userManager.getNodeManager().getNodeLoader().getDownloadInfo(node);
		int status = downloadStatusHolder.getPhotoStatus(node, photoStatus);
		// Statuses 0, 1, 1000, 1010 and 1020 get a preview click and no long press, and the
		// progress bar shows only for status 1. Any other status gets the selection click and long
		// press.
		if (status == 1 || status == 0 || status == 1000 || status == 1010 || status == 1020) {
			CommonUtils.setVisibilityIfChanged(pb ,status == 1 ? View.VISIBLE : View.GONE);
			// photoStatus.state is read here, so getDownloadInfo must return non-null for nodes
			// with these statuses.
			photoView.setOnClickListener(createPreviewClickListener(photoStatus.state, group_position, position, node, photoView));
			// The long press is cleared explicitly because a recycled view may still carry the
			// selection long-press listener.
			photoView.setOnLongClickListener(null);
		} else {
			photoView.setOnClickListener(createItemClickListener(group_position, position, node, photoView));
			photoView.setOnLongClickListener(createLongClickListener(node, photoView));
			CommonUtils.setVisibilityIfChanged(pb, View.GONE);
		}

		//根据模式设置控件
		photoView.setModeCheckedType(mode, selectedItems.containsKey(node.nid), node.fileCategory);
		// The nid tag and status are rewritten on every bind, as is the checked state above, which
		// follows the node's nid rather than the cell's position.
		photoView.setTag(node.nid);
		photoView.setStatus(status);
		return convertView;
	}



	private View.OnClickListener createPreviewClickListener(int state, int group_position, int position,
			FileNode node, PhotoView photoView) {
		return new DownloadClickListener(this, photoView, node, state);
	}

	private View.OnClickListener createItemClickListener(int group_position, int position,
			FileNode foo, PhotoView photoView) {
		return new AlbumClickListener(this, group_position, position, foo, photoView);
	}

	private View.OnLongClickListener createLongClickListener(FileNode small, PhotoView photo) {
		return new AlbumLongClickListener(this, small, photo);
	}

	private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener createImageCallback(final FileNode small) {
		return new ImageLoadErrorListener(this);
	}

	/**
	 * 图片渐显动画
	 *
	 * @param imageView
	 * @param duration
	 */
	public static void fadeIn(ImageView imageView, int duration) {
		// The fade starts at 0.1 alpha rather than 0 and eases in and out over the given number of
		// milliseconds.
		AlphaAnimation animAlphaAnimation = new AlphaAnimation(0.1f, 1f);
		// Example: fadeIn(view, 300) animates alpha from 0.1 to 1 over 300 ms.
		animAlphaAnimation.setDuration(duration);
		animAlphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		imageView.startAnimation(animAlphaAnimation);
	}

	/**
	 * 获取数据源
	 */
	public WrappedCursor clearCaches() {
		// Returns the current cursor, which may be null, and changes nothing.
		return cursorWrapper;
	}

	/**
	 * 返回已经选择的元素列表
	 *
	 * @see #selectedItems
	 */
	public Map<String, FileNode> obtainRecycledView() {
		// Returns the live map, not a copy, so changes made by callers alter the selection
		// directly.
		return selectedItems;
	}

	/**
	 * 返回已经选择的列表
	 */
	public ArrayList<FileNode> getSelectedList() {
		// A new list on each call, in HashMap order, which is unspecified.
		ArrayList<FileNode> ret = new ArrayList<FileNode>();
		ret.addAll(this.selectedItems.values());
		return ret;
	}

	/**
	 * 设置模式（列表或网格）
	 */
	public void setMode(int mode) {
		// Redraws only when the mode actually changes.
		if (this.mode != mode) {
			this.mode = mode;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 当前是否是列表模式
	 */
	public boolean isListMode() {
		return mode == MODE_LIST;
	}

	/**
	 * 清空选择列表
	 */
	public void clearSelection() {
		// Only the map is cleared; the listener is not notified, unlike in selectAll.
		selectedItems.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		// Walks the flat underlying cursor, so every row is covered regardless of sections.
		Cursor cursor = cursorWrapper != null ? cursorWrapper.getCursor() : null;
		if (cursor == null) {
			return;
		}

		// Rewinds to before the first row so the loop starts at row 0, wherever earlier reads left
		// the cursor. Nodes already selected keep their stored instance.
		cursor.moveToPosition(-1);
		while(cursor.moveToNext()) {
			FileNode node = NodeTable.readNode(cursor, null, true);
			if (!isSelected(node.nid)) {
				selectedItems.put(node.nid, node);
			}
		}
		notifySelectionChanged();
		notifyDataSetChanged();
	}

	/**
	 * 通知选择状态被改变
	 */
	final void notifySelectionChanged() {
		// Example: with 10 source rows, 10 selected sends (10, true) and 9 selected sends (9,
		// false). isAllSelected reads cursorWrapper with no null check.
		if(listener != null){
			int selectedCount = selectedItems.size();
			// Sends the selected count and the all-selected flag. Nothing is sent while no
			// listener is set.
			listener.actionPerformed(65929221, selectedCount, isAllSelected());
		}
	}

	/**
	 * 当前是否是全选
	 */
	public boolean isAllSelected() {
		// Compares counts only: the source row count against the number of selected nids.
		return cursorWrapper.getSource().getCount() == selectedItems.size();
	}

	/**
	 * Looks up by nid only, so two FileNode objects with the same nid count as one selection.
	 */
	private boolean isSelected(String nid) {
		return selectedItems.containsKey(nid);
	}

	/**
	 * 重置选择列表
	 */
	public void resetSelection() {
		// Unlike clearSelection, this does not redraw, so checked cells stay visible until the
		// next refresh.
		selectedItems.clear();
	}




	
}
