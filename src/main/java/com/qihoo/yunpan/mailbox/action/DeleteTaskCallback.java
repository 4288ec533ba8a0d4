/*
 * Reports the result of a mailbox delete to the DeleteAction reached through
 * confirmListener.owner. It keeps the dialog given to the confirm listener so that a failure can
 * close it.
 */
package com.qihoo.yunpan.mailbox.action;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

/**
 * Result handler for deleteFile. Both outcomes hide the progress dialog and return TRUE.
 */
class DeleteTaskCallback implements SimpleTaskCallback{

	final DeleteConfirmListener confirmListener;
	final DialogInterface dialog;
	
	DeleteTaskCallback(DeleteConfirmListener confirmListener,
			DialogInterface dialog) {
		super();
		this.confirmListener = confirmListener;
		this.dialog = dialog;
	}

	@Override
	public Object taskFinished(Object object) {
		// getSafeBoxManager gets a dispatch with the target list before the progress dialog is
		// hidden and onSuccess runs.
		confirmListener.owner.mGlobalManager.getSafeBoxManager().dispatch(327680002, new Object [] {confirmListener.owner.getTarget()});
		confirmListener.owner.setProgressDialogVisibility(false);
		confirmListener.owner.onSuccess(confirmListener.owner.getTarget());
		String tip = null;
		// For one node the toast names it. For more nodes it uses total_files with the first name
		// and the count, so three nodes give a count of 3.
		if (confirmListener.owner.getTarget().size() == 1){
			tip = confirmListener.owner.getTarget().get(0).name;
		}else {
			tip = confirmListener.owner.mContext.getString(R.string.total_files, confirmListener.owner.getTarget().get(0).name, confirmListener.owner.getTarget().size());
				
		}
		String showTip = confirmListener.owner.mContext.getString(R.string.del_success, tip);
		CommonUtils.showToast(confirmListener.owner.mContext, showTip);
		return Boolean.TRUE;
	}

	@Override
	public Object taskFailed(Object object) {
		confirmListener.owner.setProgressDialogVisibility(false);
		// A null failure object shows no toast but still reaches dismiss below. A non-zero error
		// code is mapped to text by the table schema; otherwise a generic delete error shows.
		if (object != null) {
			ApiException exception = (ApiException) object;
			if (exception != null && exception.response != null && exception.response.errorCode != 0) {
				String rc = String.valueOf(exception.response.errorCode);
				String msg = exception.response.errorMessage;
				String errMsg = confirmListener.owner.mGlobalManager.getTableSchema().getErrorMessage(rc, msg);
				CommonUtils.showToast(confirmListener.owner.mContext, errMsg);
			} else {
				CommonUtils.showToastRes(confirmListener.owner.mContext, R.string.delete_error_msg);
			}
		}
		dialog.dismiss();
		return Boolean.TRUE;
	}

}
