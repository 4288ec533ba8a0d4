/*
 * Handles a tap on a file row by reading the row's FileItemHolder and choosing a screen from the
 * ShareTarget type code. Code 1000 opens album extraction. Code 1001 opens the gallery for images,
 * or cloud-dir extraction for other files not owned by the user. Other codes do nothing.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.app.Activity;
import android.view.View;

import com.fenredex.api.yunpan.gallery.GalleryActivity;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.activity.SelectExtractAlbumAllActivity;
import com.qihoo.yunpan.phone.activity.SelectExtractCloudDirActivity;

class ExpansionFileClickListener implements View.OnClickListener
{
	final ExpansionFileView owner;
	
	ExpansionFileClickListener(ExpansionFileView owner)
	{
		this.owner = owner;
	}

	public void onClick(View v) {
		FileItemHolder holder = (FileItemHolder) v.getTag();
		// Position of the tapped file in imageFiles, matched by nid, and 0 when absent; for
		// example [a, b, c] with b tapped gives 1.
		int index = 0;
		if (owner.imageFiles != null) {
			int pos = 0;
			for (FileNode fn : owner.imageFiles) {
				if (fn.nid.equals(holder.file.nid)) {
					index = pos;
					break;
				}
				pos++;
			}
		}
		ShareTarget expandState = holder.expandState;

		if (expandState.getTypeCode() == 1000) {
			SelectExtractAlbumAllActivity.launchForFeed(owner.context, expandState);
		} else if (expandState.getTypeCode() == 1001) {
			if (holder.file.fileCategory == 1) {
				GalleryActivity.launch((Activity) owner.context, owner.imageFiles, index, "SNS");
			} else {
				if (!expandState.isOwnedByMe()) {
					SelectExtractCloudDirActivity.launchForFeed(owner.context, expandState);
				}
			}
		}
	}
}
