/*
 * Runs a download of file nodes in a bottom dialog. Both constructors build the dialog and its
 * listeners up front. start() rejects a null or empty target list; otherwise it hands
 * downloadCallback to a TrafficWarningHelper, and that callback's onContinue calls startDownload
 * with option. startDownload puts the dialog into a waiting state, makes a fresh CancelToken and
 * asks the node manager for download info, with results reported to taskCallback.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadDialog extends NodeListOperation {

	DialogInterface.OnClickListener cancelListener;
	/**
	 * Null until startDownload runs. showDialogIfNeeded reads it, so it needs startDownload to
	 * have run first.
	 */
	CancelToken task;
	List<FileNode> targets;
	Dialog dialog;
	TextView extraMessageView, messageView;
	TextWithDrawable okButton, cancelButton;
	/**
	 * The download mode passed to requestDownloadInfo. The two-argument constructor leaves it at
	 * 0.
	 */
	int option;
	long taskId = 0;
	
	public DownloadDialog(Context context, List<FileNode> tree)
	{
		super(context, tree);
		cancelListener = new DownloadDialogCancelClickListener(this);
		downloadCallback = new DownloadConfirmCallback(this);
		taskCallback = new DownloadInfoCallback(this);
		dialog = createDialog();
	}
	
	@Override
	public void start()
	{
		targets = (ArrayList<FileNode>) getTarget();
		Logger.logAction("user-actionf", "下载 - " + CommonUtils.formatContactList(targets));
		if ((targets == null) || (targets.size() == 0))
		{
			CommonUtils.showToastRes(mContext, R.string.cloud_file_download_nums_no);
		}
		else
		{
			// The helper object is not kept; only downloadCallback links it back to this dialog.
			new TrafficWarningHelper(mContext, mGlobalManager, R.string.download, R.string.continue_to_download, downloadCallback);
		}
	}
	
	final void startDownload(int mode)
	{
		// While the info loads, the OK button is disabled and hidden, and the other button is
		// relabelled as cancel.
		okButton.setEnabled(false);
		CommonUtils.setVisibilityIfChanged(okButton, View.GONE);
		messageView.setText(mContext.getString(R.string.get_download_info));
		extraMessageView.setVisibility(View.GONE);
		cancelButton.setText(R.string.cancel);
		// Each run gets a fresh token, so a shutdown of an earlier request does not affect this
		// one.
		task = new CancelToken();
		taskId = SystemUtil.getAvailableSpace(GlobalManager.getInstance().getSession().cacheDir.getPath());
		mGlobalManager.getNodeManager().requestDownloadInfo(taskCallback, task, targets, mode);
	}
	
	final void showDialogIfNeeded()
	{
		// Nothing is shown once the current task is shut down, and a dialog that is already
		// visible is not shown a second time.
		if (!task.isShutdown())
		{
			if (!dialog.isShowing())
				dialog.show();
		}
	}
	
	private Dialog createDialog()
	{
		// Sets the field and also returns it; the constructors then assign the result again.
		dialog = new Dialog(mContext, R.style.menuUploadDialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.group_filelist_download, null);
		((TextView) view.findViewById(R.id.title)).setText(R.string.download);
		messageView = (TextView) view.findViewById(R.id.message);
		extraMessageView = (TextView) view.findViewById(R.id.message_extra);
		okButton = (TextWithDrawable) view.findViewById(R.id.btnOK);
		okButton.setEnabled(false);
		okButton.setOnClickListener(new DownloadConfirmListener(this));
		cancelButton = (TextWithDrawable) view.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new DownloadCancelClickListener(this));
		// A back-press cancel goes to DownloadDialogBackCancelListener, which is separate from the
		// cancel button's listener.
		dialog.setOnCancelListener(new DownloadDialogBackCancelListener(this));
		dialog.setContentView(view);
		DialogFactory.setBottomWindow(dialog);
		return dialog;
	}
	
	public DownloadDialog(Context context, List<FileNode> tree, OperationCallback operation, int option) {
		super(context, tree, operation);
		this.option = option;
		cancelListener = new DownloadDialogCancelClickListener(this);
		downloadCallback = new DownloadConfirmCallback(this);
		taskCallback = new DownloadInfoCallback(this);
		dialog = createDialog();
	}
	
	private TaskCallback taskCallback;
	TrafficCallback downloadCallback;
	

}
