/*
 * Runs a single worker-thread download queue: public methods post numbered commands through
 * sendCommand, and handleMessage dispatches them on the worker. Each runLoop pass first loads jobs
 * from the transfer table into jobQueue.items, up to the configured job limit. It then submits a
 * LocalFileStep for each stage 0 job and a BlockDownloadStep for each pending block of a stage
 * 1010 job, up to the worker limit. Commands 2000, 2001, 2100 and 2101 carry block lists, finished
 * blocks and failures back in, and the matching handlers write rows, counters and tags.
 * jobQueue.listeners records every job and block with a submitted step, so nothing is submitted
 * twice.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.ApiErrors;
import com.qihoo.yunpan.core.api2.BaseTransfer;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.BlockDao;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.database.TransferViewDao;
import com.qihoo.yunpan.core.manager.concurrent.Job;
import com.qihoo.yunpan.core.manager.task.BlockDownloadStep;
import com.qihoo.yunpan.core.manager.task.LocalFileStep;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.ErrorCodeException;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.helper.adapter.SelectionHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Keeps in-memory queue state in jobQueue and persistent state in two DAOs. Both DAOs always take
 * a database handle from app.dataStore on each call.
 */
public class DownloadManager extends BaseWorkerThread implements TransferErrorCodes {

	private static final String TAG = "downloader";

	public boolean running = true;
	/**
	 * Posted to the low-priority executor by notifyChanged, so that work runs off the worker
	 * thread.
	 */
	private final Runnable notifyTask = new IdleTask(this);
	/**
	 * Shared by every handler: items holds loaded jobs, listeners holds jobs and blocks whose step
	 * task is in flight, tagCounts maps nid to the last status tag, plus the counters and speed
	 * meter.
	 */
	public TransferStats jobQueue;
	protected TransferDao jobDao;
	protected BlockDao blockDao;

	/**
	 * The thread is started here, so commands may be posted as soon as the constructor returns;
	 * job rows use downloadDb and block rows use uploadDb.
	 */
	protected DownloadManager(String downloadDb, String uploadDb, AppComponents components) {
		super(TAG, components);
		jobQueue = new TransferStats();
		jobDao = new TransferDao(downloadDb);
		blockDao = new BlockDao(uploadDb);
		start();
	}

	/**
	 * Command 9 makes the worker publish the finished-task cursor through event 144179201.
	 */
	public void reloadJobs() {
		sendCommand(9, new Object[0]);
	}

	/**
	 * Command 34 runs copyFilesInternal on the worker, so the copy blocks other commands until it
	 * ends or the token reports shutdown.
	 */
	public void copyFilesTo(String targetDir, ArrayList<String> paths, CancelToken cancelToken) {
		sendCommand(34, new Object[] { targetDir, paths, cancelToken });
	}

	public void removeJobs(SelectionHolder selection) {
		sendCommand(30, new Object[] { selection });
	}

	/**
	 * Command 31 deletes the files and then empties the passed list, so the caller must not reuse
	 * it.
	 */
	void deleteLocalFiles(ArrayList<String> paths) {
		sendCommand(31, new Object[] { paths });
	}

	/**
	 * Uses type 1, the same default that command 22 falls back to.
	 */
	public void addNodeJob(FileNode node, String path) {
		ArrayList<FileNode> nodes = new ArrayList<>(1);
		nodes.add(node);
		queueNodes(nodes, path, 1);
	}

	public void addNodeJobWithType(FileNode node, String path, int type) {
		ArrayList<FileNode> nodes = new ArrayList<>(1);
		nodes.add(node);
		queueNodes(nodes, path, type);
	}

	/**
	 * Command 1 queues the add with force false; a null path is turned into "" by the handler.
	 */
	public void queueNodes(ArrayList<FileNode> nodes, String path, int type) {
		sendCommand(1, new Object[] { nodes, path, Integer.valueOf(type) });
	}

	/**
	 * Sends command 22 with only the node list, so the handler uses a null path and type 1.
	 */
	public void removeNodeJobs(ArrayList<FileNode> nodes) {
		sendCommand(22, new Object[] { nodes });
	}

	/**
	 * Shares command 22 with removeNodeJobs; the array length of three tells the handler to read
	 * the path and type.
	 */
	public void enqueueNodes(ArrayList<FileNode> nodes, String path, int type) {
		sendCommand(22, new Object[] { nodes, path, Integer.valueOf(type) });
	}

	@Override
	public void startAll() {
		sendCommand(24, new Object[0]);
	}

	@Override
	public void stopAll() {
		sendCommand(35, new Object[0]);
	}

	/** Remembers the last finished job id, so the finished list shows only later ones. */
	public void clearRecords(boolean withDownloads) {
		sendCommand(28, new Object[] { Boolean.valueOf(withDownloads) });
	}

	/**
	 * Command 2023 selects finished rows when the flag is true and unfinished rows otherwise.
	 */
	public void clearDownloaded(boolean finished, CancelToken cancelToken) {
		sendCommand(2023, new Object[] { Boolean.valueOf(finished), cancelToken });
	}

	@Override
	protected void pauseJob(long jobId) {
		// Checks the in-memory queue first and falls back to the stored row, so a job that is not
		// loaded can still be paused.
		TransferJob job = findJob(jobId);
		if (job == null) {
			job = jobDao.findById(jobId, app.dataStore.getReadableDb());
		}
		if (job != null) {
			if (job.status != 10000) {
				jobDao.updateStatusAndStage(jobId, 1000, -1, app.dataStore.getWritableDb());
				// Progress counts finished blocks of 512 KiB each, capped at the file size;
				// progress 3 with fsize 1,000,000 gives min(1,572,864, 1,000,000) = 1,000,000
				// bytes removed from the totals.
				jobQueue.adjustTotals(jobId, job.fsize, Math.min(job.progress * 512L * 1024, job.fsize), false);
				jobQueue.setTag(job.nid, 1000);
			}
			// Runs even for a finished job, so any queued copy is always dropped from items and
			// listeners.
			setJobStatus(job, 1000);
			notifyEvent(131072001, new Object[0]);
			wakeUp();
		}
	}

	@Override
	protected void resumeJob(long jobId) {
		// Wakes the loop before the status change, so the next pass's refreshJobQueue reads the
		// row at status 0.
		wakeUp();
		TransferJob job = findJob(jobId);
		if (job != null) {
			// A loaded job is reset only from status 1010 or 1000, while a stored row is reset
			// from any status except 10000.
			if (job.status == 1010 || job.status == 1000) {
				jobDao.updateStatusAndStage(jobId, 0, -1, app.dataStore.getWritableDb());
				job.status = 0;
			}
		} else {
			job = jobDao.findById(jobId, app.dataStore.getReadableDb());
			if (job != null && job.status != 10000) {
				jobDao.updateStatusAndStage(jobId, 0, -1, app.dataStore.getWritableDb());
				job.status = 0;
			}
		}
		if (job != null) {
			// Adds the job's size and done bytes back to the totals whatever status it ended with.
			jobQueue.adjustTotals(jobId, job.fsize, Math.min(job.progress * 512L * 1024, job.fsize), true);
			jobQueue.setTag(job.nid, job.status);
		}
		notifyEvent(131072001, new Object[0]);
	}

