/*
 * Callbacks for downloading album photos before sharing them to another app through a
 * SharePhotoToAppFragment. A full download opens the share screen, and a partial one asks the user
 * through a two-button dialog. A failure toasts the album manager's message.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.util.Pair;

import com.qihoo.yunpan.album.activity.PhotoShareToAppActivity;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class ShareDownloadListener implements TaskCallback {
	final SharePhotoToAppFragment operation;
	final ArrayList nodes;
	final String albumName;
	final String albumPath;
	ShareDownloadListener(SharePhotoToAppFragment operation, ArrayList list, String albumName,  String path) {
		super();
		this.operation = operation;
		nodes = list;
		this.albumName = albumName;
		albumPath = path;
	}

	@Override
	public Object taskFinished(Object result) {
		
		operation.setProgressDialogVisibility(false);
		operation.mGlobalManager.getAlbumManager().dispatch(406323223, new Object[0]);
		ArrayList successfulList = (ArrayList) result;
		// The message gets the total and the failed count: 5 nodes with 3 downloaded gives 5 and
		// 2. The confirm button's listener receives only the successful list.
		if (successfulList.size() != nodes.size()) {
			String message = String.format(
					operation.mContext.getString(R.string.share_album_download_err_info),
					nodes.size(), nodes.size() - successfulList.size());
			 
			DialogFactory
					.createDoubleVerticalBlueDialog(operation.mContext,
							operation.mContext.getString(R.string.share_album_download_err_title),
							message, operation.mContext.getString(R.string.share_album_download_err_ok), new PartialShareConfirmListener(
									this, successfulList),
							operation.mContext.getString(R.string.cancel),
									new FailureClickListener(this), true, null, 0).show();
		} else {
			// Sizes match here, so the share screen gets every downloaded item and onSuccess gets
			// the requested list.
			PhotoShareToAppActivity.start(successfulList, operation.mContext,albumName,albumPath);
			operation.onSuccess(nodes);
		}
		return null;
	}

	@Override
	public Object taskProcessing(Object result) {
		// Progress arrives as a Pair whose two parts fill the downloading_thumb string's
		// placeholders.
		Pair progress = (Pair) result;
		operation.updateProgressDialogMessage(operation.mContext.getString(
				R.string.share_album_downloading_thumb,  progress.first,
				progress.second));
		return null;
	}

	@Override
	public Object taskFailed(Object result) {
		// Shows the message before hiding the dialog and calling onFailure.
		String message = operation.mGlobalManager.getAlbumManager().getErrorMessage(result);
		CommonUtils.showToast(operation.mContext, message);
		operation.setProgressDialogVisibility(false);
		operation.onFailure();
		return null;
	}

	@Override
	public Object taskCanceled(Object result) {
		return null;
	}
}
