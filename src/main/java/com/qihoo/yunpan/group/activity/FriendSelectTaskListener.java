/*
 * Task callback for the friend-select activity. On success it takes the result as a list of
 * CloudItem friends and removes the first entry whose fileId equals a fixed id, ignoring case. It
 * then switches between the empty view and the content view and gives the list to the adapter. On
 * failure it shows the album manager's error message as a toast.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class FriendSelectTaskListener implements SimpleTaskCallback {

	final FriendSelectActivity owner;

	FriendSelectTaskListener(FriendSelectActivity friendSelectActivity) {
		owner = friendSelectActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object result) {
		// Results that arrive after the activity has started finishing are dropped, so the views
		// of a closing activity are never touched.
		if (!owner.isFinishing()) {
			ArrayList<CloudItem> friends = (ArrayList<CloudItem>) result;
			if (friends != null) {
				// 去除特定账号
				for (CloudItem f : friends) {
					// Only the first match is removed. The break right after remove stops the
					// for-each loop from going on over a list it has just changed, which would
					// throw ConcurrentModificationException.
					if ("1233667836".compareToIgnoreCase(f.fileId) == 0) {
						friends.remove(f);
						break;
					}
				}

				// The emptiness check comes after the removal, so a list that held only the
				// excluded entry shows the empty view.
				if (friends.isEmpty()) {
					CommonUtils.setVisibilityIfChanged(owner.emptyView, View.VISIBLE);
					CommonUtils.setVisibilityIfChanged(owner.contentView, View.GONE);
				} else {
					CommonUtils.setVisibilityIfChanged(owner.emptyView, View.GONE);
					CommonUtils.setVisibilityIfChanged(owner.contentView, View.VISIBLE);
				}
				owner.adapter.setItems(friends);
			}
		}
		return null;
	}

	@Override
	public Object taskFailed(Object result) {
		if (!owner.isFinishing()) {
			String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
			CommonUtils.showToast(owner, message);
		}
		return null;
	}

}
