/*
 * Negative-button handler for the checkModified dialog. It sets the tracked nid's tag to -1 in the
 * download job queue, sends a download manager event, and re-tracks the file so its current time
 * becomes the baseline.
 */
package com.qihoo.yunpan.core.util;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.GlobalManager;

class ModifyGiveUpListener implements DialogInterface.OnClickListener {

	ModifyGiveUpListener(FileModifyDetector detector) {
		owner = detector;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GlobalManager manager = GlobalManager.getInstance();
		if (null != owner.nid) {
			manager.getDownloadManager().jobQueue
					.setTag(owner.nid, -1);
		}
		manager.getDownloadManager()
				.sendEvent(66256897, new Object[0]);
		owner.track(owner.localPath, owner.serverPath, owner.nid, owner.inWangpan);
		dialog.dismiss();
	}

	final FileModifyDetector owner;
}
