/*
 * Backs the share list. It keeps the current directory's nodes and a selection keyed by node id.
 * The activity's click listener and the row checkbox both toggle entries through addSelected and
 * removeSelected. After each change updateButtons reads getSelectedCount and getItems. getView
 * draws folders and files differently and shows each row's checkbox state from the selection map.
 */
package com.qihoo.yunpan.share;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.adapter.BaseListAdapter;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LinkShareFileAdapter extends BaseListAdapter {

	final LinkShareDownloadActivity activity;
	/**
	 * Keyed by nid, so selecting the same node twice keeps a single entry and the count stays
	 * correct.
	 */
	private HashMap<String, FileNode> selectedItems = new HashMap<String, FileNode>();
	private List<FileNode> items = new ArrayList<FileNode>();

	LinkShareFileAdapter(LinkShareDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object getItem(int position) {
		return getFileAt(position);
	}

	/**
	 * A new directory listing drops every selection. Selections therefore never carry across
	 * folders.
	 */
	public void setItems(List<FileNode> list) {
		items = list;
		selectedItems.clear();
		notifyDataSetChanged();
	}

	List<FileNode> getItems() {
		return items;
	}

	public void addSelected(FileNode item) {
		selectedItems.put(item.nid, item);
		notifyDataSetChanged();
	}

	public void removeSelected(String nid) {
		selectedItems.remove(nid);
		notifyDataSetChanged();
	}

	public void clearSelection() {
		selectedItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Only non-folder items are added; entries already present are overwritten in place, not
	 * duplicated.
	 */
	public void selectAll() {
		for (FileNode item : items) {
			if (!item.isDir()) {
				selectedItems.put(item.nid, item);
			}
		}
		notifyDataSetChanged();
	}

	public void deselectAll() {
		clearSelection();
	}

	public int getSelectedCount() {
		return selectedItems.keySet().size();
	}

	public boolean isSelected(String nid) {
		return selectedItems.containsKey(nid);
	}

	/**
	 * The order comes from HashMap iteration and so can differ from the on-screen order.
	 */
	public ArrayList<FileNode> getSelectedItems() {
		ArrayList<FileNode> list = new ArrayList<FileNode>();
		for (Map.Entry<String, FileNode> entry : selectedItems.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}

	@Override
	public int getCount() {
		// A null list, as setItems can store, counts as zero rows instead of failing.
		return items != null ? items.size() : 0;
	}

	public FileNode getFileAt(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		FileItemViewHolder fileItem = null;
		// Inflation and view lookups happen only for new rows; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_share_file_item,
					parent, false);
			fileItem = new FileItemViewHolder(this);
			fileItem.iconView = (ImageView) convertView.findViewById(R.id.icon);
			fileItem.nameView = (TextView) convertView.findViewById(R.id.txt);
			fileItem.detailView = (TextView) convertView.findViewById(R.id.detail);
			fileItem.hoverView = convertView.findViewById(R.id.hover);
			fileItem.checkView = (ImageView) convertView.findViewById(R.id.check);
			// The checkbox carries its holder as a tag and is registered through bindClickView.
			// Its taps then reach onViewClick with the holder's row position.
			fileItem.checkView.setTag(fileItem);
			bindClickView(fileItem.checkView);
			convertView.findViewById(R.id.detail).setVisibility(View.GONE);
			convertView.setTag(fileItem);
		} else {
			fileItem = (FileItemViewHolder) convertView.getTag();
		}
		fileItem.position = i;
		FileNode item = items.get(i);
		fileItem.nameView.setText(item.name);
		int imageId = FileUtils.getFileCategory(FileUtils.getFileExtension(item.name));
		// A recycled row may still have a thumbnail load pending for an earlier item, so that load
		// is cancelled before a new icon is set.
		ImageLoader.getInstance().cancelDisplayTask(fileItem.iconView);
		// In the type-1 (folder) branch the checkbox image is set first. The final visibility then
		// depends only on isDir, so directories never show a checkbox.
		if (item.type == 1) {// 文件夹
			fileItem.iconView.setImageResource(R.drawable.ic_type_folder);
			CommonUtils.setVisibilityIfChanged(fileItem.detailView, View.GONE);
			fileItem.nameView.setGravity(Gravity.CENTER);
			if (!AppConfig.isStatEnabled) {
				CommonUtils.setVisibilityIfChanged(fileItem.checkView, View.GONE);
			}
			if (isSelected(item.nid)) {
				fileItem.checkView.setImageResource(R.drawable.btn_checkbox_on);
			} else {
				fileItem.checkView.setImageResource(R.drawable.btn_checkbox_off);
			}
			if (item.isDir()) {
				fileItem.checkView.setVisibility(View.GONE);
			} else {
				fileItem.checkView.setVisibility(View.VISIBLE);
			}
		} else {
			fileItem.nameView.setGravity(Gravity.BOTTOM);
			// Category 1 shows a placeholder, then asks ImageHelper for a thumbnail; other
			// categories get the icon chosen from the file extension.
			if (item.fileCategory == 1) {
				fileItem.iconView.setImageResource(R.drawable.img_default);
				ImageHelper.displayThumb2(item, fileItem.iconView, null);
			} else {
				fileItem.iconView.setImageResource(imageId);
			}
			fileItem.detailView.setText(CommonUtils.formatFileSize(item.countSize));
			if (isSelected(item.nid)) {
				fileItem.checkView.setImageResource(R.drawable.btn_checkbox_on);
			} else {
				fileItem.checkView.setImageResource(R.drawable.btn_checkbox_off);
			}
			CommonUtils.setVisibilityAll(View.VISIBLE, fileItem.detailView, fileItem.checkView);
		}
		// Rows the base adapter reports as disabled also get the hover overlay, which marks them
		// visually.
		convertView.setEnabled(isEnabled(i));
		if (isEnabled(i)) {
			fileItem.hoverView.setVisibility(View.GONE);
		} else {
			fileItem.hoverView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	protected void onViewClick(View v, int i) {
		FileNode item = items.get(i);
		if (isSelected(item.nid)) {
			removeSelected(item.nid);
		} else {
			addSelected(item);
		}
		notifyDataSetChanged();
		activity.updateButtons();
	}

}
