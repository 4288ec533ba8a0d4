/*
 * Receives the node manager's move callbacks for one NodeMoveOperation, holding the destination
 * node plus the filtered node list and count from moveTo. On finish it hides the progress dialog
 * and judges the result pair. It moves cached local files for type 0 nodes and toasts a summary.
 * On failure it maps the error to a message, and on progress it updates the dialog text.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Iterator;

class NodeMoveTaskListener implements TaskCallback {
	final NodeMoveOperation operation;
	final FileNode target;
	final int count;
	final ArrayList nodes;

	NodeMoveTaskListener(NodeMoveOperation operation, FileNode target,
			int count, ArrayList nodes) {
		super();
		this.operation = operation;
		this.target = target;
		this.count = count;
		this.nodes = nodes;
	}

	@Override
	public Object taskFinished(Object result) {
		// isShutdown is true after a cancel, so results that arrive after the user cancelled are
		// ignored.
		if (operation.cancelToken.isShutdown()) {
			return Boolean.TRUE;
		}

		Pair<ArrayList,ArrayList> responses = (Pair<ArrayList,ArrayList>) result;
		operation.setProgressDialogVisibility(false, R.string.move_operation,
				operation.cancelListener);

		// A null pair, or a second list as long as the whole target, is total failure and calls
		// onFailure. Example with three targets: a second list of size 3 fails here, and size 0
		// takes the success branch. Size 1 reaches the else branch, which only toasts move_fail.
		if (responses == null || operation.getTarget().size() == responses.second.size()) {
			CommonUtils.showToastRes(operation.mContext, R.string.move_fail);
			operation.onFailure();
			return Boolean.TRUE;
		}

		if (responses.second.isEmpty()) {
			String targetName = target.name;
			Iterator nodeIt = responses.first.iterator();
			while (true) {
				if (!nodeIt.hasNext())
					break;
				FileNode node = (FileNode) nodeIt.next();

				// For nodes of type 0 the server path is rebuilt from the ancestors in the memory
				// cache. The node's pid still names the folder it left, so that path is the old
				// one; the new one is the target's path with the node's name.
				if (node.type == 0L) {
					node.fullServerPath = PathResolver
							.buildPath(GlobalManager.getInstance()
									.getPathResolver()
									.getAncestorsWithRoot(node));
					String oldPath = GlobalManager.getInstance().getSession().cacheDir
							+ node.fullServerPath;
					node.fullServerPath = PathResolver
							.buildPath(GlobalManager.getInstance()
									.getPathResolver()
									.getAncestorsWithRoot(target)) + node.name;
					String newPath = GlobalManager.getInstance().getSession().cacheDir
							+ node.fullServerPath;
					operation.moveFile(oldPath, newPath);
				}
			}
			// onSuccess gets the pair's first list, not the filtered nodes list this listener
			// holds.
			operation.onSuccess(responses.first);
			String movedText;
			// One node shows its name. More nodes use total_files with the first node's name and
			// the count, e.g. that name and 3.
			if (count == 1)
				movedText = ((FileNode) this.nodes.get(0)).name;
			else
				movedText = operation.mContext.getString(R.string.total_files,
						new Object[] { ((FileNode) this.nodes.get(0)).name,
								Integer.valueOf(count) });

			String targetText;
			// An empty target name is shown as the root_dir string.
			if ("".equals(targetName))
				targetText = operation.mContext.getString(R.string.root_dir);
			else
				targetText = targetName;

			CommonUtils.showToast(
					operation.mContext,
					operation.mContext.getString(R.string.move_success,
							new Object[] { movedText, targetText }));
		} else {
			CommonUtils.showToastRes(operation.mContext, R.string.move_fail);
		}

		return Boolean.TRUE;
	}

	@Override
	public Object taskFailed(Object result) {
		if (operation.cancelToken.isShutdown()) {
			return Boolean.TRUE;
		}

		// A null result skips the toast but still hides the dialog. An exception with no response
		// or error code 0 shows network_disabled. Otherwise the code, as a string, and the server
		// message go through the table schema lookup.
		if (result != null) {
			ApiException apiException = (ApiException) result;
			if (apiException == null || apiException.response == null
					|| apiException.response.errorCode == 0) {
				CommonUtils
						.showToastRes(operation.mContext, R.string.network_disabled);
			} else {
				String message = operation.mGlobalManager.getTableSchema().getErrorMessage(
						String.valueOf(apiException.response.errorCode),
						apiException.response.errorMessage);
				CommonUtils.showToast(operation.mContext, message);
			}
		}
		operation.setProgressDialogVisibility(false, R.string.move_operation,
				operation.cancelListener);
		return Boolean.TRUE;
	}

	@Override
	public Object taskProcessing(Object result) {
		// Skipped once the activity is finishing. The result is the count done so far: with 5
		// nodes and 2 done, the text is move_operation followed by "2/5".
		if (!operation.activity.isFinishing()) {
			int count = ((Integer) result).intValue();
			String msg = operation.activity
					.getString(R.string.move_operation) + count + "/"
					+ nodes.size();
			operation.updateProgressDialogMessage(msg);
		}
		return null;
	}

	@Override
	public Object taskCanceled(Object result) {
		return null;
	}
}
