/*
 * Handles the result of loading a folder's children. taskFinished applies a result only if it
 * belongs to the activity's current node, may filter it by category, and then shows the list or
 * the empty state. taskFailed sets an error message, empties the adapter and shows the
 * network-error state.
 */
package com.qihoo.yunpan.phone.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Iterator;

class ChoosePanFileTaskCallback implements SimpleTaskCallback {
	
	final ChoosePanFileActivity activity;
	
	ChoosePanFileTaskCallback(ChoosePanFileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Object taskFinished(Object data) {
		@SuppressWarnings("unchecked")
		Pair<?, Pair<ArrayList<FileNode>, ?>> dataPair = (Pair<?, Pair<ArrayList<FileNode>, ?>>) data;
		// A null result, or one whose first element is not the current nid, is not applied and
		// returns Boolean.TRUE instead of null.
		if(dataPair != null && activity.currentNode.nid.equals(dataPair.first)) {
			ArrayList<FileNode> infos = dataPair.second.first;
			
			// An empty exceptSuffixSet means no filtering; otherwise directories always stay, and
			// a file stays only if its fileCategory is in the set.
			if(activity.exceptSuffixSet.size() != 0) {
				Iterator<FileNode> iterator = infos.iterator();
				while(iterator.hasNext()) {
					FileNode node = iterator.next();
					if(!activity.exceptSuffixSet.contains(node.fileCategory) && !node.isDir()) {
						iterator.remove();
					}
				}
			}
			
			activity.updateList(infos);
			if (infos.isEmpty()) {
				activity.showState(ChoosePanFileViewState.Empty);
			} else {
				activity.updateList(infos);
				activity.showState(ChoosePanFileViewState.List);
			}
			return null;
		}
		
		return Boolean.TRUE;
	}

	@Override
	public Object taskFailed(Object data) {
		if(data != null) {
			ApiException apiException = (ApiException) data;
			// A non-zero server error code is turned into text through the table schema, with the
			// server's message passed along; otherwise the generic network_disabled text is used.
			if(apiException != null && apiException.response != null && apiException.response.errorCode != 0) {
				String str = activity.manager.getTableSchema().getErrorMessage(String.valueOf(apiException.response.errorCode), apiException.response.errorMessage);
				activity.errorView.setText(str);
			} else {
				activity.errorView.setText(R.string.network_disabled);
			}
		}
		// Runs even for null data, so the list is always emptied and the error state shown.
		activity.adapter.setFiles(new ArrayList<FileNode>());
		activity.adapter.notifyDataSetChanged();
		activity.showState(ChoosePanFileViewState.NetError);
		return null;
	}
	
}
