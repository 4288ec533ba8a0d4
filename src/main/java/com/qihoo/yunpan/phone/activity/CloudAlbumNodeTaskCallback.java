/*
 * Applies a folder load to the album grid. On a result for the current node it keeps the image
 * items, sorts them, passes them to the adapter and shows the grid. On failure it shows the
 * network layout instead. Every call runs refreshDelayed, and hideProgress runs after failure or
 * after an applied result.
 */
package com.qihoo.yunpan.phone.activity;

import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.misc.NidComparator;

class CloudAlbumNodeTaskCallback implements SimpleTaskCallback {
	
	final CloudAlbumNodeActivity activity;
	
	CloudAlbumNodeTaskCallback(CloudAlbumNodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Object taskFinished(Object data) {
		activity.refreshDelayed();
		@SuppressWarnings("unchecked")
		Pair<?, Pair<ArrayList<FileNode>, ?>> dataPair = (Pair<?, Pair<ArrayList<FileNode>, ?>>) data;
		// A null result, or one for another node, is not applied and returns Boolean.TRUE without
		// hiding progress.
		if(dataPair != null && CloudAlbumNodeActivity.nodeId.equals(dataPair.first)) {
			ArrayList<FileNode> infos = dataPair.second.first;
			activity.items = activity.filterImageItems(infos);
			// activity.items is sorted in place, so the adapter and the dispatch below both see
			// the sorted order.
			Collections.sort(activity.items, new NidComparator(-1));
			if(null != activity.adapter) {
				activity.adapter.setItems(activity.items);
				activity.adapter.notifyDataSetChanged();
				// The sorted items are also dispatched to the node manager under a fixed event
				// code.
				activity.dataManager.getNodeManager().dispatch(
					65732623, activity.adapter.getItems());
				CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{activity.pullRefreshGrid});
				CommonUtils.setVisibilityAll(View.GONE, new View[]{activity.netLayout});
			}	
			activity.hideProgress();
			return null;
		}
		return Boolean.TRUE;
	}

	@Override
	public Object taskFailed(Object data) {
		activity.hideProgress();
		activity.refreshDelayed();
		CommonUtils.setVisibilityAll(View.VISIBLE, new View[]{activity.netLayout});
		CommonUtils.setVisibilityAll(View.GONE, new View[]{activity.pullRefreshGrid});
		return null;
	}
	
}
