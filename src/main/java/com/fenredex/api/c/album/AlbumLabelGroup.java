/*
 * Presents labelled lists of photos as one flat list: for each label, a header item followed by
 * the items of a TimelineGroup built for that label. refresh rebuilds the label order, the
 * label-to-group map and the flat list together, and reuses the TimelineGroup kept from the
 * previous refresh under the same label. getRange, getItem and size read the flat list, which
 * includes headers. count sums the group sizes without headers, and getGroup resolves an index
 * through the label order.
 */
package com.fenredex.api.c.album;

import android.util.Pair;

import com.fenredex.api.data.LabelHeaderItem;
import com.fenredex.api.data.MediaGroup;
import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.data.MediaPath;
import com.fenredex.api.ui.ViewProvider;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumLabelGroup extends MediaGroup {
	private ViewProvider mContext;
	private List<String> mLabels = new ArrayList<String>();
	private Map<String, MediaGroup> mGroups = new HashMap<String, MediaGroup>();
	private ArrayList<MediaItemBase> mFlattenItems = new ArrayList<MediaItemBase>();

	public AlbumLabelGroup(MediaPath _path, long _version, ViewProvider _context) {
		super(_path, _version);
		mContext = _context;
	}

	public void refresh(ArrayList<Pair<String, List<PhotoItem>>> _groups) {
		// Take a copy of the map before clearing it, so groups for labels that are still present
		// can be reused below.
		Map<String, MediaGroup> __oldGroups = new HashMap<String, MediaGroup>(mGroups);
		mLabels.clear();
		mGroups.clear();
		mFlattenItems.clear();

		for (Pair<String, List<PhotoItem>> __data: _groups) {
			List<PhotoItem> __g = __data.second;
			// An entry with a null list is skipped completely: it gets no label, no header and no
			// group.
			if (__g != null) {
				mLabels.add(__data.first);

				MediaPath __tp = MediaPath.fromString("/album/upload_label/" + __data.first);
				LabelHeaderItem __label = new LabelHeaderItem(__tp);
				mFlattenItems.add(__label);

				// This cast holds because refresh only ever puts TimelineGroup values into
				// mGroups.
				TimelineGroup __tg = (TimelineGroup) __oldGroups.get(__data.first);
				if (null != __tg) {
					__tg.updateItems((ArrayList<PhotoItem>)__g);
				} else {
					__tp = MediaPath.fromString("/album/timeline/" + __data.first);
					__tg = new TimelineGroup(__tp, TimelineGroup.nextVersion(), mContext, (ArrayList<PhotoItem>)__g);
				}

				mGroups.put(__data.first, __tg);
				// Each group's items follow its header. If label A's group holds 2 items and label
				// B's holds 3, size() is 7 while count() is 5.
				mFlattenItems.addAll(__tg.getRange(0, __tg.size()));
			}
		}
	}

	@Override
	public synchronized ArrayList<MediaItemBase> getRange(int start, int count) {
		// Clip the count to the items left after start. For example, size 7, start 5 and count 10
		// give 2 items; a start beyond the end makes the count negative, and the list comes back
		// empty.
		count = Math.min(mFlattenItems.size() - start, count);
		ArrayList<MediaItemBase> r = new ArrayList<MediaItemBase>();
		for (int i = start; i < start + count; ++i) {
			r.add(mFlattenItems.get(i));
		}
		return r;
	}

	@Override
	public MediaItemBase getItem(int index) {
		return mFlattenItems.get(index);
	}

	@Override
	public int size() {
		return mFlattenItems.size();
	}

	@Override
	public synchronized int count() {
		// Only group members are counted here, so header items are excluded, unlike size().
		int c = 0;
		for (Map.Entry<String, MediaGroup> g: mGroups.entrySet()) {
			c += g.getValue().size();
		}
		return c;
	}

	@Override
	public synchronized int groupCount() {
		return mGroups.size();
	}

	@Override
	public synchronized MediaGroup getGroup(int index) {
		// The index is a position in refresh order. A label repeated in the input appears twice in
		// mLabels but has only one map entry.
		String key = mLabels.get(index);
		return mGroups.get(key);
	}

	public synchronized MediaGroup getGroupByLabel(String label) {
		return mGroups.get(label);
	}

	public MediaItemBase findItem(PhotoItem item) {
		MediaItemBase found = null;
		// Groups are searched in HashMap iteration order, and the first match is returned. The
		// result is null if no group has the item.
		for (Map.Entry<String, MediaGroup> g : mGroups.entrySet()) {
			TimelineGroup tg = (TimelineGroup)g.getValue();
			found = tg.findItem(item);
			if (null != found) return found;
		}

		return found;
	}

	@Override
	public void reload() {
		// Bump this group's version, then reload every child group so that they get new versions
		// too.
		dataVersion = nextVersion();
		for (Map.Entry<String, MediaGroup> g: mGroups.entrySet()) {
			g.getValue().reload();
		}
	}

	@Override
	public String getPath() {
		return path.toPathString();
	}

	@Override
	public long getVersion() {
		return dataVersion;
	}
}
