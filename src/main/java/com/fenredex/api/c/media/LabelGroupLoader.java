/*
 * Extends the timeline index so that each rebuild also regenerates the owning LabeledMediaGroup's
 * view data. After the base class recomputes its sections, the loader writes the owner's
 * package-visible groups map and flat items list directly: one header per section, then that
 * section's NidMediaGroup items. A NidMediaGroup from the previous rebuild is reused when the
 * section key is unchanged, so its media items keep their identity.
 */
package com.fenredex.api.c.media;

import com.fenredex.api.data.LabelHeaderItem;
import com.fenredex.api.data.MediaGroup;
import com.fenredex.api.data.MediaPath;
import com.qihoo.yunpan.album.timeline.DateGranularity;
import com.qihoo.yunpan.album.timeline.TimelineIndex;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LabelGroupLoader extends TimelineIndex {
	final LabeledMediaGroup owner;

	public LabelGroupLoader(LabeledMediaGroup owner, DateGranularity mode) {
		super(mode);
		this.owner = owner;
	}

	public LabelGroupLoader(LabeledMediaGroup owner, List<FileNode> photos, DateGranularity mode) {
		super(photos, mode);
		this.owner = owner;
	}

	@Override
	public synchronized void rebuildIndex() {
		// The base rebuild must run first so that sectionKeys and sectionPhotos describe the
		// current photos before they are read below.
		super.rebuildIndex();

		// Snapshot the owner's groups before clearing, so that existing groups can be updated
		// rather than recreated.
		Map<String, MediaGroup> __oldGroups = new HashMap<String, MediaGroup>(owner.groups);
		owner.groups.clear();
		owner.items.clear();
		for (String label : sectionKeys) {
			List<FileNode> __g = sectionPhotos.get(label);
			// A section key with no photo list produces neither a header nor a group.
			if (__g != null) {
				MediaPath __tp = MediaPath.fromString("/album/timeline_label/" + label);
				LabelHeaderItem __label = new LabelHeaderItem(__tp);
				owner.items.add(__label);

				// The cast holds because only NidMediaGroup values are stored in owner.groups by
				// this loader.
				NidMediaGroup __tg = (NidMediaGroup) __oldGroups.get(label);
				if (null != __tg) {
					__tg.updateItems((ArrayList<FileNode>) __g);
				} else {
					__tp = MediaPath.fromString("/album/timeline/" + label);
					__tg = new NidMediaGroup(__tp, LabeledMediaGroup.nextVersion(), owner.provider, (ArrayList<FileNode>) __g);
				}

				owner.groups.put(label, __tg);
				// Append the group's items after its header, in section order.
				owner.items.addAll(__tg.getRange(0, __tg.size()));
			}
		}
	}
}
