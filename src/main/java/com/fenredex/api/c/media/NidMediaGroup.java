/*
 * Holds one MediaFileItem per FileNode in list order, plus a map from nid to the same item for
 * lookup. updateItems replaces the contents but reuses the existing item object for any nid it
 * already held. The add and remove methods change the list and the map together so that they stay
 * in step.
 */
package com.fenredex.api.c.media;

import com.fenredex.api.data.MediaGroup;
import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.data.MediaPath;
import com.fenredex.api.ui.ViewProvider;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NidMediaGroup extends MediaGroup {

	private ArrayList<MediaItemBase> items;
	private HashMap<String, MediaItemBase> itemsByNid;
	private ViewProvider mContext;

	public NidMediaGroup(MediaPath _path, long _version, ViewProvider _context, ArrayList<FileNode> _items) {
		super(_path, _version);
		items = new ArrayList<MediaItemBase>();
		itemsByNid = new HashMap<String, MediaItemBase>();
		mContext = _context;

		updateItems(_items);
	}

	public void updateItems(ArrayList<FileNode> _items) {
		// Keep the old map so that items for nids still present are reused and keep their paths
		// and state.
		Map<String, MediaItemBase> __oldItems = new HashMap<String, MediaItemBase>(itemsByNid);
		items.clear();
		itemsByNid.clear();
		// __oldItems is not updated inside this loop, so a nid repeated in _items gets a separate
		// new item for each occurrence unless it was already present before the call.
		for (FileNode item: _items) {
			MediaItemBase __tv = __oldItems.get(item.nid);
			if (null == __tv) {
				// Each item's path is this group's path with the nid as a child.
				__tv = new MediaFileItem(path.getChild(""+item.nid), mContext, item, null);
			}

			items.add(__tv);
			itemsByNid.put(item.nid, __tv);
		}
	}

	public ArrayList<FileNode> getItems() {
		ArrayList<FileNode> __result = new ArrayList<FileNode>(size());
		for (MediaItemBase item: items) {
			// This cast holds because every item in this group is created as a MediaFileItem.
			__result.add(((MediaFileItem)item).getRecord());
		}

		return __result;
	}

	public void addItem(FileNode _item) {
		// A nid that is already present is ignored, so duplicates are not added.
		if (!itemsByNid.containsKey(_item.nid)) {
			MediaFileItem mediaItem = new MediaFileItem(path.getChild(""+_item.nid), mContext, _item, null);
			items.add(mediaItem);
			itemsByNid.put(_item.nid, mediaItem);
		}
	}

	public void removeItems(List<FileNode> _items) {
		// Collect the matching items first, then remove them in one removeAll. Unknown nodes are
		// skipped.
		ArrayList<MediaItemBase> __removes = new ArrayList<MediaItemBase>(_items.size());
		for (FileNode item: _items) {
			MediaItemBase __media = findItem(item);
			if (null != __media) __removes.add(__media);
		}

		items.removeAll(__removes);
		for (FileNode item: _items) {
			itemsByNid.remove(item.nid);
		}
	}

	public void removeItem(FileNode _item) {
		MediaItemBase __media = findItem(_item);
		if (null == __media) return;

		items.remove(__media);
		itemsByNid.remove(_item.nid);
	}

	@Override
	public void reload() {
		dataVersion = nextVersion();
	}

	@Override
	public String getPath() {
		return path.toPathString();
	}

	@Override
	public long getVersion() {
		return dataVersion;
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public ArrayList<MediaItemBase> getRange(int start, int count) {
		int total = size();
		ArrayList<MediaItemBase> ranges;
		int i;

		// A start at or beyond the end gives an empty list.
		if (start >= total) return new ArrayList<MediaItemBase>();

		ranges = new ArrayList<MediaItemBase>(count);
		// Stop at the end of the list or after count items. For example, total 5, start 3 and
		// count 10 return 2 items.
		for (i = start; i < total && i - start < count; ++i) {
			ranges.add(getItem(i));
		}

		return ranges;
	}

	@Override
	public MediaItemBase getItem(int index) {
		return items.get(index);
	}

	public MediaItemBase findItem(FileNode item) {
		return itemsByNid.get(item.nid);
	}
	
	@Override
	public void removeAt(int index){
		// Fetch the item before removing it, because its nid is needed to clear the map entry.
		MediaFileItem __item = (MediaFileItem)getItem(index);
		items.remove(index);
		itemsByNid.remove(__item.getRecord().nid);
	}
}
