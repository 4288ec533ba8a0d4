/*
 * Saves files from a group into a directory the user picks. Constructing the helper opens
 * SelectCloudDirActivity for a result. When onActivityResult receives RESULT_OK for request 604,
 * the chosen directory is stored as the session's group save path. saveFile then shows a
 * cancellable progress dialog and starts the save with a new CancelToken. SaveToPanTaskListener
 * hides the dialog afterwards and either shows a success toast and calls doneListener, or lists
 * the failed items through showSaveError.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityResultHandler;
import com.qihoo.yunpan.phone.activity.SelectCloudDirActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.helper.dialog.CustomDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * 保存到我的云盘对话框
 */
public class SaveToPanHelper implements ActivityResultHandler {

	/**
	 * Request code that onActivityResult uses to recognise the directory picker's result.
	 */
	private static final int SELECT_CLOUDDIR_RETURN = 604;
	/**
	 * The files to save, passed unchanged to the group manager by saveFile.
	 */
	private ArrayList<FileNode> selectedItems;
	Activity activity;
	GlobalManager serviceManager;
	/**
	 * Called by SaveToPanTaskListener after a successful save; may be null.
	 */
	SaveCompleteListener doneListener;
	/**
	 * Replaced by each saveFile call; CancelOperationClickListener shuts it down when the user
	 * cancels the progress dialog.
	 */
	CancelToken saveTask;
	/**
	 * Id of the group the items come from (callers pass the gid); used to look up the group when saving.
	 */
	private String dirPath = "";// 当前文件路径
	/**
	 * Non-null while a save is shown as running; hiding the dialog sets it back to null.
	 */
	private Dialog progressDialog;

	// 保存文件列表监听
	SimpleTaskCallback taskCallback = new SaveToPanTaskListener(this);

	// 正在保存进度对话框中取消操作回调监听
	DialogInterface.OnClickListener cancelListener = new CancelOperationClickListener(this);

	/**
	 * The directory picker is launched from the constructor, so creating a helper is what starts
	 * the flow; the helper passes itself as the last argument to receive the result.
	 */
	public SaveToPanHelper(Activity activity, String path, ArrayList<FileNode> items, GlobalManager serviceManager, SaveCompleteListener doneListener) {
		this.activity = activity;
		this.dirPath = path;
		this.selectedItems = items;
		this.serviceManager = serviceManager;
		this.doneListener = doneListener;

		SelectCloudDirActivity.startForResult(this.activity, SELECT_CLOUDDIR_RETURN, null, activity.getString(R.string.group_save_to_pan_title), null, "\u4fdd\u5b58\u5230",
				this);
	}

	private void saveFile(String dstdir) {
		// The progress dialog's button goes to cancelListener, which shuts down saveTask.
		this.setProgressDialogVisibility(true, this.cancelListener);
		this.saveTask = new CancelToken();
		// dirPath is the key used to look up the group in the group manager.
		GroupInfo2 group = this.serviceManager.getGroupManager().getGroup(this.dirPath);
		// The outcome is reported to taskCallback, and saveTask allows the running save to be
		// cancelled.
		this.serviceManager.getGroupManager().saveGroupToPan(taskCallback, this.saveTask, group, selectedItems, dstdir);
	}

	public void showSaveError(ArrayList<FileNode> filenodes, ArrayList<ApiException> result) {
		// The failed-file count fills the title; for example, 3 failed files format
		// group_save_error with 3.
		String title = activity.getString(R.string.group_save_error, filenodes.size());
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle(title);
		// Neither the back key nor a tap outside closes the dialog; only the OK button, wired to
		// DismissClickListener, does, because the cancel button is hidden below.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// The list comes from R.id.list in the activity_debug layout and is filled by
		// SaveErrorListAdapter.
		LinearLayout content = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_debug, null);
		ListView list = (ListView) content.findViewById(R.id.list);
		SaveErrorListAdapter adapter = new SaveErrorListAdapter(this, filenodes, result);
		list.setAdapter(adapter);
		dialog.addCustomView(content);
		dialog.setOkButton(R.string.ok, new DismissClickListener(this));
		dialog.setCancelVisibility(View.GONE);
		dialog.show();
	}

	/**
	 * listener is used only when showing the dialog; hiding goes through
	 * CommonUtils.dismissDialogSafely and always clears the field.
	 */
	protected void setProgressDialogVisibility(boolean visible, DialogInterface.OnClickListener listener) {
		if (visible) {
			progressDialog = DialogFactory.createMessageDialog(activity, R.string.waitting_operation, listener);
			progressDialog.show();
		} else {
			if (progressDialog != null) {
				CommonUtils.dismissDialogSafely(progressDialog);
			}
			progressDialog = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// Other request codes and non-OK results are ignored, so leaving the picker without
		// choosing saves nothing.
		if (requestCode == SELECT_CLOUDDIR_RETURN) {
			if (resultCode == Activity.RESULT_OK) {
				// The picker returns the chosen directory in the fileName extra, which is stored
				// as the session's group save path before the save starts.
				String dstdir = resultData.getStringExtra("fileName");
				serviceManager.getSession().taskHelper.setGroupSavePath(dstdir);
				saveFile(dstdir);
			}
		}
	}
}
