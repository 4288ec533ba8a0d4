/*
 * Turns download-info updates into dialog text and button state for DownloadDialogFragment.
 * Progress and final Bundles carry total_files and total_size, and the final one also total_dirs,
 * compared against the availableSize measured in startDownload. Every non-null update first shows
 * the dialog unless cancelled. A small final result without directories clicks OK automatically.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

class DownloadTaskCallback implements TaskCallback {

	final DownloadDialogFragment owner;

	DownloadTaskCallback(DownloadDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public Object taskProcessing(Object arg) {
		Bundle result = (Bundle) arg;
		if (result != null) {
			owner.showIfNotCancelled();

			Long total_files = result.getLong( "total_files", 0 );
			Long total_size = result.getLong( "total_size", 0 );
			owner.messageView.setText(owner.mContext.getString(R.string.get_download_info) + "\n"
					+ owner.mContext.getString(R.string.get_download_info_progress, 
							String.valueOf(total_files), FileUtils.formatFileSize(total_size)));

			// Example: availableSize of 1 GB and total_size of 2 GB shows the prompt with the
			// formatted 1 GB; OK stays disabled from startDownload.
			if ( total_size > owner.availableSize) {
				owner.cancelButton.setText(R.string.group_download_iknown);

				if (owner.availableSize < 0)
					owner.extraMessageView.setText(R.string.group_download_nocard);
				else
					owner.extraMessageView.setText(owner.mContext.getString(R.string.group_download_prompt, 
							FileUtils.formatFileSize(owner.availableSize)));

				CommonUtils.setVisibilityIfChanged( owner.extraMessageView, View.VISIBLE );
			} else {
				CommonUtils.setVisibilityIfChanged( owner.extraMessageView, View.GONE );
			}
		}

		return null;
	}

	@Override
	@SuppressLint("NewApi")
	public Object taskFinished(Object arg) {
		Bundle result = (Bundle) arg;
		if (result != null) {
			owner.showIfNotCancelled();

			Long total_files = result.getLong("total_files", 0);
			Long total_size = result.getLong("total_size", 0);
			Long total_dirs = result.getLong("total_dirs", 0);

			owner.messageView.setText(owner.mContext.getString(R.string.get_download_info_over, 
					String.valueOf(total_files), FileUtils.formatFileSize(total_size)));

			// A zero file count is handled like lack of space: OK is disabled and hidden, and
			// nofile takes priority over nocard.
			if (total_size > owner.availableSize || total_files == 0) {
				owner.okButton.setEnabled( false );
				owner.cancelButton.setText(R.string.group_download_iknown);

				if ( total_files == 0 )
					owner.extraMessageView.setText(R.string.group_download_nofile);
				else if (owner.availableSize < 0)
					owner.extraMessageView.setText(R.string.group_download_nocard);
				else
					owner.extraMessageView.setText(owner.mContext.getString(R.string.group_download_prompt, 
							FileUtils.formatFileSize(owner.availableSize)));

				CommonUtils.setVisibilityIfChanged( owner.okButton, View.GONE );
				CommonUtils.setVisibilityIfChanged( owner.extraMessageView, View.VISIBLE );
			} else {
				owner.okButton.setEnabled( true );

				//	小于500M，直接开始
				if (total_size < 524288000L && total_dirs.longValue() == 0 ) {
					try{
						// Any exception from the automatic click is swallowed, and OK still
						// becomes visible below.
						owner.okButton.callOnClick();
					} catch (Throwable e){
					}
				}

				CommonUtils.setVisibilityIfChanged( owner.okButton, View.VISIBLE );
				CommonUtils.setVisibilityIfChanged( owner.extraMessageView, View.GONE );
			}
		}

		return null;
	}

	@Override
	public Object taskFailed(final Object result) {
		// A null failure shows nothing; otherwise the dialog is shown before the toast.
		if ( result != null ) {
			owner.showIfNotCancelled();

			ApiException e = (ApiException)result;
			if (e != null && e.response != null && e.response.errorCode != 0) {
				String message = owner.mGlobalManager.getTableSchema().getErrorMessage( String.valueOf( e.response.errorCode ), e.response.errorMessage );
				CommonUtils.showToast( owner.mContext, message );
			} else {
				CommonUtils.showToastRes( owner.mContext, R.string.network_disabled );
			}
		}
		
		return null;
	}

	@Override
	public Object taskCanceled(Object arg) {
		return null;
	}
}
