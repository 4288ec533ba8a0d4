/*
 * Callback for the share-link task run by a ShareDialog. When the task finishes it hides the
 * progress dialog and, unless the share was cancelled, passes the link string to dispatchShare
 * with the stored option and targets, then reports success or failure. On task failure it calls
 * onFailure at once, hides the progress dialog and, unless cancelled, shows a toast built from the
 * ApiException.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Finishes a share once the link request returns. The progress dialog is hidden first, and a share
 * that was cancelled meanwhile is dropped.
 */
class ShareDialogTaskCallback implements SimpleTaskCallback
{
	final ShareDialog owner;
	/**
	 * The share option chosen by the user, passed unchanged to dispatchShare.
	 */
	final int option;
	/**
	 * The nodes to share. They are cast to ArrayList<FileNode> when dispatched, so callers must
	 * pass an ArrayList.
	 */
	final List targets;
	
	ShareDialogTaskCallback(ShareDialog parent, int option, List targets)
	{
		owner = parent;
		this.option = option;
		this.targets = targets;
	}

	@Override
	public Object taskFinished(Object object) {
		Boolean result;
		owner.setProgressDialogVisibility(false, R.string.waitting_operation, owner.cancelListener);
		if (owner.isCanceled())
		{
			result = Boolean.TRUE;
		}
		else
		{
			// The result object is the note's text.
			String link = (String) object;
			// A false return from dispatchShare is the only way a finished task becomes a failure.
			if (!owner.dispatchShare(option, (ArrayList<FileNode>) targets, link, false))
			{
				// Passing null skips the error toast inside taskFailed, but taskFailed still calls
				// onFailure, so the failure is reported twice.
				taskFailed(null);
				owner.onFailure();
				result = null;
			}
			else
			{
				owner.onSuccess(targets);
				result = Boolean.TRUE;
			}
		}
		return result;
	}

	@Override
	public Object taskFailed(Object object) {
		// onFailure runs before the cancel check, so a cancelled share still reports failure.
		owner.onFailure();
		Boolean result;
		owner.setProgressDialogVisibility(false, R.string.waitting_operation, owner.cancelListener);
		if (owner.isCanceled())
		{
			result = Boolean.TRUE;
		}
		else
		{
			// A null object means no toast. An error code of 0 or a missing response is shown as a
			// network error.
			if (object != null)
			{
				// The cast assumes every non-null failure object is an ApiException.
				ApiException exception = (ApiException) object;
				if ((exception == null) || (exception.response == null) || (exception.response.errorCode == 0))
					CommonUtils.showToastRes(owner.mContext, R.string.network_disabled);
				else
					CommonUtils.showToast(owner.mContext, owner.mGlobalManager.getTableSchema().getErrorMessage(String.valueOf(exception.response.errorCode), exception.response.errorMessage));
			}
			result = Boolean.TRUE;
		}
		return result;
	}
}
