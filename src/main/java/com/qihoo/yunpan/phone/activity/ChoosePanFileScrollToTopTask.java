/*
 * When run, moves the folder list to its first row, and does nothing if the list or its adapter is
 * missing or has no rows.
 */
package com.qihoo.yunpan.phone.activity;

class ChoosePanFileScrollToTopTask implements Runnable {
	
	final ChoosePanFileActivity activity;
	
	ChoosePanFileScrollToTopTask(ChoosePanFileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.folderListView != null) {
			if (activity.folderListView.getAdapter() != null) {
				if (activity.folderListView.getAdapter().getCount() != 0) {
					activity.folderListView.setSelection(0);
				}
			}
		}
	}
	
}