	/**
	 * Same reset rules as resumeJob, but with no event or wake-up, and totals are adjusted only
	 * while jobQueue is not running; submitNodeJobs calls it for unfinished rows it meets again.
	 */
	protected void retryJob(long jobId) {
		TransferJob job = findJob(jobId);
		if (job != null) {
			if (job.status == 1010 || job.status == 1000) {
				jobDao.updateStatusAndStage(jobId, 0, -1, app.dataStore.getWritableDb());
				job.status = 0;
			}
		} else {
			job = jobDao.findById(jobId, app.dataStore.getReadableDb());
			if (job != null && job.status != 10000) {
				jobDao.updateStatusAndStage(jobId, 0, -1, app.dataStore.getWritableDb());
				job.status = 0;
			}
		}
		if (job != null && !jobQueue.running) {
			jobQueue.adjustTotals(jobId, job.fsize, Math.min(job.progress * 512L * 1024, job.fsize), true);
			jobQueue.setTag(job.nid, job.status);
		}
	}

	@Override
	protected void cancelJob(long jobId) {
		SQLiteDatabase db = app.dataStore.getWritableDb();
		TransferJob job = findJob(jobId);
		if (job == null) {
			job = jobDao.findById(jobId, db);
		}
		if (job != null) {
			Logger.logFromThread("downloaderf", "取消下载 " + job.fpath);
			// Only jobs at status 0 or 1 are taken out of the totals here; pauseJob has already
			// removed paused ones.
			if (job.status == 1 || job.status == 0) {
				jobQueue.adjustTotals(jobId, job.fsize, Math.min(job.progress * 512L * 1024, job.fsize), false);
				jobQueue.setTag(job.nid, -1);
			}
			setJobStatus(job, 1000);
			// Block rows are deleted before the job row in one transaction, so a commit never
			// leaves blocks pointing at a missing job.
			db.beginTransaction();
			try {
				blockDao.deleteByJobId(jobId, db);
				jobDao.deleteById(jobId, db);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// The media record is removed only when the file delete reports success.
			if (job != null && job.localFile != null && CommonUtils.deleteFile(job.localFile)) {
				FileUtils.deleteMediaRecord(job.localFile, app.contentResolver);
			}
			notifyChanged();
			notifyEvent(131072003, new Object[] { job });
			notifyEvent(131072001, new Object[0]);
			wakeUp();
		}
	}

	@Override
	protected void cancelJobByPath(String path) {
		SQLiteDatabase db = app.dataStore.getWritableDb();
		// Looks only at the stored row found by nid, so the status tested below is the stored one,
		// not the in-memory one.
		TransferJob job = jobDao.findByNid(path, db);
		if (job != null) {
			Logger.logFromThread("downloaderf", "取消下载  " + job.fpath);
			long jobId = job.id;
			db.beginTransaction();
			try {
				blockDao.deleteByJobId(jobId, db);
				jobDao.deleteById(jobId, db);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			setJobStatus(job, 1000);
			if (job != null && job.localFile != null && CommonUtils.deleteFile(job.localFile)) {
				FileUtils.deleteMediaRecord(job.localFile, app.contentResolver);
			}
			// Unlike cancelJob, status 1000 is included in this totals adjustment.
			if (job.status == 1 || job.status == 0 || job.status == 1000) {
				jobQueue.adjustTotals(jobId, job.fsize, Math.min(job.progress * 512L * 1024, job.fsize), false);
				jobQueue.setTag(job.nid, -1);
			}
			notifyChanged();
			notifyEvent(131072003, new Object[] { job });
			notifyEvent(131072001, new Object[0]);
			wakeUp();
		}
	}

	/**
	 * Linear scan of items; returns null when the job is not loaded.
	 */
	private TransferJob findJob(long id) {
		Iterator<TransferJob> iterator = jobQueue.items.iterator();
		TransferJob job;
		while (iterator.hasNext()) {
			job = iterator.next();
			if (job.id == id) {
				return job;
			}
		}
		job = null;
		return job;
	}

	// Removes the queued copy of the job and its blocks from the running lists.
	private TransferJob setJobStatus(TransferJob job, int status) {
		// The loop breaks right after removing the match, which keeps the for-each iterator from
		// being advanced after the list changed.
		for (TransferJob queued : jobQueue.items) {
			if (job.id != queued.id) {
				continue;
			}
			queued.status = status;
			// The transfer client is closed here only for a job that already has a fatal error.
			if (queued.client != null && queued.hasFatalError()) {
				queued.client.close();
			}
			jobQueue.items.remove(queued);
			jobQueue.listeners.remove(queued);
			for (TransferBlock block : (ArrayList<TransferBlock>) queued.blocks) {
				jobQueue.listeners.remove(block);
			}
			queued.blocks.clear();
			break;
		}
		return null;
	}

	@Override
	protected void runLoop() {
		Logger.debug("downloader", "## main loop");
		awaitIdle();
		refreshJobQueue();
		launchWorkers();
		Logger.debug("downloader", new StringBuilder().append("Job queue size: ").append(this.jobQueue.items.size()).append(", worker queue size: ").append(this.jobQueue.listeners.size()).toString());
	}

	private synchronized void awaitIdle() {
	}

	/**
	 * Only ErrorCodeException is treated as a device IO failure; it sends every pending job to
	 * status 4444 and returns true, and any other error returns false.
	 */
	protected boolean handleIoError(Throwable error) {
		boolean handled = false;
		if (error instanceof ErrorCodeException) {
			Logger.logWithThread("downloaderf", "IO出错， 将会停止所有任务.", error, true);
			ErrorCodeException codeException = (ErrorCodeException) error;
			handled = markAllError(codeException.code, codeException.message);
		}
		return handled;
	}

	/**
	 * The DAO call receives 4444, the code, the message and statuses 1 and 0, and its int result
	 * is added to failedCount. In-memory jobs are then set to 4444 with clients closed, all tags
	 * set and both lists emptied. Always returns true.
	 */
	protected boolean markAllError(int code, String message) {
		int count = jobDao.countByStageStatus(app.dataStore.getWritableDb(), 4444, code, message, new int[] { 1, 0 });
		TransferStats stats = jobQueue;
		stats.failedCount = count + stats.failedCount;
		setAllStatus(4444, true);
		jobQueue.setAllTags(4444);
		clearQueues();
		notifyEvent(131072001, new Object[0]);
		return true;
	}

	private void setAllStatus(int status, boolean cancel) {
		for (TransferJob job : jobQueue.items) {
			job.status = status;
			if (cancel && job.client != null) {
				job.client.close();
			}
			jobQueue.setTag(job.nid, status);
		}
	}

	/**
	 * Each client is closed while holding that job's monitor, then both lists are emptied after
	 * the loop.
	 */
	private void clearQueues() {
		for (TransferJob job : jobQueue.items) {
			synchronized (job) {
				if (job.client != null) {
					job.client.close();
				}
			}
		}
		jobQueue.listeners.clear();
		jobQueue.items.clear();
	}

	/**
	 * Synchronized on the manager. An IO error handled by handleIoError ends here; otherwise the
	 * failed block is released and the job is paused, retried or marked failed.
	 */
	private synchronized void onJobFailed(TransferJob job, TransferBlock block, Throwable error) {
		boolean keepTrying = false;
		if (!handleIoError(error)) {
			if (block != null) {
				// Dropping the block from listeners frees its worker slot; while the block status
				// stays 0, a later launchWorkers pass can submit it again.
				jobQueue.listeners.remove(block);
			}
			// Nothing more is done for a job that already has a fatal error or while the thread is
			// quitting.
			if (!job.hasFatalError() && !isQuitting()) {
				Logger.debug("downloader", "Job failed - " + job.toString());
				if (error != null) {
					error.printStackTrace();
				}
				// A timeout sets the job to 1010, removes it from the queue and pauses the loop
				// without waking it.
				if (ApiErrors.isTimeoutError(error)) {
					Logger.debug("downloader", "9999错误， 停止所有任务。" + job.toString(), error);
					setJobStatus(job, 1010);
					jobQueue.setTag(job.nid, job.status);
					notifyError(error, job.nid);
					pauseLoop();
				} else if (job.stage != 1010 && ApiErrors.isNetworkError(error)) {
					Logger.logWithThread("downloaderf", "下载出现网络错误， 将会暂停所有任务。" + job.toString(), error, true);
					setJobStatus(job, 1010);
					jobQueue.setTag(job.nid, job.status);
					notifyError(error, job.nid);
					pauseLoop();
					wakeUp();
				} else {
					if (job.stage == 0) {
						Logger.debug("downloader", "Failed on stage 0. Will mark job status as error");
						job.status = 4444;
					} else if (job.stage == 1010) {
						// The count is compared before it is incremented; with a limit of 3, the
						// first three failures keep trying and the fourth marks the job 1010 for a
						// network error or 4444 otherwise.
						if (job.errorCount++ >= uploadConfig.getMaxRetries()) {
							Logger.debug("downloader", "Failed on downloading block for " + job.errorCount + " times, will mark job as error: " + job.toString());
							job.status = ApiErrors.isNetworkError(error) ? 1010 : 4444;
						} else {
							Logger.debug("downloader", "Failed on downloading block, but not giving up yet, keep trying");
							keepTrying = true;
						}
					}
					SQLiteDatabase db = app.dataStore.getWritableDb();
					if (!keepTrying) {
						Logger.logWithThread("downloaderf", "下载任务失败, " + job.localFile + ", " + job.fpath, error, true);
						// An API error that has a response goes to markAllError first, which
						// empties both queues before this job's own row is written.
						if (error instanceof ApiException) {
							ApiException apiException = (ApiException) error;
							if (apiException.response != null) {
								markAllError(apiException.response.errorCode, apiException.response.errorMessage);
							}
						}
						// A stage 0 failure clears its blocks and progress, so a later run starts
						// the file step from scratch.
						if (job.stage == 0) {
							blockDao.deleteByJobId(job.id, db);
							jobDao.updateProgress(job.id, 0, 0, db);
						}
						if (job.client != null) {
							job.client.close();
						}
						setJobStatus(job, job.status);
						jobDao.updateStatusAndStage(job.id, job.status, job.stage, db);
						// The tag is 4444 even when the status written above is 1010.
						jobQueue.setTag(job.nid, 4444);
						notifyError(error, job.nid);
					}
				}
			}
		}
	}

	/**
	 * Non-API errors are wrapped, and errorTip carries the nid; event 65994753 goes out with the
	 * "downloader" source, then 131072010.
	 */
	private void notifyError(Throwable error, String nid) {
		ApiException apiException;
		if (error instanceof ApiException) {
			apiException = (ApiException) error;
			apiException.errorTip = nid;
			notifyEvent(65994753, new Object[] { apiException, "downloader" });
		} else {
			apiException = new ApiException(error);
			apiException.errorTip = nid;
			notifyEvent(65994753, new Object[] { apiException, "downloader" });
		}
		notifyEvent(131072010, new Object[] { apiException });
	}

	/**
	 * The row count becomes both pendingCount and totalCount. A change in whether rows exist
	 * starts or finishes jobQueue and sends events 131072008 or 131072009. The worker sleeps one
	 * second after a start.
	 */
	protected void refreshJobQueue() {
		boolean added = false;
		SQLiteDatabase db = app.dataStore.getWritableDb();
		Cursor cursor = jobDao.queryAllColumns(db);
		try {
			int count = cursor.getCount();
			boolean hasJobs = count != 0;
			jobQueue.pendingCount = count;
			jobQueue.totalCount = count;
			if (hasJobs != jobQueue.running) {
				jobQueue.running = hasJobs;
				if (hasJobs) {
					jobQueue.start();
					jobQueue.loadFromDatabase(db, jobDao);
					notifyChanged();
					Logger.logFromThread("downloaderf", "开始处理下载任务， 共" + count
							+ "个文件。");
					notifyEvent(131072008, new Object[] { jobQueue });
					CommonUtils.sleepQuietly(1000L);
				} else {
					jobQueue.finish();
					Logger.logFromThread("downloaderf", "下载队列处理完毕。");
					notifyEvent(131072009, new Object[] { jobQueue });
				}
			}
			// getMaxJobs gets the current items list, so the limit may depend on what is already
			// loaded.
			if (jobQueue.items.size() >= uploadConfig.getMaxJobs(jobQueue.items)) {
				return;
			}
			while (cursor.moveToNext()
					&& jobQueue.items.size() < uploadConfig.getMaxJobs(jobQueue.items)) {
				TransferJob job = jobDao.readTask(cursor);
				if (!jobQueue.containsItem(job.id)) {
					// A waiting row is set to status 1 in the database before it enters items, so
					// later passes read it as started.
					if (job.status == 0) {
						jobDao.updateStatusAndStage(job.id, 1, -1, db);
						job.status = 1;
						jobQueue.setTag(job.nid, 1);
						Logger.logFromThread("downloaderf", "开始下载  " + job.fpath
								+ ", 文件大小  " + job.fsize);
					} else if (job.status == 1) {
						Logger.logFromThread("downloaderf", "开始下载  " + job.fpath
								+ ", 文件大小  " + job.fsize + " 。文件下载之前异常结束。stage="
								+ job.stage);
					}
					// Only jobs at stage 1010 or later have block rows, so only those load their
					// block list.
					if (job.stage >= 1010) {
						job.blocks = blockDao.queryByJobId(job.id, db);
					}
					jobQueue.items.add(job);
					added = true;
				}
			}
			if (added) {
				notifyEvent(131072001, new Object[0]);
			}
		} finally {
			CommonUtils.closeCursor(cursor);
		}
	}

	/**
	 * listeners counts both stage 0 jobs and blocks against maxWorkers. Only block submission
	 * checks the cap inside the loop, so stage 0 steps are added without that check.
	 */
	protected void launchWorkers() {
		int maxWorkers = uploadConfig.getMaxWorkers();
		int before = jobQueue.listeners.size();
		if (before < maxWorkers) {
			launch: for (TransferJob job : jobQueue.items) {
				int status = job.status;
				if (status != 1 && status != 0 || jobQueue.listeners.contains(job)) {
					continue;
				}
				// The job object itself enters listeners, so it gets one file step until
				// prepareJob removes it.
				if (job.stage == 0) {
					taskExecutor.submit(executorGroup, new LocalFileStep(job, this, jobDao));
					jobQueue.listeners.add(job);
					continue;
				}
				if (job.stage == 1010) {
					// A zero-byte file has no blocks to fetch, so it is written as 10000, stage
					// 1020 without a transfer and stays in items, where later passes skip it by
					// status.
					if (job.fsize == 0L) {
						SQLiteDatabase db = app.dataStore.getWritableDb();
						jobDao.updateProgressFields(job.id, 10000, 1020, -1, -1, null,
								System.currentTimeMillis(), db);
						blockDao.deleteByJobId(job.id, db);
						job.status = 10000;
						job.stage = 1020;
						notifyEvent(131072003, new Object[] { job });
						continue;
					}
					for (TransferBlock block : (ArrayList<TransferBlock>) job.blocks) {
						if (block.status == 0 && !jobQueue.listeners.contains(block)) {
							taskExecutor.submit(executorGroup, new BlockDownloadStep(job, block, this, jobDao));
							jobQueue.listeners.add(block);
							if (jobQueue.listeners.size() >= maxWorkers) {
								// The labelled break leaves both loops once the cap is reached,
								// leaving remaining blocks for a later pass.
								break launch;
							}
						}
					}
				}
			}
			int after = jobQueue.listeners.size();
			if (after != before) {
				Logger.debug("downloader",
						"Launched " + (after - before) + " new download worker");
			}
			return;
		}
		Logger.debug("downloader", "Max block downloader running, do nothing");
	}

	private void sendJobList() {
		notifyEvent(144179201, new Object[] { jobDao.queryFinishedTasks(app.dataStore.getWritableDb()) });
	}

	@Override
	public boolean handleMessage(Message message) {
		TransferBlock block = null;
		boolean handled;
		if (super.handleMessage(message)) {
			handled = true;
		} else if (isQuitting()) {
			handled = false;
		} else {
			Object[] objects = (Object[]) message.obj;
			TransferJob job;
			Throwable error;
			switch (message.what) {
			case 1: {
				String path = objects[1] != null ? (String) objects[1] : "";
				addNodeJobsAsync((ArrayList<FileNode>) objects[0], false, path, ((Integer) objects[2]).intValue());
				return true;
			}
			case 9:
				sendJobList();
				return true;
			case 22: {
				ArrayList<FileNode> nodes = (ArrayList<FileNode>) objects[0];
				// Type defaults to 1 when command 22 arrives from removeNodeJobs with only the
				// node list.
				Integer type = 1;
				String path;
				if (objects.length > 1) {
					path = (String) objects[1];
					type = (Integer) objects[2];
				} else {
					path = null;
				}
				// Queued jobs are resumed and dropped first, then the add is handed to another
				// executor. The resume loop below therefore sees only rows already in the table,
				// using the cursor's first column as the job id.
				removeJobsFromList(nodes);
				addNodeJobsAsync(nodes, true, path, type.intValue());
				SQLiteDatabase db = app.dataStore.getWritableDb();
				for (FileNode node : nodes) {
					Cursor cursor = jobDao.queryByNid(node.nid, db);
					try {
						while (cursor.moveToNext()) {
							resumeJob(cursor.getLong(0));
						}
					} finally {
						CommonUtils.closeCursor(cursor);
					}
				}
				return true;
			}
			case 28:
				saveLastDeleteId(((Boolean) objects[0]).booleanValue());
				return true;
			case 30:
				removeJobsWithFiles((SelectionHolder) objects[0], null);
				return true;
			case 31: {
				ArrayList<String> paths = (ArrayList<String>) objects[0];
				deleteFiles(paths);
				if (paths != null) {
					paths.clear();
				}
				return true;
			}
			case 34:
				copyFilesInternal(String.valueOf(objects[0]), (ArrayList<String>) objects[1], (CancelToken) objects[2]);
				return true;
			case 2000:
				try {
					prepareJob((TransferJob) objects[0]);
				} catch (Throwable e) {
					// A failure while storing the block list becomes command 2100, so onJobFailed
					// handles it on a later message like any step failure.
					sendCommand(2100, new Object[] { (TransferJob) objects[0], e });
				}
				return true;
			case 2001:
				onBlockDone((TransferJob) objects[0], (TransferBlock) objects[1]);
				return true;
			case 2023:
				clearDownloadedFiles(((Boolean) objects[0]).booleanValue(), (CancelToken) objects[1]);
				return true;
			case 2100:
				error = null;
				job = null;
				break;
			case 2101:
				job = (TransferJob) objects[0];
				block = (TransferBlock) objects[1];
				error = (Throwable) objects[2];
				break;
			default:
				return false;
			}
			// Only case 2100 leaves job null, so its job and error come from the first two slots.
			if (job == null) {
				job = (TransferJob) objects[0];
				error = (Throwable) objects[1];
			}
			onJobFailed(job, block, error);
			wakeUp();
			handled = true;
		}
		return handled;
	}

	// Step 1 done: store the block list, or finish a job without blocks right away
	private void prepareJob(TransferJob job) {
		// Freeing the job's listener slot before anything else lets launchWorkers submit its
		// blocks on the next pass.
		jobQueue.listeners.remove(job);
		wakeUp();
		SQLiteDatabase db = app.dataStore.getWritableDb();
		ArrayList blocks = job.blocks;
		File localFile = new File(job.localFile);
		if (blocks != null && blocks.size() != 0) {
			// A job that gained a fatal error keeps its stage and is not written, so nothing is
			// launched for it.
			if (!job.hasFatalError()) {
				job.totalBlock = blocks.size();
				job.progress = 0;
				db.beginTransaction();
				try {
					jobDao.updateBlockInfo(job.id, job.nid, 1,
							job.localFile, 1010, job.fpath,
							job.fileName, job.name, job.path, job.md5,
							job.parentId, job.cloudInfo.host,
							job.cloudInfo.ipList, job.retryCount, job.fsize,
							job.totalBlock, job.progress,
							5, db);
					blockDao.insertBlocks(blocks, job.id, db);
					notifyEvent(131072014, new Object[] { job });
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				// Stage and status change in memory only after the commit, so a failed write
				// leaves the job at stage 0.
				job.stage = 1010;
				job.status = 1;
				notifyEvent(131072002, new Object[] { job });
			}
		} else {
			// An empty block list means an empty file: its folders and the file are created, then
			// it completes at once; any failure is rethrown as ApiException and turned into
			// command 2100.
			try {
				File fileParent = localFile.getParentFile();
				if (!fileParent.exists()) {
					fileParent.mkdirs();
				}
				localFile.createNewFile();
				job.localFile = localFile.getAbsolutePath();
				jobQueue.setTag(job.nid, 1);
				completeJob(job, db);
			} catch (Exception e) {
				throw new ApiException(e);
			}
		}
	}

	// Step 3: Block download complete, do clean up
	private void onBlockDone(TransferJob job, TransferBlock block) {
		Logger.debug("downloader", "\n## Step 3: Block downloaded " + block);
		jobQueue.listeners.remove(block);
		wakeUp();
		if (job.hasFatalError()) {
			return;
		}
		SQLiteDatabase db = app.dataStore.getWritableDb();
		// Progress and the block's status 2 are committed together, so a restart never counts a
		// block that is not marked done.
		db.beginTransaction();
		int progess = job.progress + 1;
		// Scales progress to 5..100; the 4th of 10 blocks gives 5 + 95 × 0.4 = 43, stored as the
		// job's speed.
		int speed = job.speed = (int) (5.0F + 95.0F
				* ((float) progess / job.totalBlock));
		try {
			jobDao.updateProgress(job.id, progess, speed, db);
			blockDao.updateStatus(block.id, 2, db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		block.doneSize = 0L;
		block.status = 2;
		job.progress = progess;
		// Credits the whole block size to the transfer totals once the block is committed.
		jobQueue.addBytes(block.size);
		notifyEvent(131072002, new Object[] { job });
		// The job completes when finished blocks reach totalBlock, from whichever block lands
		// last.
		if (job.progress >= job.totalBlock) {
			Logger.debug("downloader", "\n## Step 3: All blocks downloaded, job finished " + job);
			completeJob(job, db);
		}
	}

	/**
	 * Strips the last dot suffix from the temp path, so "/dl/a.mp4.tmp" becomes "/dl/a.mp4".
	 * localFile needs a dot, as the ".tmp" paths from submitNodeJobs have, because substring(0,
	 * -1) would throw. The rename, the 10000/1020 row and block cleanup share one transaction.
	 */
	private void completeJob(TransferJob job, SQLiteDatabase database) {
		database.beginTransaction();
		try {
			File localFile = new File(job.localFile);
			String finalPath = job.localFile.substring(0, job.localFile.lastIndexOf("."));
			job.localFile = finalPath;
			localFile.renameTo(new File(finalPath));
			jobDao.updateProgressFields(job.id, 10000, 1020, -1, -1,
					null, System.currentTimeMillis(), database);
			jobDao.updateLocalFile(job.id, finalPath, app.dataStore.getWritableDb());
			blockDao.deleteByJobId(job.id, database);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		setJobStatus(job, 10000);
		job.stage = 1020;
		// Success and total counters move only for jobs without a title.
		if (job.title == null) {
			jobQueue.successCount++;
			jobQueue.totalCount++;
		}
		jobQueue.setTag(job.nid, job.status);
		// The media record is added for the final path, after the rename.
		FileUtils.insertMediaRecord(job.localFile, GlobalManager.getApplication().getContentResolver());
		notifyEvent(131072002, new Object[] { job });
		notifyEvent(131072003, new Object[] { job });
		Logger.logFromThread("downloaderf", "下载结束: " + job.fpath
				+ ", 本地文件 " + job.localFile);
	}

	@Override
	public void shutdown() {
		super.shutdown();
		taskExecutor.cancelAll(executorGroup);
		try {
			setAllStatusTo(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		quit();
	}

	@Override
	public void release() {
		super.release();
		uploadConfig = null;
		jobQueue.items = null;
		jobQueue.listeners = null;
		jobQueue = null;
		jobQueue = null;
		jobDao = null;
		blockDao = null;
	}

	public void removeJobsFromList(ArrayList<FileNode> cloudNodes) {
		// Every queued job is restarted through resumeJob before the list is emptied; the node list
		// argument is not used.
		for (TransferJob job : jobQueue.items) {
			resumeJob(job.id);
		}
		jobQueue.items.clear();
	}

	@Override
	protected void onPauseQueue() {
		cancelTasks(DownloadJob.class);
		SQLiteDatabase db = app.dataStore.getReadableDb();
		for (TransferJob job : jobQueue.items) {
			synchronized (job) {
				job.status = 1000;
				if (job.client != null) {
					job.client.close();
					job.client.close();
				}
			}
		}
		CacheReloadTask reloadTask = new CacheReloadTask(this, db);
		GlobalManager.getInstance().getLowPriorityExecutor().execute(reloadTask);
	}

	@Override
	protected void onResetQueue() {
		cancelTasks(DownloadJob.class);
		SQLiteDatabase db = app.dataStore.getReadableDb();
		for (TransferJob job : jobQueue.items) {
			synchronized (job) {
				job.status = 1000;
				if (job.client != null) {
					job.client.close();
				}
			}
		}
		jobQueue.items.clear();
		jobQueue.listeners.clear();
		jobQueue.resetProgress();
		jobQueue.tagCounts.clear();
		jobDao.deleteFinished(db);
		notifyEvent(131072001, new Object[0]);
	}

	/**
	 * The flag selects finished rows when true and unfinished rows when false; their local files
	 * are collected, then rows of type 10000 are purged.
	 */
	protected void clearDownloadedFiles(boolean isDirectory, CancelToken cancelToken) {
		SQLiteDatabase db = app.dataStore.getReadableDb();
		for (TransferJob job : jobQueue.items) {
			synchronized (job) {
				job.status = 1000;
				if (job.client != null) {
					job.client.close();
				}
			}
		}
		jobQueue.items.clear();
		jobQueue.listeners.clear();
		ArrayList ids = new ArrayList<>();
		ArrayList<String> paths = new ArrayList<>();
		Cursor cursor = null;
		try {
			if (isDirectory) {
				cursor = jobDao.queryFinishedTasks(db);
			} else {
				cursor = jobDao.queryUnfinishedTasks(db);
			}
			while (cursor != null && cursor.moveToNext()) {
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				String path = cursor.getString(cursor.getColumnIndex("local_file"));
				ids.add(Long.valueOf(id));
				paths.add(path);
			}
			jobDao.purgeByType(10000, db);
		} finally {
			CommonUtils.closeCursor(cursor);
		}
		// The files are deleted by command 31 on a later message, not inside this call.
		deleteLocalFiles(paths);
		jobQueue.resetProgress();
		jobQueue.tagCounts.clear();
		notifyEvent(131072001, new Object[0]);
	}

	/**
	 * File.delete results are ignored; a null list throws NullPointerException in the loop, which
	 * is rethrown as ApiException.
	 */
	private void deleteFiles(ArrayList<String> deletePaths) {
		try {
			for (String path : deletePaths) {
				new File(path).delete();
			}
			return;
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}

	protected final void notifyChanged() {
		GlobalManager.getInstance().getLowPriorityExecutor().execute(notifyTask);
	}

	/**
	 * For gid "g1" this yields "/groupcache/g1".
	 */
	public static String groupCachePath(String gid) {
		return "/groupcache/" + gid;
	}

	/**
	 * Group nodes use the group prefix plus the server path. Other nodes use fullServerPath, or a
	 * path built from their ancestors when that is empty. The result is resolved under the session
	 * cache directory; for example, cacheDir "/c", gid "g1" and "/a.txt" give
	 * "/c/groupcache/g1/a.txt".
	 */
	public static File cacheFileFor(FileNode node) {
		String path = node.isGroupNode() ? groupCachePath(node.gid) + node.fullServerPath
				: TextUtils.isEmpty(node.fullServerPath)
						? PathResolver.buildPath(GlobalManager.getInstance().getNodeManager().getNodeLoader().getAncestors(node))
						: node.fullServerPath;
		return new File(GlobalManager.getInstance().getSession().cacheDir, path);
	}

	/**
	 * Rebuilds tagCounts from the pending query, using column 0 as the key and column 1 as the
	 * count, and stops early if the thread starts quitting.
	 */
	final void loadBlockMap() {
		if (!isQuitting()) {
			Cursor cursor = jobDao.queryPending(app.dataStore.getReadableDb());
			HashMap<String, Integer> tagCounts = jobQueue.tagCounts;
			tagCounts.clear();
			try {
				while (cursor.moveToNext() && !isQuitting()) {
					tagCounts.put(cursor.getString(0), cursor.getInt(1));
				}
			} finally {
				CommonUtils.closeCursor(cursor);
			}
		}
	}

	/**
	 * Each selected id loses its block rows and then its job row, nids in holder.paths get tag -1,
	 * and holder.names are deleted later through command 31. Command 30 passes a null token, so
	 * the loop then runs to the end.
	 */
	protected void removeJobsWithFiles(SelectionHolder holder, CancelToken token) {
		SQLiteDatabase db = app.dataStore.getWritableDb();
		try {
			db.beginTransaction();
			for (Long id : holder.ids) {
				long jobId = id;
				// The token's isShutdown serves as the stop signal; breaking leaves the remaining
				// ids in the database, yet the transaction is still committed and the file
				// deletion below still runs.
				if (token != null && token.isShutdown()) {
					break;
				}
				blockDao.deleteByJobId(jobId, db);
				jobDao.deleteById(jobId, db);
			}
			for (String nid : holder.paths) {
				jobQueue.setTag(nid, -1);
			}
			db.setTransactionSuccessful();
			ArrayList<String> deletePaths = new ArrayList<>();
			deletePaths.addAll(holder.names);
			deleteLocalFiles(deletePaths);
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		notifyEvent(131072001, new Object[0]);
		wakeUp();
	}

	/**
	 * The target is downloadPath followed by the plain file name, so downloadPath must end with a
	 * separator: "/sdcard/dl/" + "a.jpg". Sources that do not exist are skipped without counting.
	 * Event 131072013 reports the count as a string.
	 */
	private void copyFilesInternal(String downloadPath, ArrayList<String> filePaths, CancelToken cancelTask) {
		int copyCount = 0;
		for (String fileName : filePaths) {
			// The token's isShutdown serves as the stop signal here: while it returns true the copy
			// loop stops, and a partly written target is deleted.
			if (cancelTask.isShutdown()) {
				break;
			}
			String downloadFilePath = downloadPath + FileUtils.getFileName(fileName);
			File sourceFile = new File(fileName);
			if (sourceFile.exists()) {
				File targetFile = new File(downloadFilePath);
				InputStream in = null;
				FileOutputStream out = null;
				try {
					// Copying a file onto itself is skipped and not counted.
					if (sourceFile.getCanonicalPath().equals(targetFile.getCanonicalPath())) {
						continue;
					}
					// A target with the same length and modification time counts as already
					// copied.
					if (sourceFile.exists() && targetFile.exists()
							&& sourceFile.length() == targetFile.length()
							&& sourceFile.lastModified() == targetFile.lastModified()) {
						copyCount++;
						continue;
					}
					if (targetFile.exists()) {
						// pick the first free "name (n).ext"
						String downloadFilePathWithoutExtentation = "";
						String downloadFilePathExtentation = "";
						if (downloadFilePath != null) {
							int dot = downloadFilePath.lastIndexOf(".");
							if (dot > 0) {
								downloadFilePathWithoutExtentation = downloadFilePath.substring(0, dot);
								downloadFilePathExtentation = downloadFilePath.substring(dot, downloadFilePath.length());
							} else {
								downloadFilePathWithoutExtentation = downloadFilePath;
							}
						}
						int duplicateFileCount = 0;
						// With "/dl/a.jpg" taken, tries "/dl/a (1).jpg", then "/dl/a (2).jpg",
						// until a name is free.
						do {
							duplicateFileCount++;
							targetFile = new File(downloadFilePathWithoutExtentation + " ("
									+ duplicateFileCount + ")" + downloadFilePathExtentation);
						} while (targetFile.exists());
						if (!targetFile.getParentFile().exists()) {
							targetFile.getParentFile().mkdirs();
						}
					}
					synchronized (targetFile) {
						if (!targetFile.getParentFile().exists()) {
							targetFile.getParentFile().mkdirs();
						}
					}
					if (!sourceFile.exists()) {
						continue;
					}
					in = new FileInputStream(fileName);
					out = new FileOutputStream(targetFile);
					byte[] buffer = new byte[1024];
					// Copies in 1 KiB chunks and checks the token after each read, so a cancel
					// stops within one chunk.
					while (true) {
						int read = in.read(buffer);
						if (read == -1 || cancelTask.isShutdown()) {
							break;
						}
						out.write(buffer, 0, read);
					}
					in.close();
					if (cancelTask.isShutdown()) {
						targetFile.delete();
					} else {
						copyCount++;
					}
					// Copying the source's modification time makes the size and time check above
					// match on a repeat copy.
					targetFile.setLastModified(sourceFile.lastModified());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}
					} catch (Exception e) {
					}
				}
			}
		}
		notifyEvent(131072013, new Object[] { "" + copyCount, downloadPath });
	}

	/**
	 * Stores the highest _id among status 10000 rows under "last_del_jobid" when the flag is true,
	 * else "last_del_jobid_up".
	 */
	protected void saveLastDeleteId(boolean withDownloads) {
		SQLiteDatabase db = app.dataStore.getReadableDb();
		int maxId = jobDao.queryMax("_id", "status=10000", db);
		app.taskHelper.putInt(withDownloads ? "last_del_jobid" : "last_del_jobid_up", maxId);
		notifyEvent(131072001, new Object[0]);
	}

	@Override
	protected void onStateChanged(BaseTransfer state) {
		super.onStateChanged(state);
		Iterator<TransferJob> iterator = jobQueue.items.iterator();
		while (iterator.hasNext()) {
			iterator.next().errorCount = 0;
		}
	}

	@Override
	public SpeedMonitor getStats() {
		return jobQueue.meter;
	}

	/**
	 * Returns as soon as DownloadTask is handed to the low-priority executor; force is true only
	 * from command 22.
	 */
	protected void addNodeJobsAsync(ArrayList<FileNode> remoteNodes, boolean force, String path, int type) {
		GlobalManager.getInstance().getLowPriorityExecutor().execute(new DownloadTask(this, remoteNodes, force, path, type));
	}

	/**
	 * Walks backwards so that removing by index never shifts entries not yet visited. A nid
	 * already in cloudIds is dropped as a duplicate. A type 1 node is replaced by the children
	 * that NodeTable collects; these are appended after the walk and are not checked again here. A
	 * missing full path is then filled in for each node.
	 */
	final void expandDirs(ArrayList<FileNode> cloudNodes,
			HashSet<String> cloudIds, SQLiteDatabase sqLiteDatabase, Job<?> job) {
		ArrayList<FileNode> children = new ArrayList<>();
		for (int i = cloudNodes.size() - 1; i >= 0 && !job.isStopped(); i--) {
			FileNode cloudNode = cloudNodes.get(i);
			if (cloudIds.contains(cloudNode.nid)) {
				cloudNodes.remove(i);
			} else {
				cloudIds.add(cloudNode.nid);
				if (cloudNode.type == 1L) {
					cloudNodes.remove(i);
					NodeTable.collectChildren(cloudNode.nid, children, true, false, sqLiteDatabase, null);
				}
			}
		}
		if (children.size() != 0) {
			cloudNodes.addAll(children);
			Logger.debug("downloader",
					"There are dirs in submited node list, after expanding dirs, job size is "
							+ cloudNodes.size());
		}
		for (FileNode node : cloudNodes) {
			if (job.isStopped()) {
				break;
			}
			if (TextUtils.isEmpty(node.fullServerPath)) {
				NodeTable.updateFullPath(node, sqLiteDatabase);
			}
			if (node.countSize == 0L) {
			}
		}
	}

	/**
	 * First maps existing rows by nid: column 0 id, 4 nid, 11 status, 14 local file, 19 modify
	 * time. Each node then becomes a new row, a touch of an unchanged finished row, or a retry of
	 * an unfinished one. Returns true only when every node was an unchanged finished download,
	 * including the empty list.
	 */
	final boolean submitNodeJobs(ArrayList<FileNode> cloudNodes,
			HashSet<String> cloudNodeIds, boolean isGroupFile,
			SQLiteDatabase sqLiteDatabase, Job<?> job,
			String fileSavePath, int type) {
		HashMap<String, String> localFilePaths = new HashMap<>();
		HashMap<String, Integer> taskStatus = new HashMap<>();
		HashMap<String, Long> taskIds = new HashMap<>();
		HashMap<String, Long> taskModifyTime = new HashMap<>();
		// Only LinkShareDownloader limits the scan to rows after the saved id; others start from
		// 0.
		int lastDeletedId = this instanceof LinkShareDownloader
				? GlobalManager.getInstance().getGlobalSession().taskHelper.getInt("last_del_jobid") : 0;
		Cursor cursor = jobDao.queryPageAfter(sqLiteDatabase, lastDeletedId);
		try {
			while (cursor.moveToNext() && !job.isStopped()) {
				String nid = cursor.getString(4);
				if (cloudNodeIds.contains(nid)) {
					taskModifyTime.put(nid, cursor.getLong(19));
					localFilePaths.put(nid, cursor.getString(14));
					taskIds.put(nid, cursor.getLong(0));
					taskStatus.put(nid, cursor.getInt(11));
				}
			}
		} finally {
			CommonUtils.closeCursor(cursor);
		}
		Logger.startTimer("doAddDownloadJobStep2");
		int addCount = 0;
		ArrayList<Long> exsists = new ArrayList<>();
		ArrayList<Long> idList2 = new ArrayList<>();
		try {
			sqLiteDatabase.beginTransaction();
			Iterator<FileNode> iterator = cloudNodes.iterator();
			int jobCount = 0;
			String prefix = fileSavePath;
			while (iterator.hasNext()) {
				FileNode cloudNode = iterator.next();
				if (job.isStopped()) {
					break;
				}
				String nid = cloudNode.nid;
				boolean addNewTask;
				// not in the download table yet
				if (!localFilePaths.containsKey(nid)) {
					addNewTask = true;
				} else if (taskStatus.get(nid).intValue() == 10000) {
					// finished before: download again only if the local copy is outdated
					String localPath = localFilePaths.get(cloudNode.nid);
					long taskModifyTimelong = 0L;
					if (taskModifyTime.get(cloudNode.nid) != null) {
						taskModifyTimelong = taskModifyTime.get(cloudNode.nid);
					}
					// A finished row with no local path is neither added again nor counted as
					// existing.
					if (localPath != null) {
						if (cloudNode.countSize != new File(localPath).length()
								|| taskModifyTimelong != cloudNode.modifyTime) {
							jobDao.countByNid(sqLiteDatabase, cloudNode.nid);
							addNewTask = true;
						} else {
							exsists.add(taskIds.get(cloudNode.nid));
							notifyEvent(131072015, new Object[] { cloudNode });
							addNewTask = false;
						}
					} else {
						addNewTask = false;
					}
				} else {
					// unfinished job already exists, restart it below
					idList2.add(taskIds.get(cloudNode.nid));
					addNewTask = false;
				}
				long taskId;
				if (addNewTask) {
					if (prefix == null) {
						prefix = "";
					}
					String tempFilePath = "";
					String orignFilePath;
					// Type 3 puts the file directly under the prefix by name; other types keep the
					// server path, so prefix "dl/" and "/a/b.txt" give a temp file at
					// cacheDir/dl/a/b.txt.tmp.
					if (type == 3) {
						orignFilePath = prefix + cloudNode.name;
					} else {
						orignFilePath = prefix + cloudNode.fullServerPath;
					}
					File tempFile = new File(app.cacheDir, orignFilePath + ".tmp");
					// A node whose canonical temp path leaves the cache directory, for example
					// through "../" in its name, gets no row and no event.
					if (!isInsideDownloadDir(tempFile)) {
						Logger.debug("downloader", "Skipping node outside download dir: " + cloudNode.nid);
						continue;
					}
					try {
						tempFilePath = tempFile.getCanonicalPath();
						tempFilePath = CommonUtils.getUniqueFilePath(
								new File(app.cacheDir, orignFilePath).getAbsolutePath(), tempFilePath, ".tmp");
						Logger.info("test", "localFilePath = " + tempFilePath);
						if (!tempFile.isDirectory()) {
							tempFile.getParentFile().mkdirs();
						}
						// The final path without ".tmp" is passed to discardIfPath, which matches
						// the file completeJob produces.
						String finalPath = tempFilePath.substring(0, tempFilePath.lastIndexOf("."));
						GlobalManager.getInstance().getFileModifyDetector().discardIfPath(finalPath);
					} catch (IOException e) {
						e.printStackTrace();
					}
					taskId = jobDao.insertTask(cloudNode, sqLiteDatabase, isGroupFile, tempFilePath, type);
					jobQueue.setTag(cloudNode.nid, 0);
					if (cloudNode != null) {
						jobQueue.adjustTotals(taskId, cloudNode.countSize, 0L, true);
					}
					addCount++;
				} else {
					taskId = taskIds.get(cloudNode.nid);
				}
				notifyEvent(131072007, new Object[] { Long.valueOf(taskId), cloudNode.nid });
				jobCount++;
				// Commits and reopens the transaction every 300 nodes; 650 nodes commit at 300 and
				// 600, and the rest at the final commit.
				if (jobCount % 300 == 0) {
					sqLiteDatabase.setTransactionSuccessful();
					sqLiteDatabase.endTransaction();
					sqLiteDatabase.beginTransaction();
				}
			}
			sqLiteDatabase.setTransactionSuccessful();
		} finally {
			sqLiteDatabase.endTransaction();
		}
		Logger.debug("doAddDownloadJobStep2", "\n## doAddDownloadJobStep21, time taken: " + Logger.stopTimer("doAddDownloadJobStep2"));
		if (idList2.size() > 0) {
			sqLiteDatabase.beginTransaction();
			try {
				for (Long id : idList2) {
					if (job.isStopped()) {
						break;
					}
					// Unfinished rows found again are restarted through retryJob inside one
					// transaction, which stops early if the task stops.
					retryJob(id.longValue());
				}
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
			}
		}
		if (exsists.size() > 0) {
			sqLiteDatabase.beginTransaction();
			try {
				for (Long id : exsists) {
					if (job.isStopped()) {
						break;
					}
					// Unchanged finished rows only get a new timestamp.
					jobDao.updateSizeById(id.longValue(), System.currentTimeMillis(), sqLiteDatabase);
				}
				sqLiteDatabase.setTransactionSuccessful();
			} finally {
				sqLiteDatabase.endTransaction();
			}
		}
		notifyEvent(131072016, new Object[] { Integer.valueOf(addCount), Integer.valueOf(1) });
		return cloudNodes.size() == exsists.size();
	}

	/**
	 * A trailing separator is added so that a sibling such as "/cache2/x" does not pass for base
	 * "/cache"; an IOException counts as outside.
	 */
	private boolean isInsideDownloadDir(File file) {
		try {
			String base = new File(app.cacheDir, ".").getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void resetStatusWithType(int type, int... statusSet) {
		wakeUp();
		jobDao.countByStatuses(app.dataStore.getWritableDb(), 0, type, statusSet);
		jobQueue.loadDownloadTotals(app.dataStore.getReadableDb(), jobDao);
		notifyChanged();
		notifyEvent(131072001, new Object[0]);
	}

	@Override
	protected void resetStatus(int... statusSet) {
		wakeUp();
		jobDao.countByStatus(app.dataStore.getWritableDb(), 0, statusSet);
		jobQueue.loadDownloadTotals(app.dataStore.getReadableDb(), jobDao);
		notifyChanged();
		notifyEvent(131072001, new Object[0]);
	}

	@Override
	protected void setAllStatusTo(int status) {
		for (TransferJob job : jobQueue.items) {
			job.status = status;
			if (job.client != null) {
				job.client.close();
				notifyEvent(131072017, new Object[] { job });
			}
		}
		clearQueues();
		jobDao.countByStatus(app.dataStore.getWritableDb(), status, new int[] { 0, 1 });
		jobQueue.resetProgress();
		notifyChanged();
		notifyEvent(131072001, new Object[0]);
		notifyEvent(399769604, new Object[0]);
	}

	private void publishCursor() {
		// The cursor is handed over open in the event, so whoever receives it must close it.
		Cursor cursor = TransferViewDao.queryErrorTransfersByType(app.dataStore.getReadableDb());
		notifyEvent(157286430, new Object[] { cursor, Integer.valueOf(cursor.getCount()) });
	}

	@Override
	protected void clearFinishedJobs() {
		SQLiteDatabase db = app.dataStore.getWritableDb();
		ArrayList<Long> ids = new ArrayList<>();
		Cursor cursor = jobDao.queryAll(app.dataStore.getWritableDb());
		try {
			db.beginTransaction();
			while (cursor.moveToNext()) {
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				long nid = cursor.getLong(cursor.getColumnIndex("nid"));
				ids.add(Long.valueOf(id));
				jobQueue.tagCounts.remove(String.valueOf(nid));
			}
			removeJobIds(ids);
			jobDao.deleteOthers(app.dataStore.getWritableDb());
			db.setTransactionSuccessful();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
			CommonUtils.closeCursor(cursor);
		}
		notifyEvent(131072001, new Object[0]);
	}

	@Override
	protected void clearByStatus(int status) {
		SQLiteDatabase db = app.dataStore.getWritableDb();
		ArrayList<Long> ids = new ArrayList<>();
		Cursor cursor = jobDao.queryAfterId(status, app.dataStore.getWritableDb());
		try {
			db.beginTransaction();
			while (cursor.moveToNext()) {
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				long nid = cursor.getLong(cursor.getColumnIndex("nid"));
				ids.add(Long.valueOf(id));
				jobQueue.tagCounts.remove(String.valueOf(nid));
			}
			removeJobIds(ids);
			jobDao.deleteOthersOfType(status, app.dataStore.getWritableDb());
			db.setTransactionSuccessful();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
			CommonUtils.closeCursor(cursor);
		}
		notifyEvent(131072001, new Object[0]);
	}

	/**
	 * DeleteTask runs on the low-priority executor, so the ids are removed after this returns.
	 */
	private void removeJobIds(ArrayList<Long> ids) {
		DeleteTask deleteTask = new DeleteTask(this, ids);
		GlobalManager.getInstance().getLowPriorityExecutor().execute(deleteTask);
	}

	@Override
	protected void onQueueSuspended() {
	}

	@Override
	protected void onQueueRestored() {
	}
}
