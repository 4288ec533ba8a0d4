/*
 * Exposes date-sectioned FileNode photos as a media group whose flat list interleaves section
 * headers with each section's items. A LabelGroupLoader does the sectioning and, on rebuild,
 * writes this object's groups and items fields. The photo-level methods (labels, sections, items
 * at indexes) delegate to the loader. getRange, size and getGroup read the generated collections.
 * Every public method except indexOf is synchronized on this object.
 */
package com.fenredex.api.c.media;

import com.fenredex.api.data.MediaGroup;
import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.data.MediaPath;
import com.fenredex.api.ui.ViewProvider;
import com.qihoo.yunpan.album.timeline.DateGranularity;
import com.qihoo.yunpan.album.timeline.TimelineIndex;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabeledMediaGroup extends MediaGroup {
	/**
	 * Maps each section key to its NidMediaGroup; the loader fills it on rebuild.
	 */
	Map<String, MediaGroup> groups;
	/**
	 * A flat list holding a header followed by that section's items, for each section in turn.
	 */
	ArrayList<MediaItemBase> items;
	ViewProvider provider;
	private TimelineIndex labelLoader;

	public LabeledMediaGroup(MediaPath _p, long _v, ViewProvider _context, DateGranularity _mode) {
		super(_p, _v);

		groups = new HashMap<String, MediaGroup>();
		items = new ArrayList<MediaItemBase>();
		provider = _context;

		// The loader keeps a reference back to this object, so it is built after the collections
		// it writes to exist.
		labelLoader = new LabelGroupLoader(this, _mode);
	}

	public LabeledMediaGroup(MediaPath _p, long _v, ViewProvider _context, List<FileNode> _photos, DateGranularity _mode) {
		super(_p, _v);

		groups = new HashMap<String, MediaGroup>();
		items = new ArrayList<MediaItemBase>();
		provider = _context;

		labelLoader = new LabelGroupLoader(this, _photos, _mode);
	}

	public synchronized void refresh(List<FileNode> _items, DateGranularity mode) {
		labelLoader.reset(_items, mode);
	}

	public synchronized void addItem(FileNode _item) {
		labelLoader.addPhoto(_item);
	}

	public synchronized void addItems(List<FileNode> _items) {
		labelLoader.addPhotos(_items);
	}

	public synchronized void removeItems(List<FileNode> _items) {
		// Rebuild explicitly so that groups and items drop the removed photos. The cast holds
		// because both constructors create a LabelGroupLoader.
		labelLoader.removePhotos(_items);
		((LabelGroupLoader)labelLoader).rebuildIndex();
	}

	public synchronized List<FileNode> getItems() {
		return labelLoader.getPhotos();
	}

	public synchronized String getLabelFor(FileNode fileNode) {
		return labelLoader.getSectionKey(fileNode);
	}

	public synchronized void clearAll() {
		labelLoader.clear();

		// Both groups and items are cleared here.
		groups.clear();
		items.clear();
	}

	public synchronized void setLoader(DateGranularity _mode) {
		labelLoader.setMode(_mode);
	}

	public synchronized int getLabelCount() {
		// Returns the loader's photo count; getLabelTotal returns the number of sections.
		return labelLoader.getPhotoCount();
	}

	public synchronized String getLabel(int index) {
		return labelLoader.getSectionKeyAt(index);
	}

	public synchronized int getLabelTotal() {
		return labelLoader.getSectionCount();
	}

	public synchronized List<FileNode> getItemsAt(int index) {
		return labelLoader.getSectionPhotos(index);
	}

	public synchronized int getSizeAt(int index) {
		return labelLoader.getSectionSize(index);
	}

	public synchronized FileNode getItemAt(int index, int subIndex) {
		return labelLoader.getPhoto(index, subIndex);
	}

	@Override
	public synchronized String getPath() {
		return path.toPathString();
	}

	@Override
	public synchronized long getVersion() {
		return dataVersion;
	}

	@Override
	public synchronized ArrayList<MediaItemBase> getRange(int start, int count) {
		// Clip to the items remaining after start, as in the other groups. A start past the end
		// yields an empty list.
		count = Math.min(items.size() - start, count);

		ArrayList<MediaItemBase> r = new ArrayList<MediaItemBase>();
		for (int i = start; i < start + count; ++i) {
			r.add(items.get(i));
		}

		return r;
	}

	@Override
	public synchronized int size() {
		return items.size();
	}

	@Override
	public synchronized int count() {
		// Sums the group sizes, so header items are not included, unlike size().
		int c = 0;
		for (Map.Entry<String, MediaGroup> g: groups.entrySet()) {
			c += g.getValue().size();
		}
		return c;
	}

	@Override
	public synchronized int groupCount() {
		return groups.size();
	}

	@Override
	public synchronized MediaGroup getGroup(int index) {
		// The index follows the loader's section order rather than the map's iteration order.
		String key = labelLoader.getSectionKeyAt(index);
		return groups.get(key);
	}

	public synchronized MediaGroup getGroupByLabel(String label) {
		return groups.get(label);
	}

	@Override
	public synchronized void reload() {
		dataVersion = nextVersion();
		for (Map.Entry<String, MediaGroup> entry: groups.entrySet()) {
			entry.getValue().reload();
		}
	}

	/**
	 * Maps a photo to its position in the flat items list. Example: sections of sizes 3 and 5,
	 * photo at index 2 in section 1 gives 2 + 3 + 2 = 7, the headers occupying positions 0 and 4.
	 */
	public int indexOf(FileNode fileNode) {
		// An unknown label gives a negative section index, and the method returns -1.
		int groupIndex = labelLoader.indexOfSection(getLabelFor(fileNode));
		if (groupIndex >= 0) {
			List<FileNode> group = labelLoader.getSectionPhotos(groupIndex);

			final int n = group.size();
			int index = -1;
			for (int i = 0; i < n; ++i) {
				// Photos are matched by nid, not by object identity.
				if (group.get(i).nid.equals(fileNode.nid)) {
					index = i;
					break;
				}
			}

			if (index >= 0) {
				// Skip over the photos of every earlier section.
				for (int k = 0; k < groupIndex; ++k) {
					index += labelLoader.getSectionSize(k);
				}

				// each preceding section and this one also has one header item
				index += groupIndex + 1;
			}

			return index;
		}

		return -1;
	}

}
