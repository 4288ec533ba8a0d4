/*
 * Handles a tap on an album grid cell. In any mode other than 0 it flips that node's selection by
 * nid and redraws. In mode 0 it opens the gallery at the tapped position over all adapter items.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.fenredex.api.yunpan.gallery.GalleryActivity;
import com.qihoo.yunpan.core.beans.FileNode;

class CloudAlbumNodeItemClickListener implements AdapterView.OnItemClickListener {
	
	final CloudAlbumNodeActivity activity;
	
	CloudAlbumNodeItemClickListener(CloudAlbumNodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(activity.mode != 0) {
			FileNode fileNode = (FileNode) activity.adapter.getItem(position);
			if(!activity.adapter.isSelected(fileNode.nid)) {
				activity.adapter.selectItem(fileNode.nid, fileNode);
			} else {
				activity.adapter.deselectItem(fileNode.nid);
			}
			activity.adapter.notifyDataSetChanged();
		} else {
			// The cast requires appContext to be an Activity.
			GalleryActivity.launch((Activity)activity.appContext, activity.adapter.getItems(), position, "CloudAlbumNodeActivity");
		}
	}
	
}
