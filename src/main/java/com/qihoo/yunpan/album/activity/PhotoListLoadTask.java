/*
 * Puts a loaded photo list into the activity's adapter, either replacing or appending. Creating
 * the task sets the activity's loading flag; both result paths clear it, then stop early if the
 * activity is finishing. Without a parent nid the result is a plain node list; otherwise it is a
 * pair keyed by folder nid, whose list is filtered to images and sorted with NidComparator(-1).
 */
package com.qihoo.yunpan.album.activity;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.misc.NidComparator;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Collections;

class PhotoListLoadTask implements SimpleTaskCallback {
	
	final PanPhotoActivity activity;
	
	private boolean append;
	
	public PhotoListLoadTask(PanPhotoActivity activity) {
		this(activity, false);
	}
	
	public PhotoListLoadTask(PanPhotoActivity activity, boolean append) {
		this.activity = activity;
		this.append = append;
		activity.loading = true;
	}
	
	@Override
	public Object taskFinished(Object obj) {
		activity.loading = false;
		if (activity.isFinishing()) {
			return null;
		}
		activity.refreshListView.onRefreshComplete();
		ArrayList<FileNode> resultList = null;
		if (TextUtils.isEmpty(activity.parentNid)) {
			resultList = (ArrayList<FileNode>) obj;
		} else {
			Pair<String, Pair<ArrayList<FileNode>, Integer>> result;
			result = (Pair<String, Pair<ArrayList<FileNode>, Integer>>) obj;
			// ignore results that belong to another folder
			if (result == null || !activity.parentNid.equals(result.first)) {
				// A result for another folder returns TRUE without touching the adapter, though
				// the refresh view has already been completed.
				return Boolean.TRUE;
			}
			resultList = activity.filterImages(result.second.first);
            Collections.sort(resultList, new NidComparator(-1));
		}
		if (append) {
			activity.adapter.appendNodes(resultList);
		} else {
			activity.adapter.setNodes(resultList);
		}

		// An append never changes the view state; a replacing load shows state 2 when the adapter
		// is empty and state 0 otherwise.
		if (!append) {
			if (activity.adapter.getCount() == 0) {
				activity.showState(2);
			} else {
				activity.showState(0);
			}
		}
		activity.updateTitle();
		// The count covers the adapter's whole list after the update, not just this page.
		activity.fileCountView.setText(String.format(activity.getString(R.string.album_photos_count), activity.adapter.getNodes().size()));

		return null;
	}

	@Override
	public Object taskFailed(Object obj) {
		activity.loading = false;
		if (activity.isFinishing()) {
			return null;
		}
		activity.refreshListView.onRefreshComplete();
		// If a load fails while nothing is shown, state 3 is shown; otherwise the list stays and
		// the count view shows a failure text.
		if (activity.adapter.getCount() == 0) {
			activity.showState(3);
		} else {
			activity.fileCountView.setText("加载失败");
		}
		String errorMsg = activity.manager.getAlbumManager().getErrorMessage(obj);
		CommonUtils.showToast(activity, errorMsg);	
		return null;
	}	
	
}
