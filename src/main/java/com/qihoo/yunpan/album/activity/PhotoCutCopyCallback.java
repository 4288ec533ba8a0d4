/*
 * Reports a cut or copy of photos into an album back to the photo activity. Progress pairs rewrite
 * the progress dialog text. Finished and canceled results are pairs: the size of the first list is
 * the success count, and a non-empty second list adds its own count to the toast. Once photos have
 * gone through, the album manager is sent event 275251201. For a cut, the moved photos are then
 * removed from the adapter or the list is reloaded.
 */
package com.qihoo.yunpan.album.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

class PhotoCutCopyCallback implements TaskCallback {
	
	final PanPhotoActivity activity;
	/**
	 * The nodes handed to the task; their count is the total that success is measured against.
	 */
	final List items;
	final boolean cut;
	
	PhotoCutCopyCallback(PanPhotoActivity activity, List items, boolean cut) {
		this.activity = activity;
		this.items = items;
		this.cut = cut;
	}
	

	@Override
	public Object taskFinished(Object result) {
		activity.setProgressDialogVisibility(false, null);
		@SuppressWarnings("unchecked")
		Pair<ArrayList<FileNode>, ArrayList<FileNode>> data = (Pair<ArrayList<FileNode>, ArrayList<FileNode>>) result;
		String text;
		// Example: 10 items with 7 in the first list choose the suc2 string with 7 and 3; with all
		// 10 in the list the plain string with 10 is used.
		int successCount = data.first.size();
		int totalCount = items.size();
		
		if (cut) {
			if (successCount == totalCount) {
				text = activity.getResources().getString(R.string.cut_to_album_suc, successCount);
			} else {
				text = activity.getResources().getString(R.string.cut_to_album_suc2, successCount, totalCount - successCount);
			}
		} else {
			if (successCount == totalCount) {
				text = activity.getResources().getString(R.string.copy_to_album_suc, successCount);
			} else {
				text = activity.getResources().getString(R.string.copy_to_album_suc2, successCount, totalCount - successCount);
			}
				
		}
		
		if (data.second.size() > 0) {
			text += "," + activity.getString(R.string.copy_to_album_same, data.second.size());
		}
		
		CommonUtils.showToast(activity, text);
		
		activity.setMode(0);
		if (cut) {
			// A complete cut removes the items locally and shows state 2 if none remain; a partial
			// cut reloads the photo list instead.
			if (successCount == totalCount) {
				activity.adapter.removeNodes(items);
				if (activity.adapter.getCount() == 0) {
					activity.showState(2);
				}
			} else {
				activity.loadPhotos(true);
			}
		}
		activity.manager.getAlbumManager().dispatch(275251201, new Object[0]);
		return null;
	}

	@Override
	public Object taskProcessing(Object params) {
		
		@SuppressWarnings("unchecked")
		Pair<Integer, Integer> progress = (Pair<Integer, Integer>) params; 
		if (cut) {
			activity.updateProgressDialogMessage(activity.getResources().getString(R.string.cut_to_album_progress, progress.first, progress.second));
		} else {
			activity.updateProgressDialogMessage(activity.getResources().getString(R.string.copy_to_album_progress, progress.first, progress.second));
		}
		return null;
	}

	@Override
	public Object taskCanceled(Object result) {
		// On cancel, only mode 2 is reset to 0.
		if (2 == activity.mode) {
			activity.setMode(0);
		}
		
		@SuppressWarnings("unchecked")
		Pair<ArrayList<FileNode>, ArrayList<FileNode>> data = (Pair<ArrayList<FileNode>, ArrayList<FileNode>>) result;
		int successCount = data.first.size();
		// Photos finished before the cancel still get the event and a toast; a cut also reloads
		// the list because some photos have been moved.
		if (successCount > 0) {
			activity.manager.getAlbumManager().dispatch(275251201, new Object[0]);
			String text;
			if (cut) {
				activity.loadPhotos(true);
				text = activity.getResources().getString(R.string.cut_to_album_suc, successCount);
			} else {
				text = activity.getResources().getString(R.string.copy_to_album_suc, successCount);
			}
			CommonUtils.showToast(activity, text);
		}
		
		return null;
	}

	@Override
	public Object taskFailed(Object error) {
		// On failure the mode is always reset, and the album manager turns the error object into
		// the toast text.
		activity.setMode(0);
		activity.setProgressDialogVisibility(false, null);
		String errorMsg = GlobalManager.getInstance().getAlbumManager().getErrorMessage(error);
		CommonUtils.showToast(activity, errorMsg);
		
		return null;
	}

	
}
