/*
 * Opens one cloud image, downloading it first when no local copy exists. start looks for the file
 * in the download records, then in the album folder under the cache directory. If neither exists,
 * it shows a traffic warning whose continue step registers this object for download events and
 * queues the job. actionPerformed matches completion and failure events to this node, hides the
 * progress dialog, and either opens the file or shows an error. scheduleDismiss then removes the
 * listener half a second later through the handler.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.SingleNodeOperation;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.io.File;

public class FavoriteImageDownloader extends SingleNodeOperation implements ActionListener{
	
	/**
	 * Set by DownloadConfirmListener and cleared only by the completion case.
	 */
	boolean waitingForResult = false;
	
	private Context context;
	private int messageResId = 0;
	
	private Handler handler;
	DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);
	
	public FavoriteImageDownloader(Context context, FileNode node, EmptyNodeCallback callback){
		super(context, node, callback);
		this.context = context;
		messageResId = R.string.download_operation;
		// A no-argument Handler binds to the constructing thread's looper, so delayed removals run
		// on that thread.
		handler = new Handler();
	}

	@Override
	public void start() {
		FileNode node = getTarget();
		// A null target does nothing: no dialog and no listener.
		if(node != null){
			TransferDao dao = new TransferDao("download_disk");
			File targetFile = dao.findLocalFile(node, mGlobalManager.getSession().dataStore.getDatabase());
			// No recorded download, so fall back to the file named after the node in the album
			// folder under the session cache directory.
			if(targetFile == null){
				targetFile = new File(mGlobalManager.getSession().cacheDir + FilePaths.cloudAlbumDir, node.name);
			}
			
			// An existing file opens at once, without a warning, a progress dialog or a listener.
			if(targetFile.exists()){
				FileUtils.openFile(context, node, targetFile.getAbsolutePath());
			}else {
				new TrafficWarningHelper(context, 
							this.mGlobalManager, 
							R.string.original_image, 
							R.string.go_on, 
							new DownloadConfirmListener(this, node));
			}
			
		}
	}

	@Override
	public Object actionPerformed(int actionId, Object... objects) {
		FileNode target = getTarget();
		switch(actionId){
			// download completed
			case 131072003:
				// Only the job for this node opens the file, and only once, because
				// waitingForResult is cleared before opening; other downloads leave the listener
				// waiting.
				if(objects.length != 0 && (objects[0] instanceof TransferJob)){
					TransferJob job = (TransferJob)objects[0];
					if(target.nid.equals(job.nid) && waitingForResult){
						setProgressDialogVisibility(false, messageResId, cancelListener);
						waitingForResult = false;
						FileUtils.openFile(context, target, job.localFile);
						scheduleDismiss();
					}
				}
				break;
			// download failed
			case 131072010:
				// The failed node's id arrives in errorTip and is compared with this node's nid.
				// Failures for other nodes are ignored.
				ApiException error = (ApiException)objects[0];
				if(!TextUtils.isEmpty(error.errorTip) && (target.nid.equals(error.errorTip))){
					setProgressDialogVisibility(false, messageResId, cancelListener);
					// A nonzero server error code is turned into a message through the table
					// schema. Any other case, including a missing response, shows the network
					// message.
					if(error != null && error.response != null && error.response.errorCode != 0){
						String notify = mGlobalManager.getTableSchema().getErrorMessage(
								String.valueOf(error.response.errorCode), error.response.errorMessage);
						CommonUtils.showToast(context, notify);
					}else {
						CommonUtils.showToastRes(context, R.string.network_disabled);
					}
					scheduleDismiss();
				}
				break;
		}
		return null;
	}
	
	/**
	 * Removes this listener from the download manager 500 ms later via RemoveListenerRunnable.
	 * Both outcome cases and the cancel button use it.
	 */
	final void scheduleDismiss(){
		handler.postDelayed(new RemoveListenerRunnable(this), 500);
	}

}
