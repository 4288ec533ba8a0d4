/*
 * Final stage of the delete flow, reaching DeleteTask through two owner hops (DeleteTaskCallback,
 * then DeleteConfirmClickListener). The result is a Pair: the first list always goes to onSuccess
 * when reported, and the size of the second list, compared with the target count, picks the toast.
 * If the task's helper reports cancellation, toasts and hiding the progress dialog are skipped.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class DeleteResultCallback implements SimpleTaskCallback {

	final DeleteTaskCallback owner;

	DeleteResultCallback(DeleteTaskCallback owner) {
		this.owner = owner;
	}

	@Override
	public Object taskFinished(final Object data) {
		// Runs before the cancel check, so user info is reloaded even after a cancelled delete.
		owner.owner.owner.mGlobalManager.getNodeManager().requestLoadUserInfo(null);

		Pair<ArrayList<FileNode>, ArrayList<FileNode>> result = (Pair<ArrayList<FileNode>, ArrayList<FileNode>>) data;

        // A cancelled run still reports the first list when a result arrived, but leaves the
        // progress dialog and toasts alone.
        if ( owner.owner.owner.helper.isCancelled() ) {
            if (result != null)
                owner.owner.owner.onSuccess(result.first);
            return true;
        }

		owner.owner.owner.setProgressDialogVisibility(false, R.string.del_operation, owner.owner.owner.cancelListener);

		// Example with three targets: a second list of size 3 gives del_fail and onFailure; size 0
		// gives del_success; size 1 gives del_fail, yet onSuccess still receives the first list.
		if (result == null
				|| owner.owner.owner.getTarget().size() == result.second.size()) {
			CommonUtils.showToastRes(owner.owner.owner.mContext, R.string.del_fail);

			//没有删除任何东西
			owner.owner.owner.onFailure();
		} else {
			if ( result.second.isEmpty() ){
				// One target shows its own name; several use total_files with the first target's
				// name and the count, such as a name and 4.
				String p = owner.owner.owner.getTarget().size() == 1 ? owner.owner.owner.getTarget().get(0).name :
					owner.owner.owner.mContext.getString(R.string.total_files, owner.owner.owner.getTarget().get(0).name, owner.owner.owner.getTarget().size() );

				CommonUtils.showToast(owner.owner.owner.mContext, owner.owner.owner.mContext.getString(R.string.del_success, p));
			} else
				CommonUtils.showToastRes(owner.owner.owner.mContext, R.string.del_fail);

			owner.owner.owner.onSuccess(result.first);
		}

		return true;
	}

	@Override
	public Object taskFailed(final Object result) {
        if ( owner.owner.owner.helper.isCancelled() )
            return true;

		// A null result shows no toast but still dismisses the confirm dialog and hides the
		// progress dialog; non-zero server codes are mapped through the table schema.
		if ( result != null ){
			ApiException e = (ApiException)result;
			if (e != null && e.response != null && e.response.errorCode != 0) {
				String message = this.owner.owner.owner.mGlobalManager.getTableSchema().getErrorMessage( String.valueOf( e.response.errorCode ), e.response.errorMessage );
				CommonUtils.showToast( this.owner.owner.owner.mContext, message );
			} else {
				CommonUtils.showToastRes( this.owner.owner.owner.mContext, R.string.network_disabled );
			}
		}

		owner.dialog.dismiss();

		// 结束显示等待框
		owner.owner.owner.setProgressDialogVisibility(false, R.string.del_operation, owner.owner.owner.cancelListener);

		return true;
	}

}
