/*
 * Receives the mailbox manager's folder loads for MailBoxFileListController. On success it hides
 * progress and shows the loaded nodes if they belong to the current folder. On failure it switches
 * the list to the network error state with a message.
 */
package com.qihoo.yunpan.mailbox;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class NavigateTaskCallback implements SimpleTaskCallback {

	final MailBoxFileListController owner;

	NavigateTaskCallback(MailBoxFileListController own) {
		owner = own;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object result) {
		if (owner.fragment.isAdded() == false)
			return null;

		// stop progress bar
		owner.fragment.hideProgress();

		// The result pairs the loaded folder's id with the node list and a check-local flag. A
		// result for any folder other than currentFolder is ignored, since navigation may have
		// moved on before it arrived.
		Pair<String, Pair<ArrayList<FileNode>, Boolean>> task = (Pair<String, Pair<ArrayList<FileNode>, Boolean>>) result;
		if (task == null || (owner.currentFolder.nid.equals(task.first) == false)) {
			return Boolean.TRUE;
		}

		// Set data here

		ArrayList<FileNode> nodes = task.second.first;
		boolean bCheckLocal = task.second.second;

		owner.fragment.showNodes(nodes, bCheckLocal);
		return null;

	}

	@Override
	public Object taskFailed(Object error) {
		if (owner.fragment.isAdded() == false)
			return null;

		// stop progress bar
		owner.fragment.hideProgress();
		owner.fragment.setState(ListState.NetError);
		if (error != null) {
			ApiException e = (ApiException) error;
			// A nonzero server error code is mapped to a message through the table schema;
			// otherwise the generic network text is used, and a null error leaves the text
			// unchanged.
			if (e != null && e.response != null && e.response.errorCode != 0) {
				String msg = owner.fragment.manager.getTableSchema().getErrorMessage(String.valueOf(e.response.errorCode), e.response.errorMessage);
				owner.fragment.errorText.setText(msg);
			}
			else
				owner.fragment.errorText.setText(R.string.network_disabled);
		}
		return null;
	}

}
