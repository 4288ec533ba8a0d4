/*
 * Handles the three buttons of the delete options dialog. Two ask for a delete confirmation,
 * passing false for btnDelFromAlbum and true for btnDelFromAll to showDeleteConfirm, and the third
 * only cancels. Each closes deleteDialog when it is set.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpannew.R;

class DeleteOptionsClickListener implements View.OnClickListener {

	final AlbumNodeActivity activity;
	
	DeleteOptionsClickListener(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnDelFromAlbum:
        	// The confirmation is requested before deleteDialog is dismissed; unknown ids do
        	// nothing.
        	activity.showDeleteConfirm(false);
            if (activity.deleteDialog != null) {
                activity.deleteDialog.dismiss();
            }
            break;
        case R.id.btnDelFromAll:
        	activity.showDeleteConfirm(true);
            if (activity.deleteDialog != null) {
                activity.deleteDialog.dismiss();
            }
            break;
        case R.id.btnCancel:
            if (activity.deleteDialog != null) {
                activity.deleteDialog.dismiss();
            }
            break;
        default:
            break;
        }
    }

}
