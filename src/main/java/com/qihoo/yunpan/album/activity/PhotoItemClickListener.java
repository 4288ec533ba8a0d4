/*
 * Handles taps on the photo list. In action mode a tap toggles the node's selection and updates
 * the title. Otherwise a video node (category 4) is played, and any other node opens the gallery
 * with the whole node list and the tapped position.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.vplayer.PlayerInterface;
import com.qihoo.yunpan.album.adapter.OnNodeClickListener;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.gallery.GalleryAlbumActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.NodePlayOperation;

import java.io.File;
import java.util.ArrayList;

class PhotoItemClickListener implements OnNodeClickListener {

	final PanPhotoActivity activity;

	PhotoItemClickListener(PanPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		if (activity.isActionMode()) {
			FileNode photo = activity.adapter.getNode(position);
			activity.adapter.toggleSelection(photo);
			activity.updateTitle();
		} else {
			ArrayList<FileNode> nodes = null;
			FileNode node = activity.adapter.getNode(position);
			// category 4: video
			if (node.fileCategory == 4) {
				File f = FileUtils.getCachedFile(node);
				// When there is no local cached file, playback is handed to NodePlayOperation;
				// when there is one, it is played directly.
				if (f == null) {
					new NodePlayOperation(activity, node, 1, null).start();
				} else {
					PlayerInterface.playFile(activity, f.getAbsolutePath(), node);
				}

			} else {
				nodes = activity.adapter.getNodes();
				GalleryAlbumActivity.start(activity, nodes, position, "PanPhotoActivity", activity.album);
			}
		}

	}

}
