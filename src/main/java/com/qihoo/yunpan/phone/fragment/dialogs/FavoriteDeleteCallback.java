/*
 * Receives the result of a favorite delete started from a DeleteConfirmListener and reports it
 * through that listener's owner. On success it hides the progress dialog, shows a toast and passes
 * the sent items to onSuccess; a shut-down task skips the dialog and toast work. On failure it
 * chooses an error toast from the exception, then closes the confirmation dialog and the progress
 * dialog. In both paths the owner's task is checked before any UI is touched.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;
import android.util.Pair;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.List;

/**
 * Handles the result of the favorite delete for the nodes sent and the confirmation dialog.
 */
class FavoriteDeleteCallback implements SimpleTaskCallback
{
	/**
	 * The outer listener. Its owner (owner.owner) holds the task, context, progress dialog, cancel
	 * listener and result callbacks used below.
	 */
	final DeleteConfirmListener owner;
	/**
	 * The items sent for deletion; onSuccess receives these, never anything from the task result.
	 */
	final List items;
	/**
	 * The confirmation dialog, dismissed only on the failure path.
	 */
	final DialogInterface dialog;

	FavoriteDeleteCallback(DeleteConfirmListener parent, List items, DialogInterface dialog)
	{
		owner = parent;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public Object taskFinished(Object object) {
		// The Pair's second slot is always null, and only first is read.
		Pair<List, Object> results = new Pair<List, Object>(items, null);
		Boolean result;
		// Once the task is shut down, the progress and toast steps are skipped but success is
		// still reported.
		if ((owner.owner.task == null) || (!owner.owner.task.isShutdown()))
		{
			owner.owner.setProgressDialogVisibility(false, R.string.del_operation, owner.owner.cancelListener);
			CommonUtils.showToast(owner.owner.mContext, owner.owner.mContext.getString(R.string.del_success, ""));
			owner.owner.onSuccess(results.first);
			result = Boolean.TRUE;
		}
		else
		{
			owner.owner.onSuccess(results.first);
			result = Boolean.TRUE;
		}
		return result;
	}

	@Override
	public Object taskFailed(Object object) {
		Boolean result;
		// The task field is read without a null check here, unlike taskFinished.
		if (owner.owner.task.isShutdown())
		{
			result = Boolean.TRUE;
		}
		else
		{
			if (object != null) {
				// An ApiException with a nonzero code shows the formatted server error. Any other
				// failure shows the network message, and a null object shows nothing.
				if (object instanceof ApiException) {
					ApiException exception = (ApiException) object;
					if ((exception == null) || (exception.response == null)
							|| (exception.response.errorCode == 0)) {
						CommonUtils.showToastRes(owner.owner.mContext,
								R.string.network_disabled);
					} else {
						CommonUtils.showToast(owner.owner.mContext,
								owner.owner.mGlobalManager.getTableSchema()
										.getErrorMessage(String
														.valueOf(exception.response.errorCode),
												exception.response.errorMessage));
					}
				} else {
					CommonUtils.showToastRes(owner.owner.mContext,
							R.string.network_disabled);
				}
			}
			// Runs whether or not a toast was shown, including when object is null.
			dialog.dismiss();
			owner.owner.setProgressDialogVisibility(false,
					R.string.del_operation, owner.owner.cancelListener);
			result = Boolean.TRUE;
		}
		return result;
	}

}
