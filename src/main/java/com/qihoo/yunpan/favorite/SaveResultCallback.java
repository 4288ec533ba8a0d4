/*
 * Handles the result of saving a text favorite for FavoriteTextEditActivity. Both paths first
 * check isFinishing, so an activity that is already closing gets no dialog change and no toast.
 */
package com.qihoo.yunpan.favorite;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class SaveResultCallback implements SimpleTaskCallback {
	final FavoriteTextEditActivity activity;

	SaveResultCallback(FavoriteTextEditActivity activity){
		this.activity = activity;
	}

	@Override
	public Object taskFinished(Object arguments) {
		if(!activity.isFinishing()){
			activity.setProgressDialogVisibility(false, activity.progressMessageResId);
			CommonUtils.showToastRes(activity, R.string.favorite_text_save_finish);
			// On success, the edited textNode goes back to the caller under extra_text_node with
			// RESULT_OK, and then the activity finishes.
			Intent intent = new Intent();
			intent.putExtra("extra_text_node", activity.textNode);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
		return null;
	}

	@Override
	public Object taskFailed(Object arguments) {
		if(!activity.isFinishing()){
			activity.setProgressDialogVisibility(false, activity.progressMessageResId);
			// The album manager turns the failure argument into a message shown as a toast, and
			// the activity stays open.
			String notify = GlobalManager.getInstance().getAlbumManager().getErrorMessage(arguments);
			CommonUtils.showToast(activity, notify);
		}
		return null;
	}
}
