/*
 * Moves the selected file nodes into the safe box. start rejects an empty list or a missing
 * network connection, shows a cancellable progress dialog, then hands the list to
 * SafeBoxManager.moveToSafeBox. The callback does nothing once the user has cancelled. Otherwise
 * it hides progress and either reports success with a toast or, when the returned state is not 1,
 * reports failure and offers to open the safe box.
 */
package com.qihoo.yunpan.safebox.biz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.SafeBoxManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeListOperation;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.safebox.SafeBoxActivity;
import com.qihoo.yunpannew.R;

import java.util.List;

public class NodeMove2SafeBoxOperation extends NodeListOperation {

	/**
	 * Both buttons of the open-safe-box dialog share this listener. Every click dismisses the
	 * dialog, and only the positive button opens SafeBoxActivity, which needs mContext to be an
	 * Activity.
	 */
	DialogInterface.OnClickListener openSafeBoxListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				SafeBoxActivity.startActivity((Activity)mContext);
				break;
			}
		}

	};

	public NodeMove2SafeBoxOperation(Context context, List<FileNode> nodeList, EmptyNodeListCallback listener) {
		super(context, nodeList, listener);
	}

	public NodeMove2SafeBoxOperation(Context context, List<FileNode> nodeList) {
		super(context, nodeList);
	}

	final void hideProgressDialog() {
		setProgressDialogVisibility(false);
	}
	
	private void showProgressDialog(){
		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int w) {
				  // Marks the operation cancelled, so the move callbacks below skip all UI work.
				  cancel();
			}
		};
		setProgressDialogVisibility(true, R.string.sb_waitting_operation, cancelListener);
	}

	@Override
	public void start() {
		final List<FileNode> targetList = getTarget();

		Logger.logFromThread("user-action" + "f", "移到保险箱" + " - " + CommonUtils.formatContactList(targetList));

		final int listSize = targetList.size();
		if (listSize == 0) {
			CommonUtils.showToastRes(mContext, R.string.move_no_file);
			return;
		} else if (!NetworkMonitor.isConnected(mContext)) {
			CommonUtils.showToastRes(mContext, R.string.network_disabled);
			return;
		}
		showProgressDialog();
		mGlobalManager.getSafeBoxManager().moveToSafeBox(new SimpleTaskCallback() {
			public Object taskFinished(Object param) {
				if (!isCanceled()) {
					hideProgressDialog();
					// param is unboxed directly, so the manager must report an Integer. State 1
					// means the move succeeded, and any other value shows the dialog below.
					int state = (Integer) param;
					if (state ==1) {
						onSuccess(targetList);
						CommonUtils.showToastRes(mContext, R.string.box_to_success);
					} else {
						onFailure();
						//未开通保险箱
						Dialog doubleAlertDialog = DialogFactory.createDoubleVerticalBlueDialog(mContext,
								mContext.getString(R.string.safebox_open_dialog_title),
								mContext.getString(R.string.safebox_open_dialog_message),
								mContext.getString(R.string.safebox_open_dialog_btn), openSafeBoxListener,
								mContext.getString(R.string.cancel), openSafeBoxListener, true, null, 0);
						doubleAlertDialog.show();						
					}
				}
				return null;
			}

			public Object taskFailed(Object param) {
				if (!isCanceled()) {
					hideProgressDialog();
					onFailure();
					// Error display is delegated to SafeBoxManager.showError with the raw failure
					// parameter.
					SafeBoxManager.showError(mContext, param);
				}
				return null;
			}
		}, targetList);
	}

}
