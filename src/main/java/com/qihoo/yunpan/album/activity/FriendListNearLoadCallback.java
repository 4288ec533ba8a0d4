/*
 * Receives the nearby-friends load result for FriendListNearActivity. Success hides loading, shows
 * Empty or hands a non-empty list to the adapter and shows List. Failure either reveals
 * loadingView for one API error code or shows NetError with a toast.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class FriendListNearLoadCallback implements SimpleTaskCallback {

	final FriendListNearActivity activity;

	FriendListNearLoadCallback(FriendListNearActivity activity) {
		this.activity = activity;
	}

	public Object taskFinished(final Object data) {
		// Nothing is touched once the activity is finishing, so a late result does no view work on
		// a screen that is going away.
		if (activity.isFinishing()) {
			return null;
		}
		activity.hideLoading();
		CommonUtils.setVisibilityIfChanged(activity.loadingView, View.INVISIBLE);

		@SuppressWarnings("unchecked")
		final ArrayList<CloudItem> items = (ArrayList<CloudItem>) data;
		// A null result leaves the state unchanged; only a non-null list picks Empty or List.
		if (null != items) {
			if (items.isEmpty()) {
				FriendListNearActivity.setState(activity, FriendListNearState.Empty);
			} else {
				activity.adapter.setItems(items);
				FriendListNearActivity.setState(activity, FriendListNearState.List);
			}
		}
		return null;
	}

	public Object taskFailed(final Object ex) {
		if (activity.isFinishing()) {
			return null;
		}
		activity.hideLoading();
		if (ex != null && ex instanceof ApiException) {
			final ApiException apiException = (ApiException) ex;
			// For error code 81555 the method shows loadingView and returns before the NetError
			// state and toast below.
			if (apiException.response != null && apiException.response.errorCode == 81555) {
				CommonUtils.setVisibilityIfChanged(activity.loadingView, View.VISIBLE);
				return null;
			}
		}
		FriendListNearActivity.setState(activity, FriendListNearState.NetError);
		final String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(ex);
		CommonUtils.showToast(activity, message);
		return null;
	}
}
