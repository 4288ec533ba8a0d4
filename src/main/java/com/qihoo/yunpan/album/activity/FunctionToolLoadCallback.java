package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.RecommendedApp;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * Marks the loaded apps that are favorites as selected before showing them.
 */
class FunctionToolLoadCallback implements SimpleTaskCallback {

	final FunctionToolActivity activity;

	FunctionToolLoadCallback(FunctionToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object taskFinished(Object data) {
		final ArrayList<RecommendedApp> apps = (ArrayList<RecommendedApp>) data;
		if (apps != null) {
			if (apps.isEmpty()) {
				FunctionToolActivity.setState(activity, AlbumViewState.Empty);
			} else {
				FunctionToolActivity.setState(activity, AlbumViewState.List);
				// The apps are copied into a new list, so the adapter does not hold the task's
				// list.
				ArrayList<RecommendedApp> newApps = new ArrayList<RecommendedApp>();
				for (RecommendedApp app : apps) {
					if (FunctionToolActivity.isFavorite(activity, app.packageName)) {
						app.selected = true;
					}
					newApps.add(app);
				}
				activity.adapter.setItems(newApps);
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
