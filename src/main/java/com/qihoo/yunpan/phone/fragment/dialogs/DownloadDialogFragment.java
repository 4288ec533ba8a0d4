/*
 * Runs the download flow for a node list. start checks the list and passes through the traffic
 * warning; startDownload then requests download info, whose progress, result and errors arrive in
 * DownloadTaskCallback. That callback writes into the views and buttons built by createDialog and
 * shows the dialog through showIfNotCancelled only when data arrives. A CancelToken, replaced on
 * each start, is shared with the request and cancelled from the cancel listener.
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

public class DownloadDialogFragment extends NodeListOperation {

	TextView messageView;
	TextView extraMessageView;

	TextWithDrawable okButton;
	TextWithDrawable cancelButton;

	/**
	 * Free bytes in the session cache directory, measured in startDownload; a negative value
	 * selects the no-card message in DownloadTaskCallback.
	 */
	long availableSize = 0;

	/**
	 * Passed unchanged to requestDownloadInfo; the two-argument constructor sets -1.
	 */
	int option;

	public DownloadDialogFragment(Context context, List<FileNode> targetList) {
		super(context, targetList);
		option = -1;
	}

	public DownloadDialogFragment(Context context, List<FileNode> targetList, EmptyNodeListCallback callback, int option) {
		super(context, targetList, callback);
		this.option = option;
	}

	DialogInterface.OnClickListener cancelListener = new DownloadDialogCancelListener( this );

	TrafficCallback continueCallback = new DownloadDialogContinueCallback( this );

	@Override
	public void start() {
		nodes = (ArrayList<FileNode>)getTarget();
		Logger.logFromThread( "user-actionf", "下载 - " + CommonUtils.formatContactList( nodes ) );

		// An empty or null list shows a toast and never reaches the traffic warning or the dialog.
		if ( nodes == null || nodes.size() == 0 ) {
			CommonUtils.showToastRes( mContext, R.string.cloud_file_download_nums_no );
			return;
		}

		// The helper calls continueCallback on acceptance, which leads to startDownload(option).
		new TrafficWarningHelper(mContext, mGlobalManager, R.string.download, R.string.continue_to_download, continueCallback);
	}

	/**
	 * 下载信息统计对话框
	 */
	Dialog dialog = createDialog();

	CancelToken cancelToken = new CancelToken();

	/**
	 * 要下载的文件
	 */
	ArrayList<FileNode> nodes;

	private TaskCallback taskCallback = new DownloadTaskCallback( this );

	/**
	 * Hides and disables OK and resets the texts so that a repeated start begins from the same
	 * layout.
	 */
	final void startDownload(int option) {
		okButton.setEnabled( false );
		CommonUtils.setVisibilityIfChanged( okButton, View.GONE );

		messageView.setText( mContext.getString( R.string.get_download_info ) );

		extraMessageView.setVisibility( View.GONE );

		cancelButton.setText( R.string.cancel );

		// A fresh token means an earlier cancellation does not stop this request.
		cancelToken = new CancelToken();

		// Measured before the request so that each callback compares totals against the same
		// value.
		availableSize = SystemUtil.getAvailableSpace(GlobalManager.getInstance().getSession().cacheDir.getPath());

		mGlobalManager.getNodeManager().requestDownloadInfo(taskCallback, cancelToken, nodes, option);
	}

	/**
	 * Shows the dialog lazily on the first data, never after cancellation, and never twice.
	 */
	final void showIfNotCancelled() {
		if ( cancelToken.isCancelled() )
			return;
		if ( dialog.isShowing() )
			return;

		dialog.show();
	}

	/**
	 * 创建Dialog
	 */
	private Dialog createDialog() {
		dialog = new Dialog(mContext, R.style.menuUploadDialog);

		// 加载视图
		View dialogView = LayoutInflater.from(mContext).inflate(R.layout.group_filelist_download,null);

		( (TextView) dialogView.findViewById( R.id.title) ).setText( R.string.download );

		messageView = (TextView) dialogView.findViewById(R.id.message);
		extraMessageView = (TextView) dialogView.findViewById(R.id.message_extra);

		okButton = (TextWithDrawable) dialogView.findViewById(R.id.btnOK);
		// OK stays disabled until taskFinished reports a size that fits and at least one file.
		okButton.setEnabled( false );
		okButton.setOnClickListener(new DownloadDialogFragmentConfirmClickListener(this));
		cancelButton = (TextWithDrawable) dialogView.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new DownloadDialogFragmentCancelClickListener(this));
		// Back or outside cancellation goes through CancelListener as well as the cancel button.
		dialog.setOnCancelListener( new CancelListener(this) );
		dialog.setContentView(dialogView);

		DialogFactory.setBottomWindow(dialog);

		return dialog;
	}

}
