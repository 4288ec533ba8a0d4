/*
 * Posts the nids of the given nodes to Photo.dumpPhotoFromAllPhoto for one target xid, joined with
 * "|" and sent in groups of at most 300 per request; the result is always null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.Collection;

public class DumpAllPhotoTask implements Creator {
	private String xid;
	private Collection<FileNode> nodes;

	public DumpAllPhotoTask(String xid, Collection<FileNode> nodes) {
		this.xid = xid;
		this.nodes = nodes;
	}

	private void dumpPhotos(User user, String nids) {
		PhotoApiBase
				.callPhotoApiPost(
						user,
						"Photo.dumpPhotoFromAllPhoto",
						CommonUtils.asArray("xid", xid),
						CommonUtils.asArray("all_photo_nids", nids));
	}

	@Override
	public Object create(User user) {
		String nids = "";
        int i = 0;
		for (FileNode node : nodes) {
			if (nids.length() > 0) {
				nids += "|";
			}
			nids += node.nid;
			
			i += 1;
			// Once 300 nids are joined, the group is sent and both the string and the counter
			// reset; for example, 650 nodes go out as groups of 300, 300 and 50.
			if (i >= 300) {
				dumpPhotos(user, nids);
				nids = "";
				i = 0;
			}
		}
		// Sends the remaining partial group; nothing is sent here when the count divides evenly by
		// 300 or when there are no nodes.
		if (i != 0) {
			dumpPhotos(user, nids);
		}
		return null;
	}
}
