/*
 * Keeps the AlbumTimelineAdapter API and selection buckets, but hands the photos to a
 * LabeledMediaGroup model that a TimelineRenderer and a TransferColumns header strip draw, instead
 * of inflating list rows. Each data mutation runs between lock() and unlock() of the host's render
 * root, and notifyDataSetChanged refreshes both drawers after the base notification. Selection
 * buckets are keyed by the model's labels, and each selection change is also pushed to the header
 * strip so its check marks match selectedItems.
 */
package com.qihoo.yunpan.album.timeline;

import android.view.View;
import android.view.ViewGroup;

import com.fenredex.api.data.DataLoadListener;
import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.c.media.MediaFileItem;
import com.fenredex.api.data.MediaPath;
import com.fenredex.api.data.TimelineRenderer;
import com.fenredex.api.c.media.LabeledMediaGroup;
import com.fenredex.api.c.media.NidMediaGroup;
import com.fenredex.api.ui.ImageLoadListener;
import com.fenredex.api.ui.TransferColumns;
import com.fenredex.api.ui.ViewProvider;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlTimelineAdapter extends AlbumTimelineAdapter {

	private LabeledMediaGroup dataModel;

	private TimelineRenderer timelineView;
	
	protected TransferColumns sectionHeaders;
	
	private ViewProvider host;

	public GlTimelineAdapter(ViewProvider host, DataLoadListener parser, ImageLoadListener headerDefaultCallback) {
		this.host = host;
		// Set before the model is created, because the mode is passed to LabeledMediaGroup's
		// constructor.
		mode = DateGranularity.DAY;
		
		dataModel = new LabeledMediaGroup(MediaPath.parse("/album/timeline"), LabeledMediaGroup.nextVersionNumber(), host, mode);
		
		sectionHeaders = new TransferColumns(host, 0);
		sectionHeaders.setEnabled(false);
		sectionHeaders.setCallback(headerDefaultCallback);
		// The header strip and the renderer share this one dataModel, so a single model change is
		// seen by both.
		sectionHeaders.setDataModel(dataModel);
		
		// Both drawers must exist before any notifyDataSetChanged call, because the override below
		// refreshes them.
		timelineView = new TimelineRenderer(host, dataModel);
		timelineView.setFileParser(parser);
	}

	public TimelineRenderer getTimelineView() {
		return timelineView;
	}
	
	public TransferColumns getSectionHeaders() {
		return sectionHeaders;
	}

	@Override
	public void setPhotos(List<FileNode> photos) {
		host.getRenderRoot().lock();
		
		mode = DateGranularity.DAY;
		// As in the base class, a full refresh resets grouping to DAY.
		dataModel.refresh(photos, mode);
		notifyDataSetChanged();
		
		host.getRenderRoot().unlock();
	}
	
	@Override
	public void addPhotos(List<FileNode> photos) {
		host.getRenderRoot().lock();
		dataModel.addItems(photos);
		notifyDataSetChanged();
		host.getRenderRoot().unlock();
	}
	
	@Override
	public void addPhoto(FileNode photo) {
		host.getRenderRoot().lock();
		dataModel.addItem(photo);
		notifyDataSetChanged();
		host.getRenderRoot().unlock();
	}
	
	/**
	 * The photo at a position of the flat model list, or null for a section header.
	 */
	public Object getPhotoAt(int position) {
		MediaItemBase item = timelineView.get(position);
		return item instanceof MediaFileItem ? ((MediaFileItem) item).getRecord() : null;
	}

	/*
	 * 返回照片在数据模型中的位置
	 */
	public int indexOfPhoto(FileNode fileNode) {
	    	int idx = dataModel.indexOf(fileNode);
	    	return idx;
	}
	
	@Override
	public void removePhotos(List<FileNode> photos) {
		host.getRenderRoot().lock();
		dataModel.removeItems(photos);
		notifyDataSetChanged();
		host.getRenderRoot().unlock();
	}
	
	@Override
	public void setMode(DateGranularity mode) {
		host.getRenderRoot().lock();
		this.mode = mode;
		if (dataModel != null) {
			dataModel.setLoader(mode);
		}
		notifyDataSetChanged();
		host.getRenderRoot().unlock();
	}

	@Override
	public void togglePhoto(FileNode photo) {
		if (selectionListener != null && selectionListener.isSelecting()) {
			// The bucket key comes from the model's label, so it matches the dataModel.getLabel
			// keys that toggleSection uses.
			String key = dataModel.getLabelFor(photo);
			Map<String, FileNode> list = selectedItems.get(key);
			// Records the new state so the header strip can mirror it for this one item.
			boolean selected;
			if (list == null || !list.containsKey(photo.nid)) {
				selected = true;
				if (list == null) {
					list = new HashMap<String, FileNode>();
					selectedItems.put(key, list);
				}
				list.put(photo.nid, photo);
			} else {
				list.remove(photo.nid);
				selected = false;
			}
			NidMediaGroup group = (NidMediaGroup) dataModel.getGroupByLabel(key);
			// This depends on the photo being found in its labelled group; a photo that is not
			// there would cause a NullPointerException. The photo's own check is set, not a section's.
			sectionHeaders.setItemSelected(group.findItem(photo).getPath(), selected);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void toggleSection(int section) {
		String label = dataModel.getLabel(section);
		Map<String, FileNode> nids = selectedItems.get(label);
		boolean selected;
		// The same full-section test as in the base class, but with sizes taken from the model;
		// the outcome is pushed to that section's header check.
		if (nids != null && nids.size() == dataModel.getSizeAt(section)) {
			selected = false;
			nids.clear();
		} else {
			selected = true;
			if (nids == null) {
				nids = new HashMap<String, FileNode>();
				selectedItems.put(dataModel.getLabel(section), nids);
			}
			List<FileNode> photos = dataModel.getItemsAt(section);
			for (FileNode fileNode : photos) {
				nids.put(fileNode.nid, fileNode);
			}
		}
		sectionHeaders.setChecked(section, selected);
		notifyDataSetChanged();
	}
	
	@Override
	public void markAllSelected() {
		for (FileNode photo : dataModel.getItems()) {
			String key = dataModel.getLabelFor(photo); 
			Map<String, FileNode> list = selectedItems.get(key);
			if (list == null || !list.containsKey(photo.nid)) {
				if (list == null) {
					list = new HashMap<String, FileNode>();
					selectedItems.put(key, list);
				}
				if(!list.containsKey(photo.nid))
				  list.put(photo.nid, photo);
			} 
		}
		
		// Header checks are set in bulk after the buckets are filled.
		sectionHeaders.checkAll();
		notifyDataSetChanged();
	}
	
	@Override
	public void clearSelection() {
		for (Map<String, FileNode> list : selectedItems.values()) {
			list.clear();
		}
		// clearSelection keeps the emptied buckets while resetSelection drops them; both uncheck
		// every header.
		sectionHeaders.uncheckAll();
		notifyDataSetChanged();
	}
	
	@Override
	public void resetSelection() {
		selectedItems.clear();
		sectionHeaders.uncheckAll();
		notifyDataSetChanged();
	}
	
	@Override
	public void clearPhotos() {
		host.getRenderRoot().lock();
		dataModel.clearAll();
		notifyDataSetChanged();
		host.getRenderRoot().unlock();
	}

	/**
	 * 获取全部数据
	 */
	@Override
	public List<FileNode> getPhotos() {
	    	return dataModel.getItems();
	}

	/**
	 * 获取全部数据量
	 */
	@Override
	public int getPhotoCount() {
		return dataModel.getLabelCount();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataModel.getItemAt(groupPosition, childPosition);
	}

	@Override
	public int computeSectionCount() {
	    	return dataModel.getLabelTotal();
	}

	@Override
	public int getSectionItemCount(int groupPosition) {
	    	return dataModel.getSizeAt(groupPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		// Returns null because the renderers draw the timeline; no list rows or headers are
		// inflated.
		return null;
	}

	@Override
	public View getSectionHeaderView(int groupPosition, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void notifyDataSetChanged() {
		// Runs the base notification first, then both drawers re-read the shared model; every
		// mutator in this class ends here.
		super.notifyDataSetChanged();
		timelineView.refresh();
		sectionHeaders.refresh();
	}

}
