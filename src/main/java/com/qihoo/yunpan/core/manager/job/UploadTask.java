/*
 * Abstract Job base holding the path to upload and a stop flag that stop sets and isStopped
 * reports; nothing here acts on the flag.
 */
package com.qihoo.yunpan.core.manager.job;

import com.qihoo.yunpan.core.manager.concurrent.Job;


public abstract class UploadTask implements Job<Object> {
	public String toUploadpath;

	protected boolean isStop;

	@Override
	public void stop() {
		isStop = true;
	}

	@Override
	public boolean isStopped() {

		return isStop;
	}

	public UploadTask(String toUploadpath) {
		this.toUploadpath = toUploadpath;
	}

}
