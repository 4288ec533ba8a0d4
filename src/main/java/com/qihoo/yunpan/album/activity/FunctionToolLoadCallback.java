package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.RecommendedApp;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * Marks the loaded photos that are favorites as selected before showing them.
 */
class FunctionToolLoadCallback implements SimpleTaskCallback {

	final FunctionToolActivity activity;

	FunctionToolLoadCallback(FunctionToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object taskFinished(Object data) {
		final ArrayList<RecommendedApp> photos = (ArrayList<RecommendedApp>) data;
		if (photos != null) {
			if (photos.isEmpty()) {
				FunctionToolActivity.setState(activity, AlbumViewState.Empty);
			} else {
				FunctionToolActivity.setState(activity, AlbumViewState.List);
				// The photos are copied into a new list, so the adapter does not hold the task's
				// list.
				ArrayList<RecommendedApp> newPhotos = new ArrayList<RecommendedApp>();
				for (RecommendedApp photo : photos) {
					if (FunctionToolActivity.isFavorite(activity, photo.packageName)) {
						photo.selected = true;
					}
					newPhotos.add(photo);
				}
				activity.adapter.setItems(newPhotos);
			}
		}
		return null;
	}

	@Override
	public Object taskFailed(Object ex) {
		FunctionToolActivity.setState(activity, AlbumViewState.NetError);
		return null;
	}
}
