package com.qihoo.yunpan.core.manager.job;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.concurrent.Job;

import java.util.ArrayList;

/**
 * This is a stoppable upload job. stop only sets a flag, so subclasses must poll isStopped to
 * actually halt.
 */
public abstract class UploadTask implements Job<ArrayList<UploadJob>> {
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
