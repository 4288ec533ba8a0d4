/*
 * Handles taps on whole list rows. A folder is opened and pushed onto the activity's directory
 * stack; a file toggles its selection and refreshes the buttons.
 */
package com.qihoo.yunpan.share;

import android.view.View;
import android.widget.AdapterView;

class LinkShareItemClickListener implements AdapterView.OnItemClickListener {

	final LinkShareDownloadActivity activity;

	LinkShareItemClickListener(LinkShareDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every listed item is taken to be a ShareFileItem; any other FileNode here makes the cast
		// throw.
		final ShareFileItem item = (ShareFileItem) activity.adapter.getItems().get(position);
		if (item.isDir()) {
			// The load is started before currentDir and dirStack are updated. Both are updated
			// synchronously right after, so Back later pops exactly this folder.
			LinkShareDownloadActivity.loadDirFor(activity, item.nid);
			activity.currentDir = item;
			activity.dirStack.add(item);
		} else {
			if (activity.adapter.isSelected(item.nid)) {
				activity.adapter.removeSelected(item.nid);
			} else {
				activity.adapter.addSelected(item);
			}
			activity.updateButtons();
		}
	}
}
