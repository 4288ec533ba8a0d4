/*
 * Opens the first target node locally if a copy exists, otherwise downloads it after a traffic
 * warning and opens it when the download completes. DownloadContinueCallback registers this
 * fragment as an ActionListener; actionPerformed matches completion and error events to the first
 * node's nid. Listener removal always goes through unregisterDelayed, which posts
 * DownloadRetryRunnable on a Handler after 500 ms. waitingForDownload and cacheOnly are shared
 * with DownloadContinueCallback.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends NodeListOperation implements ActionListener {

	/**
	 * True while a download started here is pending; cleared on the first matching completion.
	 */
	boolean waitingForDownload = false;
	private int operationRes = 0;
	/**
	 * Selects where DownloadContinueCallback queues the nodes and with which type.
	 */
	boolean cacheOnly = false;
	private Context context;

	public DownloadFragment(final Context context, final List<FileNode> targetList,  boolean cacheOnly, EmptyNodeListCallback callback) {
		super(context, targetList, callback);
		this.context = context;
		this.cacheOnly = cacheOnly;
		operationRes = R.string.download_operation;
		// A Handler created with no arguments binds to the constructing thread's Looper, so the
		// removal runs there.
		handler = new Handler();
	}

	@Override
	public void start() {
		ArrayList<FileNode> targetList = (ArrayList<FileNode>)getTarget();
		if ( targetList == null|| targetList.size() == 0 )
			return;

		// Only the first node is checked and opened; the whole list is still queued when
		// downloading.
		final FileNode node = targetList.get( 0 );
		// Looks for the album cache copy at cacheDir plus cloudAlbumDir, using the node's name.
		File file = new File( mGlobalManager.getSession().cacheDir + FilePaths.cloudAlbumDir, node.name );

		TransferDao transferDao = new TransferDao( "download_disk" );
		// Prefers the file recorded in the download_disk transfer table and falls back to the
		// default cache file for the node.
		File localFile = transferDao.findLocalFile( node, mGlobalManager.getSession().dataStore.getDatabase() );
		if ( localFile == null )
			localFile = DownloadManager.cacheFileFor( node );

		// Order: album cache copy, then the recorded or default file if it is a regular file,
		// otherwise download.
		if ( file.exists() )
			FileUtils.openFile( context, node, file.getAbsolutePath() );
		else if ( localFile.exists() && !localFile.isDirectory() )
			FileUtils.openFile( context, node, localFile.getAbsolutePath() );
		else {
			new TrafficWarningHelper( context, mGlobalManager, R.string.original_image, R.string.go_on, new DownloadContinueCallback( this, node, targetList ) );
		}
	}

	DialogInterface.OnClickListener cancelListener = new DownloadCancelListener( this );

	@Override
	public Object actionPerformed(int actionType, Object... objects) {
		// Events are always compared against the first target node.
		FileNode node = ( (ArrayList<FileNode>)getTarget()).get( 0 );

		switch (actionType) {
		// 下载任务完成
		case 131072003:
			if ( objects.length != 0 && objects[0] instanceof TransferJob ) {
				TransferJob nt = (TransferJob) objects[0];
				// Events for other jobs are ignored and keep the listener. waitingForDownload makes
				// the file open only once.
				if ( node.nid.equals( nt.nid ) ) {
					if ( waitingForDownload ) {
						waitingForDownload = false;

						File file = new File( nt.localFile );
						if ( file.exists() )
							FileUtils.openFile( context, node, nt.localFile );
					}

					unregisterDelayed();
				}
			}
			break;
		// 下载出错
		case 131072010:
			// Hidden for every error event, including those for other nodes.
			setProgressDialogVisibility( false, operationRes, cancelListener );

			ApiException apiException = ( (ApiException) objects[ 0 ] );
			// A toast is shown and the listener removed only when errorTip matches this node's id,
			// so errors from other downloads stay silent.
			if (!TextUtils.isEmpty( apiException.errorTip ) && node.nid.equals( apiException.errorTip ) ) {
				if (  apiException != null && apiException.response != null && apiException.response.errorCode != 0 )
					CommonUtils.showToast( context, this.mGlobalManager.getTableSchema().getErrorMessage( String.valueOf( apiException.response.errorCode ), apiException.response.errorMessage ) );
				else
					CommonUtils.showToastRes( context, R.string.network_disabled );

				unregisterDelayed();
			}
			break;
		default:
			break;
		}

		return null;
	}

	private Handler handler;

	/**
	 * Called twice, it posts two removals; removal happens outside the current actionPerformed
	 * call.
	 */
	final void unregisterDelayed() {
		//	等待半秒后再反注册
		handler.postDelayed( new DownloadRetryRunnable( this ), 500 );
	}

}
