/*
 * Second stage of the delete flow: once the download-info collection finishes, it starts the
 * actual requestDelete with DeleteResultCallback, the task's helper and its mode. Failures are
 * ignored after cancellation; otherwise a toast is shown, then the confirm dialog is dismissed and
 * the progress dialog hidden.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class DeleteTaskCallback implements TaskCallback {

	final DeleteConfirmClickListener owner;
	/**
	 * The confirm dialog from the original click, dismissed again when the collection fails.
	 */
	final DialogInterface dialog;

	DeleteTaskCallback(DeleteConfirmClickListener owner, DialogInterface dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public Object taskProcessing(final Object data) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(final Object total) {
		// The collected total is not used; the target list is read again from the task and handed
		// on with the same helper, so cancel still applies.
		owner.owner.mGlobalManager.getNodeManager().requestDelete((ArrayList<FileNode>) owner.owner.getTarget(), new DeleteResultCallback(this), owner.owner.helper, owner.owner.mode);

		return null;
	}

	@Override
	public Object taskFailed(final Object result) {
        if ( owner.owner.helper.isCancelled() )
            return true;

		// A null result skips the toast; a non-zero error code uses the schema's message, anything
		// else shows network_disabled.
		if ( result != null ){
			ApiException e = (ApiException)result;
			if (e != null && e.response != null && e.response.errorCode != 0) {
				String message = this.owner.owner.mGlobalManager.getTableSchema().getErrorMessage( String.valueOf( e.response.errorCode ), e.response.errorMessage );
				CommonUtils.showToast( this.owner.owner.mContext, message );
			} else {
				CommonUtils.showToastRes( this.owner.owner.mContext, R.string.network_disabled );
			}
		}

		dialog.dismiss();

		owner.owner.setProgressDialogVisibility(false, R.string.del_operation, owner.owner.cancelListener);

		return true;
	}

	@Override
	public Object taskCanceled(final Object data) {
		return null;
	}
}
