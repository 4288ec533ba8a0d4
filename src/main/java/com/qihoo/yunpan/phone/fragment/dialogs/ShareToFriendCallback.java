/*
 * Reports the result of sharing a ChatInfo album to friends. Success shows a count toast, with
 * text that depends on whether the items include folders, and passes the items to onSuccess.
 * Failure shows the album manager's error message.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class ShareToFriendCallback implements SimpleTaskCallback {
	public ShareToFriendCallback(ShareFileAction action, ChatInfo info) {
		owner = action;

		albumInfo = info;

		// For an album with exactly one item, status 0x01, 0x00 and 0x02 is saved at construction,
		// on finish and on failure.
		if (1 == albumInfo.itemCount) {
			albumInfo.saveStatus(0x01);
		}
	}

	final ShareFileAction owner;

	ChatInfo albumInfo;

	@Override
	public Object taskFinished(Object result) {
		if (1 == albumInfo.itemCount) {
			albumInfo.saveStatus(0x00);
		}

		// The dialog is hidden before the cancel check, so a shut-down cancel state still clears it.
		owner.setProgressDialogVisibility(false);

		if (owner.cancelState != null && owner.cancelState.isShutdown()) {
			return null;
		}

		if (albumInfo.hasNoFolders()) {
			CommonUtils.showToast(owner.mContext, owner.mContext.getString(R.string.share_photo_to_friend_sucess, albumInfo.items.size()));
		} else {
			CommonUtils.showToast(owner.mContext, owner.mContext.getString(R.string.share_file_to_friend_sucess, albumInfo.items.size()));
		}

		owner.onSuccess(albumInfo.items);
		return null;
	}

	@Override
	public Object taskFailed(Object result) {
		if (1 == albumInfo.itemCount) {
			albumInfo.saveStatus(0x02);
		}

		// Failure does not check cancelState, so the error toast appears even after a shutdown.
		owner.setProgressDialogVisibility(false);
		String msg = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
		CommonUtils.showToast(owner.mContext, msg);

		return null;
	}
}
