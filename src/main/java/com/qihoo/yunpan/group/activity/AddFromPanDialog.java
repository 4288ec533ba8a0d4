/*
 * Drives saving a list of drive file nodes into a named group. The constructor at once shows a
 * cancellable progress dialog and starts the save through the group manager, and
 * AddFromPanTaskCallback receives the outcome. On finish or failure that callback hides the
 * progress dialog; on failure it calls showAddErrors, which lists each failed node beside its
 * error. The fields are package-visible so the listener, callback and adapter classes can read the
 * context, manager, items, change listener and cancel token.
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
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.helper.dialog.CustomDialog;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class AddFromPanDialog implements ActivityResultHandler {
	private Dialog progressDialog;
	Activity context;
	String groupName = "";
	List<FileNode> panItems;
	GlobalManager manager;
	GroupChangeListener changeListener;
	/**
	 * Token passed to the save call; AddFromPanCancelListener cancels through it, and each
	 * loadFromPan call replaces it.
	 */
	CancelToken pendingTask;
	
	SimpleTaskCallback taskCallback = new AddFromPanTaskCallback(this);
	
	DialogInterface.OnClickListener cancelListener = new AddFromPanCancelListener(this);

	public AddFromPanDialog(Activity context, String groupName, FileNode node,
			List<FileNode> items, GlobalManager manager,
			GroupChangeListener changeListener) {
		this.context = context;
		this.groupName = groupName;
		this.panItems = items;
		this.changeListener = changeListener;
		this.manager = manager;

		// The save starts as a side effect of construction, so creating the object is enough to
		// begin the work.
		loadFromPan(node);
	}

	
	private void loadFromPan(FileNode node) {
		setProgressVisible(true, cancelListener);
		// The token is set before savePanToGroup is called, so the cancel listener finds it for
		// this request.
		this.pendingTask = new CancelToken();
		GroupInfo2 group = manager.getGroupManager().getGroup(groupName);
		manager.getGroupManager().savePanToGroup(taskCallback, pendingTask, group, panItems,
				node);
	}

	public void showAddErrors(ArrayList<FileNode> beans,
			ArrayList<ApiException> results) {
		// The title counts the failed nodes; for example, three entries in beans give a count of 3
		// in the formatted string.
		String errorTips = context.getString(R.string.group_add_from_pan_error,
				beans.size());
		CustomDialog dialog = new CustomDialog(context);
		dialog.setTitle(errorTips);
		// Back and outside taps are turned off and the cancel button is hidden below, so only OK
		// closes this dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.activity_debug, null);

		ListView listView = (ListView) layout.findViewById(R.id.list);
		AddFromPanListAdapter adapter = new AddFromPanListAdapter(this,
				beans, results);
		listView.setAdapter(adapter);
		dialog.addCustomView(layout);
		DialogInterface.OnClickListener confirmListener = new AddFromPanOkListener(this);

		dialog.setOkButton(R.string.ok, confirmListener);
		dialog.setCancelVisibility(View.GONE);
		dialog.show();
	}


	/**
	 * Showing builds a fresh message dialog wired to the given cancel listener. Hiding dismisses
	 * the current dialog, if any, and clears the reference, so a repeated hide does nothing.
	 */
	protected void setProgressVisible(boolean visible,
			DialogInterface.OnClickListener cancelListener) {
		if (visible) {
			progressDialog = DialogFactory.createMessageDialog(context,
                    R.string.waitting_operation,cancelListener);
			progressDialog.show();

		} else {
			if (progressDialog != null) {
				CommonUtils.dismissDialogSafely(progressDialog);
			}
			progressDialog = null;
		}
	}


	/**
	 * Required by ActivityResultHandler; this dialog takes no action on activity results.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
