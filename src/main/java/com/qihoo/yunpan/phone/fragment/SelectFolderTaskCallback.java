/*
 * Receives the result of a folder-selection task and returns the chosen files to the calling
 * activity. Every outcome first hides the fragment's progress dialog. A finished list of at most
 * 200 entries is passed back as the activity result and the activity closes, while a larger list
 * or a failure only shows a toast and keeps the screen open.
 */
package com.qihoo.yunpan.phone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class SelectFolderTaskCallback implements TaskCallback {
	final SelectCategroyFolderFragment fragment;

	SelectFolderTaskCallback(SelectCategroyFolderFragment selectcategroyfolderfragment){
		super();
		fragment = selectcategroyfolderfragment;
	}

	/**
	 * Progress updates are ignored.
	 */
	public Object taskProcessing(Object obj) {
		return null;
	}

	@SuppressLint("NewApi")
	public Object taskFinished(Object obj) {
		fragment.setProgressDialogVisibility(false);
		ArrayList arraylist = (ArrayList) obj;

		if (arraylist != null) {
			// With 201 entries the photo_select_too_many toast appears; with 200 entries the
			// result is sent.
			if (arraylist.size() > 200) {
				CommonUtils.showToastRes(fragment.getActivity(), R.string.photo_select_too_many);
			} else {
				Intent intent = new Intent();
				// The entries are copied into a fresh ArrayList, which is Serializable, and stored
				// under the "select-file" extra.
				ArrayList selectedFiles = new ArrayList();
				selectedFiles.addAll(arraylist);
				intent.putExtra("select-file", selectedFiles);
				fragment.getActivity().setResult(Activity.RESULT_OK, intent);
				fragment.getActivity().finish();
			}
		}
		return null;
	}

	public Object taskFailed(Object obj) {
		fragment.setProgressDialogVisibility(false);

		// A null failure object shows no toast.
		if (obj != null) {
			String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
			CommonUtils.showToast(fragment.getActivity(), message);
		}

		return null;
	}

	public Object taskCanceled(Object obj) {
		return null;
	}
}
