/*
 * Fetches a summary of the selected mailbox files and lets the user confirm a download in one
 * reusable dialog. The constructor builds the dialog and its views once. start passes
 * continueCallback to TrafficWarningHelper, whose continue path calls startDownload. startDownload
 * resets the views, reads free space and queries download info with progressCallback, which
 * updates the text, the buttons and dialog visibility. downloadTask is the shared token that every
 * cancel listener shuts down.
 */
package com.qihoo.yunpan.mailbox.action;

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
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeListOperation;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载动作
 * 
 */
public class DownloadAction extends NodeListOperation {
	/**
	 * DownloadOkListener passes this target folder to download. It stays null unless setSaveDir
	 * was called first.
	 */
	String saveDir;

	public DownloadAction(Context context, List<FileNode> list) {
		super(context, list);
		this.dialog = createDialog();
	}
	
	/**
	 * Passed to both getDownloadInfo and download. The two-argument constructor leaves it at 0.
	 */
	int mode;
	public DownloadAction(Context context, List<FileNode> list, EmptyNodeListCallback callback, int mode) {
		super(context, list, callback);
		this.mode = mode;
		this.dialog = createDialog();
	}

	public void setSaveDir(String saveDir) {
		this.saveDir = saveDir;
	}

	/**
	 * Bytes free in the session cache dir, read in startDownload. DownloadProgressCallback
	 * compares totals against it and reads a negative value as no storage card.
	 */
	long freeSpace = 0;

	@Override
	public void start() {
		
		// getTarget must return an ArrayList here, or this cast throws ClassCastException.
		selectedFiles = (ArrayList<FileNode>) getTarget();
		Logger.logFromThread("user-actionf", "下载 - " + CommonUtils.formatContactList(selectedFiles));		
		if (selectedFiles == null || selectedFiles.size() == 0) {
			CommonUtils.showToastRes(mContext, R.string.cloud_file_download_nums_no);
		} else {
			new TrafficWarningHelper(mContext, mGlobalManager, R.string.download, R.string.continue_to_download, continueCallback);
		}
	}

	DialogInterface.OnClickListener cancelListener = new DownloadCancelListener(this);
	
	/**
	 * OK stays hidden and disabled until taskFinished finds that the download fits. The cancel
	 * text is reset because the callback may have changed it on an earlier run.
	 */
	void startDownload(int mode) {
		okButton.setEnabled(false);
		CommonUtils.setVisibilityIfChanged(okButton, View.GONE);
		infoText.setText(mContext.getString(R.string.get_download_info));
		extraText.setVisibility(View.GONE);
		cancelButton.setText(R.string.cancel);
		// Each run gets a fresh token, which the cancel listeners signal through shutdown.
		downloadTask  = new CancelToken();
		freeSpace = SystemUtil.getAvailableSpace(GlobalManager.getInstance().getSession().cacheDir.getPath());
		mGlobalManager.getMailBoxManager().getDownloadInfo(progressCallback, downloadTask, selectedFiles, mode);
	}
	TrafficCallback continueCallback = new DownloadContinueCallback(this);
	
	private TaskCallback progressCallback = new DownloadProgressCallback(this);
	
	TextView infoText;
	
	TextView extraText;
	TextWithDrawable okButton;
	TextWithDrawable cancelButton;
	CancelToken downloadTask = new CancelToken();
	ArrayList<FileNode> selectedFiles;

	Dialog dialog ;


	/**
	 * Shows the dialog only when downloadTask reports not shut down and the dialog is not already
	 * showing.
	 */
	final void showDialogIfIdle() {
		// Progress callbacks call this on every update, so a cancelled run does not reopen the
		// dialog and an open dialog is not shown twice.
		if (!downloadTask.isShutdown() && !dialog.isShowing()) {
			dialog.show();
		}
	}
	
	private Dialog createDialog(){
		dialog = new Dialog(mContext, R.style.menuUploadDialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.group_filelist_download, null);
		
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.download);
        
        infoText = (TextView) view.findViewById(R.id.message);
    
        	
        extraText = (TextView) view.findViewById(R.id.message_extra);

        okButton = (TextWithDrawable) view.findViewById(R.id.btnOK);
        okButton.setEnabled(false);
        okButton.setOnClickListener(new DownloadOkListener(this));
		cancelButton = (TextWithDrawable) view.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new DownloadDialogCancelListener(this));
		
		// Cancelling the dialog, for example with the back key, shuts down downloadTask through
		// DownloadDismissListener.
		dialog.setOnCancelListener(new DownloadDismissListener(this));
        dialog.setContentView(view);

        DialogFactory.setBottomWindow(dialog);

        return dialog;
    }
	
	
}
