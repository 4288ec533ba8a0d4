/*
 * Sectioned photo grid backed by a WrappedCursor: section counts, headers and child cursors all
 * come from the cursor's groups. Header rows show a group title, and child cells show a thumbnail
 * whose click behaviour depends on the photo's download status. Selection lives in the selected
 * map keyed by node id. The listener classes in this package read and change the mode, the
 * selected map, actionListener and downloadDialog directly. Selection changes are reported through
 * notifySelectionChanged, and cursor or mode changes call notifyDataSetChanged so visible cells
 * rebind.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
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

public class PhotoGridAdapter extends GridSectionAdapter {
	
	private LayoutInflater inflater;
	private WrappedCursor wrappedCursor;
	/**
	 * Shared GlobalManager, used here to look up download info and by CancelDownloadListener to
	 * cancel downloads.
	 */
	GlobalManager manager;
    /**
     * Dialog currently shown for a download; the cancel and dismiss listeners dismiss it and set
     * it back to null.
     */
    Dialog downloadDialog;
     /**
      * Read directly by PhotoLongClickListener as well as by notifySelectionChanged.
      */
     ActionListener actionListener;
    private NodeDownloadStatusHolder downloadStatusHolder;
    
    public static final int MODE_NORMAL = 0x01;
    public static final int MODE_SELECT = 0x02;
    
    /**
     * Either MODE_NORMAL or MODE_SELECT; getPhotoView passes it to each photo cell when binding.
     */
    int mode = MODE_NORMAL;
    /**
     * Keyed by nid, so adding the same node twice keeps one entry. getSelectedMap exposes this
     * live map, while getSelectedList returns a new list of its values.
     */
    protected Map<String, FileNode> selected = new HashMap<String, FileNode>();

    public PhotoGridAdapter(Context context, NodeDownloadStatusHolder nodeDownloadStatusHolder) {
		inflater = LayoutInflater.from(context);
		manager = GlobalManager.getInstance();
        downloadStatusHolder = nodeDownloadStatusHolder;
	}

    public void setActionListener(ActionListener listener){
        actionListener = listener;
    }

    /**
     * The new cursor is installed and the offsets are recomputed before the old cursor is closed,
     * so the rebind runs against the new data. Passing null makes every section count 0.
     */
    public void setWrappedCursor(WrappedCursor cursor){
    	WrappedCursor oldCursor  = wrappedCursor;
        wrappedCursor = cursor;
        computeOffsets();
		notifyDataSetChanged();
		if (oldCursor!=null) {
			oldCursor.close();
		}
    }
    
	/**
	 * The section and child lookups below return 0 or null while no cursor is set.
	 */
	@Override
	public int getSectionCount() {
		return wrappedCursor!=null?wrappedCursor.groupCount():0;
	}

	@Override
	public Object getSectionHeader(int group) {
		return wrappedCursor!=null?wrappedCursor.getItem(group):null;
	}

	/**
	 * Section header rows come from getTitleView, and position is the group index used to fetch
	 * the header text.
	 */
	@Override
	public View getRowView(int position, int itemPosition, View v,
			ViewGroup parent) {
		return getTitleView(position, itemPosition, v, parent);
	}

	@Override
	public int getItemCountInSection(int group) {
		return wrappedCursor!=null?wrappedCursor.childCount(group):0;
	}

	@Override
	public Object getChildItem(int position, int group) {
		return wrappedCursor!=null?wrappedCursor.getSubCursor(position, group):null;
	}

	@Override
	public long getItemIdAt(int position, int group) {
		// Every child reports id 0.
		return 0;
	}

	@Override
	public View getRowViewAt(int position, int group, View v, ViewGroup parent,
			int sectionIndex) {
		return getPhotoView(position, group, v, parent);
	}
	
	/**
	 * Reuses the recycled view's AlbumTextHolder when a view is passed in; otherwise it inflates
	 * the title layout and tags it. The header is cast to String, so the cursor's group item must
	 * be a string or null.
	 */
	public View getTitleView(int position, int itemPosition, View v,ViewGroup parent){
		AlbumTextHolder hodler = null;
		if (v==null) {
			v = inflater.inflate(R.layout.photo_item_title, parent,false);
			hodler = new AlbumTextHolder(this);
			hodler.textView = (TextView) v.findViewById(R.id.group_title);
			v.setTag(hodler);
		} else {
			hodler = (AlbumTextHolder) v.getTag();
		}
		hodler.textView.setText((String)getSectionHeader(position));
		return v;
	}
	
	/**
	 * Binds one photo cell. itemPosition here carries the group index passed by getRowViewAt, and
	 * position is the child index within that group.
	 */
	public View getPhotoView(int position, int itemPosition, View v, ViewGroup parent){
		AlbumPhotoHolder hodler = null;
		if (v==null) {
			v = inflater.inflate(R.layout.cloud_photo_item, parent,false);
			hodler = new AlbumPhotoHolder(this);
			hodler.photoView = (AlbumPhotoView) v.findViewById(R.id.img);
			hodler.progressBar = (ProgressBar) v.findViewById(R.id.download_waiting);
			v.setTag(hodler);
		} else {
			hodler = (AlbumPhotoHolder) v.getTag();
		}
		Cursor cursor = (Cursor) getChildItem(position, itemPosition);
		FileNode item = NodeTable.readNode(cursor, null, true);
		AlbumPhotoView imageView = hodler.photoView;
		ProgressBar progressBar = hodler.progressBar;
		
		// A recycled view may still have a pending load for an earlier photo, so that task is
		// cancelled and a placeholder colour is shown before the new request.
		ImageLoader.getInstance().cancelDisplayTask(imageView);
		imageView.setImageResource(R.color.no_load);
		// Thumbnails are requested only for categories 1 and 4.
		if (item.fileCategory==1||item.fileCategory==4) {
			ImageHelper.displayThumb1(item, imageView, createImageLoadListener(item));
		}

        PhotoStatusInfo info = manager.getNodeManager().getNodeLoader().getDownloadInfo(item);
        // info can be null, and the status holder combines it with the node to produce the status.
        int status = downloadStatusHolder.getPhotoStatus(item,info);

		// For status 1, 0, 1000, 1010 or 1020 the cell gets the download click handler and no long
		// press, and the spinner shows only for status 1. Any other status gets the photo click
		// and long-press handlers and hides the spinner.
		if (status==1||status==0||status==1000||status==1010||status==1020) {
			CommonUtils.setVisibilityIfChanged(progressBar, status==1?View.VISIBLE:View.GONE);

            if(info != null)
                imageView.setOnClickListener(createDownloadClickListener(info.state,position, itemPosition, item,imageView));
            imageView.setOnLongClickListener(null);
		}else {
			imageView.setOnClickListener(createPhotoClickListener(position, itemPosition, item, imageView));
			imageView.setOnLongClickListener(createPhotoLongClickListener(item, imageView));
            CommonUtils.setVisibilityIfChanged(progressBar, View.GONE);
		}
		// The check mark is recomputed from the selected map on every bind, so a recycled view
		// does not keep another photo's check.
		imageView.setModeCheckedType(mode, selected.containsKey(item.nid),item.fileCategory);
		imageView.setTag(item.nid);
		imageView.setStatus(status);
		return v;
	}
	
	/*
	 * 各种监听器及Dialog创建
	 * */
	private BlankImageListener createImageLoadListener(FileNode item){
		return new BlankImageListener(this);
	};

	/**
	 * The handler carries the transfer state taken from the node's download info.
	 */
	private PhotoGridDownloadClickListener createDownloadClickListener(int transferState, int position,int itemPosition,FileNode item,PhotoView imageView){
		return new PhotoGridDownloadClickListener(this,imageView,item,transferState);
	}
	
	private PhotoGridClickListener createPhotoClickListener(int position, int itemPosition,FileNode item,PhotoView imageView){
		return new PhotoGridClickListener(this,position, itemPosition, item, imageView);
	}
	
	private PhotoLongClickListener createPhotoLongClickListener(FileNode item,PhotoView imageView){
		return new PhotoLongClickListener(this,item,imageView);
	}
	
	/**
	 * Fades the view from 10% to full opacity over startOffset milliseconds; the value sets the
	 * animation's duration, not a delay.
	 */
	public static void fadeIn(ImageView view, int startOffset) {
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(startOffset);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		view.startAnimation(animation);
	}
	
	public WrappedCursor getWrappedCursor(){
		return wrappedCursor;
	}
	
	public Map<String, FileNode> getSelectedMap(){
		return selected;
	}
	
	public ArrayList<FileNode> getSelectedList(){
		ArrayList<FileNode> ret = new ArrayList<FileNode>();
		ret.addAll(selected.values());
		return ret;
	}
	
	/**
	 * Rebinds only when the mode actually changes; switching modes leaves the selected map
	 * untouched.
	 */
	public void setMode(int mode){
		if (this.mode!=mode) {
			this.mode = mode;
			notifyDataSetChanged();
		}
	}
	
	public boolean isSelectMode(){
		return mode == MODE_SELECT;
	}
	
	/**
	 * Clears and rebinds but does not call notifySelectionChanged.
	 */
	public void clearSelection() {
		selected.clear();
		notifyDataSetChanged();
	}

	/**
	 * Walks the whole underlying cursor from before its first row, adding each node not already
	 * selected, and leaves the cursor past its last row. Notification and rebinding happen only
	 * when a cursor exists.
	 */
	public void selectAll() {
		if (getWrappedCursor()!=null) {
			Cursor cursor = getWrappedCursor().getCursor();
			if (cursor!=null) {
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					FileNode file = NodeTable.readNode(cursor, null, true);
					if (!isSelected(file.nid)) {
						selected.put(file.nid, file);
					}
				}
				notifySelectionChanged();
				notifyDataSetChanged();
			}
		}
	}

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer!=null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Reports the selected count and the all-selected flag to the action listener; does nothing
     * when no listener is set.
     */
    final void notifySelectionChanged() {
		if (actionListener!=null) {
			int count = selected.size();
			boolean isAllSelect = isAllSelected();
			actionListener.actionPerformed(0x3ee0005, count, isAllSelect);
		}
	}

	public boolean isAllSelected() {
		// Compares the source cursor's row count with the map size. For example, 5 rows and 5
		// entries gives true, and an empty source with an empty selection also gives 0 == 0, so
		// true.
		return getWrappedCursor()!=null && getWrappedCursor().getSource()!=null && getWrappedCursor().getSource().getCount()==selected.size();
	}
	
	boolean isSelected(String nid){
		return selected.containsKey(nid);
	}
	
	/**
	 * Clears the map without rebinding or notifying, so visible cells keep their check marks until
	 * they next bind.
	 */
	public void resetSelection() {
		selected.clear();
	}

}
