/*
 * Background task that turns the activity's selected local files into upload jobs and hands them
 * to the upload disk under one target folder, prefix. Each job's remote path is the prefix plus
 * the file's name, and the job list is also returned as the task result.
 */
package com.qihoo.yunpan.phone.activity;

import android.net.Uri;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.UploadTask;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.ArrayList;

class ThirdPartPrepareUploadTask extends UploadTask {

	final ThirdPartActivity activity;
	final String prefix;
	final GlobalManager manager;

	ThirdPartPrepareUploadTask(ThirdPartActivity activity, String name, String prefix, GlobalManager manager) {
		super(name);
		this.activity = activity;
		this.prefix = prefix;
		this.manager = manager;
	}

	@Override
	public Object doJob() {
		return buildUploadFiles();
	}

	public ArrayList<UploadJob> buildUploadFiles() {
		ArrayList<UploadJob> uploadJobs = new ArrayList<UploadJob>();
		for (File file : activity.selectedFiles) {
			// A stop request ends the loop early, and any jobs built before it are still queued
			// below.
			if (isStop) {
				break;
			}

			String fileName = file.getAbsolutePath();
			String uri = Uri.fromFile(file).toString();
			UploadJob job = UploadJob.newJobWithExtra(fileName, prefix + FileUtils.getFileName(fileName), 0, 1, file.length(), 0, uri);
			uploadJobs.add(job);
		}

		// If there are no jobs, for example when the task is stopped before the first file, only a
		// toast is shown.
		if (uploadJobs.size() > 0) {
			manager.getUploadDisk().addJobsToFolder(uploadJobs, prefix);
		} else {
			CommonUtils.showToastRes(activity, R.string.upload_file_empty);
		}
		return uploadJobs;
	}
}
