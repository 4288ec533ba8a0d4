/*
 * Starts a batch download of the operation's target nodes. start fetches the targets, logs them,
 * and shows a toast if there are none; otherwise it opens a traffic warning. The continue
 * callback, SortAndDownloadListener, reads the targets back from this object, so that field is
 * filled only once start has run.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeListOperation;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.util.List;

public class BatchDownloadTask extends NodeListOperation {
	
	/**
	 * Filled by start. SortAndDownloadListener reads it later, when the user chooses to continue.
	 */
	List<FileNode> targets;
	DialogInterface.OnClickListener cancelListener = new DismissCancelListener(this);

	TrafficCallback continueListener = new SortAndDownloadListener(this);
	/**
	 * Created fresh by both constructors. DismissCancelListener shuts this token down when its
	 * dialog button is clicked.
	 */
	CancelToken cancelToken;

	public BatchDownloadTask(Context context, List<FileNode> nodes, EmptyNodeListCallback callback){
		super(context, nodes, callback);
		cancelToken = new CancelToken();
	}
	
	public BatchDownloadTask(Context context, List<FileNode> nodes){
		super(context, nodes);
		cancelToken = new CancelToken();
	}

	@Override
	public void start() {
		targets = getTarget();
		String message = "下载 - " +CommonUtils.formatContactList(targets);
		Logger.logFromThread("user-actionf", message);
		// A null list and an empty list both end here with a toast, and nothing is downloaded.
		if(targets == null || targets.size() == 0){
			CommonUtils.showToastRes(mContext, R.string.cloud_file_download_nums_no);
		}else {
			// The helper is built only for its effect and is not kept. The user's choice reaches
			// continueListener.
			new TrafficWarningHelper(
					mContext, 
					mGlobalManager, 
					R.string.download_picture, 
					R.string.continue_to_download,
					continueListener);
		}
	}

}
