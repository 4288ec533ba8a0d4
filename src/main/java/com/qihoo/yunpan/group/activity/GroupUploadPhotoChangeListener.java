/*
 * Reloads GroupUploadPanPhotoActivity whenever a group change is reported, for example after
 * AddFromPanDialog saves items.
 */
package com.qihoo.yunpan.group.activity;

class GroupUploadPhotoChangeListener implements GroupChangeListener {
	
	final GroupUploadPanPhotoActivity activity;
	
	GroupUploadPhotoChangeListener(GroupUploadPanPhotoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		activity.reload();
	}

}
