/*
 * Runs a background upload queue. Public request methods post numbered messages, and handleMessage
 * dispatches them. Each runLoop pass loads unfinished jobs from the job table into state.fileList
 * and submits one step task per job stage to taskExecutor. Step tasks report back by message, and
 * the on* callbacks save the next stage and move the job along: 0 hashes, 2010 creates, 2020
 * commits blocks or sends a small file whole, 2030 uploads blocks, 2040 finishes, 2050 fetches a
 * link, and 2060 is done. state.fileIdSet holds the jobs and blocks in flight so none is submitted
 * twice. Failures go through onJobFailed.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.ApiErrors;
import com.qihoo.yunpan.core.api2.BaseTransfer;
import com.qihoo.yunpan.core.api2.ServerInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.event.UploadBlock;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.database.BlockTable;
import com.qihoo.yunpan.core.database.FileHashCache;
import com.qihoo.yunpan.core.database.LocalRandomAccessFile;
import com.qihoo.yunpan.core.database.UploadJobDao;
import com.qihoo.yunpan.core.database.UploadCache;
import com.qihoo.yunpan.core.manager.job.FileUploader;
import com.qihoo.yunpan.core.manager.job.LocalModificationListener;
import com.qihoo.yunpan.core.manager.job.UploadTask;
import com.qihoo.yunpan.core.manager.task2.CommitBlocksStep;
import com.qihoo.yunpan.core.manager.task2.CreateFileStep;
import com.qihoo.yunpan.core.manager.task2.FileUploadTask;
import com.qihoo.yunpan.core.manager.task2.FinishUploadStep;
import com.qihoo.yunpan.core.manager.task2.HashStep;
import com.qihoo.yunpan.core.manager.task2.LinkFetchTask;
import com.qihoo.yunpan.core.manager.task2.UploadBlockStep;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.ErrorCodeException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

/**
 * Keeps state, the in-memory queue, in step with the job and block tables behind jobDao and
 * blockDao. Stage changes are written to the database before, or together with, the matching
 * change on the job object.
 */
public class UploadWorker extends BaseWorkerThread implements CryptoConstants {
	public static final String LOG_TAG = "uploaderd";
	/**
	 * Counts type 2 and 4 jobs finished by onFileAdded. When the queue empties, loadPendingJobs
	 * hands the count to the session's taskHelper and resets it to zero.
	 */
	private int recentShareCount;
    //是否只在WiFi下上传
	private boolean wifiOnly = false;
	/**
	 * Stamped by setAllStatusTo. handleMessage compares failure callbacks against it.
	 */
	private long lastLoopTime = 0L;

	/**
	 * Mirrors the value last stored under the "increase" key of app.taskHelper. It is recomputed
	 * from the stored value on each finished upload whose fileCategory is 1.
	 */
	private static int increaseCount = 0;
	private LocalModificationListener fileAddNotifier;
	/**
	 * The stats object and both table accessors are built before start(), so they exist when the
	 * thread begins its loop.
	 */
	protected UploadWorker(String fileDbName, String blockDbName,
			AppComponents app, LocalModificationListener fileAddNotifier) {
		super("uploader", app);
		this.fileAddNotifier = fileAddNotifier;
		state = new UploadTransferStats();
		jobDao = new UploadJobDao(fileDbName);
		blockDao = new BlockTable(blockDbName);
		start();
	}
    /**
     * 设置是否仅WiFi下上传
     * @param wifiOnly
     */
	public void setWifiOnly(boolean wifiOnly) {
		this.wifiOnly = wifiOnly;
	}

	/** Jobs that waited for a network (1010) run again. */
	public void refreshCamera() {
		resumeJobs(1010);
	}

	/** Jobs paused on the mobile network (1020) run again. */
	public void refreshMobile() {
		resumeJobs(1020);
	}

	/**
	 * Resumes the 1010 and 1020 groups in one call.
	 */
	public void refreshCameraAndMobile() {
		resumeJobs(1010, 1020);
	}
	
	/**
	 * Message 90012 reaches deleteJobsByIds, which replies on activityHandler when one is given.
	 */
	protected void requestDeleteJobs(ArrayList<Long> jobIds, Handler activityHandler) {
		sendRequest(90012, new Object[] { jobIds, activityHandler });
	}

    /**
     * Handled by removeFailedJobs, the same as 90017 from requestClearFailedAgain.
     */
    public void requestRemoveFailed() {
        sendRequest(90013, new Object[0]);
    }

    /**
     * handleMessage routes 90014 to stopShareJobs, the same as 90018 from requestPauseAll.
     */
    @Override
    public void pauseAll() {
        sendRequest(90014, new Object[0]);
    }
    /**
     * Handled by removeStage2Jobs, which resets type 2 rows only.
     */
    public void requestRemoveStage2() {
        sendRequest(90020, new Object[0]);
    }
	public void requestClearFailedAgain() {
		sendRequest(90017, new Object[0]);
	}
	public void requestPauseAll() {
		sendRequest(90018, new Object[0]);
	}
	/**
	 * Handled by sendJobCount, which answers listeners with 137625621.
	 */
	public void requestJobCount() {
        sendRequest(90016, new Object[0]);
    }
	/**
	 * Handled by reclaimJobs.
	 */
	public void requestCleanUp() {
        sendRequest(90015, new Object[0]);
    }
	/**
	 * Handled by reclaimJobsQuiet.
	 */
	public void requestReclaimQuiet() {
        sendRequest(90022, new Object[0]);
    }
	/**
	 * handleMessage reads the type back from objs[0] as an Integer.
	 */
	public void requestRemoveOfType(int type) {
        sendRequest(90021, type);
    }
	public void requestRemoveShareJobs() {
		sendRequest(90019, new Object[0]);
	}

	/**
	 * Same as sendAddJobs with no reply handler, so only the listeners hear about the insert.
	 */
	public void addJobs(ArrayList<UploadJob> jobs) {
		sendAddJobs(jobs, null);
	}
    /**
     * 请求将传过来的任务插入数据库
     * @param jobs
     * @param activityHandler
     */
	protected void sendAddJobs(ArrayList<UploadJob> jobs, Handler activityHandler) {
		// handleMessage passes message 1 to insertJobs, reading the handler only when the payload
		// has a second element.
		sendRequest(1, new Object[] { jobs, activityHandler });
	}

	/**
	 * Bypasses the message queue: the job runs inside a JobTask on the shared low-priority
	 * executor.
	 */
	public void enqueueTask(UploadTask job) {
		JobTask jobTask = new JobTask(this, job);
		GlobalManager.getInstance().getLowPriorityExecutor().execute(jobTask);
	}

	public void addJobsToFolder(ArrayList<UploadJob> jobs, String dst) {
		// Null or empty lists and a blank destination are dropped before any message is posted.
		// Message 21 calls enqueueFolderJobs.
		if (jobs == null || jobs.isEmpty() || TextUtils.isEmpty(dst))
			return;
		sendRequest(21, new Object[] { jobs, dst });
	}

	public void requestFileHashCheck(FileNode node, String path){
		// The extension is lowercased and wrapped as "|.ext|" before searching the pipe-delimited
		// list, so ".doc" cannot match inside ".docx". Only small files are checked: any type
		// under 2097152 bytes (2 MiB), or a listed type under 20971520 bytes (20 MiB). Example: a
		// 5 MiB "report.TXT" becomes "|.txt|", is found in the list, and is under 20 MiB, so
		// message 6001 is posted. A 5 MiB "photo.jpg" is not checked.
		boolean IsTextFile = "|.doc|.docx|.ppt|.pptx|.pptm|.xls|.xlsx|.xlsm|.csv|.txt|.wps|.dps|.et|.rtf|.ini|.bat|.cmd|".indexOf("|."+CommonUtils.getNameAfterDot(path).toLowerCase(Locale.US)+"|")!=-1;
		if( node.countSize < 2097152L || ( IsTextFile && node.countSize < 20971520L ) ){
			sendRequest(6001, new Object[] { node, path });
		}
	}
	
	/**
	 * Reads the job table directly, so it can also find jobs that are not loaded into
	 * state.fileList.
	 */
	public UploadJob findJobByPath(String path) {
		SQLiteDatabase db = app.dataStore.getReadableDb();
		return jobDao.findByPath(path, db);
	}

    /**
     * 回收未完成的任务并通知回收数量
     */
	public void reclaimJobs() {
		// A positive count wakes the loop and resets the session's recent share count. Listeners
		// always get 137625622 with the count, even when it is zero, while 137625629 is sent only
		// for a positive count.
		int reclaimed = jobDao.countUnfinishedSubtypes(app.dataStore.getReadableDb());
		if (reclaimed > 0) {
			wakeUp();
			GlobalManager.getInstance().getSession().taskHelper.setRecentShareCount(0);
			notifyListeners(137625629, reclaimed);
		}
		notifyListeners(137625622, reclaimed);
	}
    /**
     * 回收未完成的任务，只通知任务数量
     */
	public void reclaimJobsQuiet() {
		// Unlike reclaimJobs, 137625629 is sent even for a zero count, and 137625622 is never
		// sent.
		int reclaimed = jobDao.countUnfinishedSubtypes(app.dataStore.getReadableDb());
		if (reclaimed > 0) {
			wakeUp();
			GlobalManager.getInstance().getSession().taskHelper.setRecentShareCount(0);
		}
		notifyListeners(137625629, reclaimed);
	}

	@Override
	protected void stopShareJobs() {
		// Every in-memory job gets 1100, whatever its type, before clearQueues closes the files
		// and empties the queue. In the table, only types 2 and 4 are held.
		for (UploadJob job : state.fileList) {
			job.status = 1100;
		}
		clearQueues();

		SQLiteDatabase db = app.dataStore.getWritableDb();
		jobDao.holdByTypes(db, new int[] { 2, 4 });

		state.resetProgress();
		notifyListeners(137625627);
	}

	/**
	 * 根据传过来的任务类型，清除任务队列和数据库相关的任务信息
	 * 
	 * @param jobType
	 */
	public void removeJobsOfType(int jobType) {
		// Matches are collected first and removed after the loop, which keeps removal out of the
		// iteration over state.fileList.
		ArrayList<UploadJob> ps = new ArrayList<UploadJob>();
		for (UploadJob job : state.fileList) {
			if (job.type == jobType) {
				// Status 1000 is set and the open local file is closed before the job leaves the
				// queue.
				job.status = 1000;
				if ( job.client != null ){
					job.client.close();
				}
				ps.add(job);
			}
		}
		for (UploadJob p : ps) {
			state.fileList.remove(p);
		}
		// Table rows are deleted by type whether or not the job was loaded into memory.
		jobDao.deleteSubtypeRows(jobType, app.dataStore.getWritableDb());

		notifyListeners(137625623);
		ps.clear();
	}

	/**
	 * Same shape as removeJobsOfType, fixed to types 2 and 4. Their rows go through
	 * deleteNetworkTasks.
	 */
	public void removeShareJobs() {
		ArrayList<UploadJob> ps = new ArrayList<UploadJob>();
        for (UploadJob job : this.state.fileList) {
			if (job.type == 2 || job.type == 4) {
				job.status = 1000;
				if ( job.client != null ){
					job.client.close();
				}
				ps.add(job);
			}
		}
        for (UploadJob p : ps) {
			state.fileList.remove(p);
		}
		jobDao.deleteNetworkTasks(app.dataStore.getWritableDb());

		notifyListeners(137625623);
		ps.clear();
	}

	public void sendJobCount() {
		SQLiteDatabase db = app.dataStore.getReadableDb();
		notifyListeners(137625621, jobDao.findLatestCompleted(db));
	}

	public void requestReportTotal() {
        sendRequest(8001, new Object[0]);
    }

	@Override
	protected void cancelJob(long jobId) {

		SQLiteDatabase db = app.dataStore.getWritableDb();

		// 从待处理队列中移除
		UploadJob job = findJobById(jobId);
		if (job != null) {
			state.fileList.remove(job);
			if ( job.client != null ){
				job.client.close();
			}
		} else {
			job = jobDao.findById(jobId, db);
		}
		if (job != null) {
			// Only active jobs (status 0 or 1) count in the running totals, so only they are
			// subtracted. The uploaded part is uploadedBlocks times 524288-byte blocks, capped at
			// fsize because the last block may be short. Example: 3 blocks of a 1200000-byte file
			// give min(1572864, 1200000) = 1200000.
			if ((job.status == 1 || job.status == 0)) {
				long reduced = Math.min(job.uploadedBlocks * 524288, job.fsize);
				state.adjustTotals(jobId, job.fsize, reduced, false);
			}

			job.status = 1100;
			// The block rows and the job row are deleted in one transaction, so no block rows
			// outlive their job.
			db.beginTransaction();
			try {
				blockDao.deleteByJobId(jobId, db);
				jobDao.deleteById(jobId, db);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			notifyListeners(137625601);
			wakeUp();
		}

	}

	@Override
	protected void cancelJobByPath(String jobStatus ) {
	}

	/**
	 * Deletes a list of ids in one pass, with the same memory-then-table lookup as cancelJob.
	 */
	protected void deleteJobsByIdsAsync(ArrayList<Long> jobIds, CancelToken token) {
		SQLiteDatabase db = app.dataStore.getWritableDb();
		try {
			int count = 0;
			db.beginTransaction();
			for (Long jobId : jobIds) {
				
				// 从待处理队列中移除
				UploadJob job = findJobById( jobId);
				if (job != null) {
					state.fileList.remove(job);
					job.status = 1000;
					if ( job.client != null ){
						job.client.close();
					}
				} else {
					job = jobDao.findById(jobId, db);
				}
				if (job == null) {
					return;
				}
				blockDao.deleteByJobId( jobId, db);
				jobDao.deleteById(jobId, db);
				count++;
				// The transaction is committed and reopened every 300 deletions, so a long id list
				// is split into bounded transactions.
				if (count >= 300) { // 每300条提交一次事务
					count = 0;
					db.setTransactionSuccessful();
					db.endTransaction();
					db.beginTransaction();
				}

				if ((job.status == 1 || job.status == 0)) {
					long reduced = Math.min(job.uploadedBlocks * 524288, job.fsize);
					state.adjustTotals(jobId, job.fsize, reduced, false);
				}

			}
			db.setTransactionSuccessful();
		} finally {
			if (db != null)
				db.endTransaction();
		}

		notifyListeners(137625601);
		wakeUp();
	}

	/**
	 * Linear search by id over state.fileList. Returns null when the job is not loaded.
	 */
	private UploadJob findJobById( long jobId) {
		UploadJob job = null;
		for (UploadJob j : state.fileList) {
			if (j.id == jobId) {
				job = j;
				break;
			}
		}
		return job;
	}

    /**
     * 将任务信息写入到数据库中
     * @param uploadJobList
     * @param activityHandler
     */
	private void insertJobs(ArrayList<UploadJob> uploadJobList, Handler activityHandler) {
		// An empty list still gets the 137625613 reply on the handler, but nothing is written or
		// broadcast.
		if (uploadJobList.size() == 0) {
			// notify adding completed
			if ( activityHandler != null ){
				activityHandler.obtainMessage( 137625613,  CommonUtils.asArray( new ArrayList[] { uploadJobList } ) ).sendToTarget();
			}
			return;
		}
		
		wakeUp();

		// save to database
		Logger.startTimer("uploader-insert");
		// jobDao.insertAll returns the row count that is broadcast below with 137625613 and
		// 131072016.
		int total = jobDao.insertAll(uploadJobList, app.dataStore.getWritableDb(), null);
		Logger.debug(LOG_TAG, "Inserted "
				+ uploadJobList.size() + " took " + Logger.stopTimer("uploader-insert"));

		// notify adding completed
		if ( activityHandler != null ){
			activityHandler.obtainMessage( 137625613,  CommonUtils.asArray( new ArrayList[] { uploadJobList } ) ).sendToTarget();
		}
		// update progress
		for (UploadJob job : uploadJobList) {
			state.adjustTotals(job.id, job.fsize, 0L, true);
		}

		notifyListeners(137625613, total);
		notifyListeners(137625601);
		notifyListeners(131072016, total, 2 );

		Logger.debug(LOG_TAG, "Inserted " + total
				+ " upload job into database");
	}

    /**
     * 将文件添加到待传列表中去，如果
     * 存在重复与传同名文件就删除
     * @param uploadJobList
     * @param basePath
     */
	public void enqueueFolderJobs(ArrayList<UploadJob> uploadJobList, String basePath) {
		// Duplicate handling runs later on the low-priority executor inside
		// RemoveDuplicateUploadTask. Message 21 also lands here.
		RemoveDuplicateUploadTask uploadTask = new RemoveDuplicateUploadTask(this,
				uploadJobList, basePath);
		GlobalManager.getInstance().getLowPriorityExecutor().execute(uploadTask);
	}

	/**
	 * 判断路径是否已在上传任务中
	 * @param path
	 * @return
	 */
	public boolean isPathQueued(String path){
		SQLiteDatabase db = app.dataStore.getReadableDb();
		return jobDao.hasPathPrefix( db, path );
	}
    /**
     * 对同名文件进行替换处理后添加到待传列表中
     * @param uploadJobList
     * @param basePath
     */
	public void enqueueSaveJobs(ArrayList<UploadJob> uploadJobList, String basePath){
		// Same hand-off as enqueueFolderJobs, but through ReplaceDuplicateUploadTask.
		ReplaceDuplicateUploadTask uploadTask = new ReplaceDuplicateUploadTask( this, uploadJobList, basePath );
		GlobalManager.getInstance().getLowPriorityExecutor().execute( uploadTask );
	}
	
	public void addLocalFile(File localFile, String dstFolder) {
		// Wraps the file in a FileUploadJob and runs it through enqueueTask.
		FileUploadJob job = new FileUploadJob(this, dstFolder, localFile, dstFolder);
		enqueueTask(job);
	}

	/**
	 * 主循环
	 */
	@Override
	protected void runLoop() {
		Logger.debug(LOG_TAG, "## main loop");
		if (wifiOnly && !GlobalManager.isWifiConnected()) {
			// Any pending 4444 request is removed before a new one is scheduled 60000 ms later, so
			// only one retry timer is queued at a time.
			removeRequests(4444);
			sendRequestDelayed(4444, 60000, 0, 0, new Object[] { 0 });

			Logger.debug(LOG_TAG, "Skip uploading because uploader is set to only work on wifi network.");
			return;
		}
		this.checkStatus();
		this.loadPendingJobs();
		this.launchWorkers();

		Logger.debug(LOG_TAG, "Job queue size: " + state.fileList.size()
				+ ", worker queue size: " + state.fileIdSet.size()
				+ ",maxOnGoloaderWorkerCount: " + uploadConfig.getMaxWorkers());
	}
    /**
     * 刷新速度统计
     */
	private void checkStatus() {
		state.speedMonitor.recordSample();
	}

	/**
	 * Weighs queued jobs by size: under 1 MiB counts 0.2, under 1.5 MiB 0.3, under 2 MiB 0.4,
	 * under 2.5 MiB 0.5, and anything larger 1.0. Adding 0.9 before truncating rounds up any
	 * fraction above 0.1. Example: three 500 KB jobs and one 3 MB job sum to 1.6, plus 0.9 gives
	 * 2.5, which truncates to 2.
	 */
	private int computeLoadWeight() {
		double loadWeight = 0.0;
		for (UploadJob f : state.fileList) {
			if (f.fsize < 1048576L) {
				loadWeight += 0.2;
			} else if (f.fsize < 1572864L) {
				loadWeight += 0.3;
			} else if (f.fsize < 2097152L) {
				loadWeight += 0.4;
			} else if (f.fsize < 2621440L) {
				loadWeight += 0.5;
			} else {
				loadWeight += 1.0;
			}
		}
		return (int) (loadWeight + 0.9);
	}

	/**
	 * 从数据库载入未完成的任务到处理队列
	 */
	private void loadPendingJobs() {
		// Runs on every loop pass. The cursor's row count becomes pendingCount and totalCount, and
		// a change between empty and non-empty starts or finishes the session stats.
		int poped = 0;
		boolean needsNotifyUpdate = false;
		SQLiteDatabase db = app.dataStore.getWritableDb();
		Cursor c = jobDao.queryFull(db);
		try {
			int total = c.getCount();
			boolean update = (total != 0);
			state.pendingCount = total;
			state.totalCount = total;
			// state.running records whether the last pass saw rows, so the begin and end
			// notifications fire once per change rather than on every pass.
			if (update != state.running) {
				state.running = update;
				if (update) {
					// begin
					state.start();
					state.loadTotals(db, jobDao);

					Logger.flushSink("uploaderf", "upload task: (begin) file_count=" + total + ", net=" + com.qihoo.yunpan.core.manager.util.NetworkMonitor.getNetworkType(GlobalManager.getApplication())
							+ ", proxy=" + Proxy.getDefaultHost()+ ", module=" + Build.MODEL + ", version=" + Build.VERSION.RELEASE);

					notifyListeners(137625617, state);
					CommonUtils.sleepQuietly(1000L);
				} else {
					// end
					state.finish();

					notifyListeners(137625618, state);
					// The share count collected by onFileAdded is handed over only when the queue
					// empties.
					GlobalManager.getInstance().getSession().taskHelper.setRecentShareCount(recentShareCount);
					recentShareCount = 0;
					Logger.flushSink("uploaderf", "upload task: (end)");
				}
			}
			// The same limit is checked before the loop, so a full queue skips reading rows at
			// all.
			if (computeLoadWeight() >= uploadConfig.getMaxJobs(state.fileList)) {
				// skip load more jobs
				return;
			}
			UploadJob job;
			while (c.moveToNext()) {
				if (computeLoadWeight() >= uploadConfig.getMaxJobs(state.fileList))
					break;

				job = jobDao.readTask(c);

				// Rows that state.containsFileId already tracks are skipped, so repeated passes do
				// not reload them.
				if (state.containsFileId(job.id)){ // 已经在处理队列中
					continue;
				}	

				if (job.type == 2
				    || job.type == 4 ){
					notifyListeners(137625628, job);
				}

				// A new job (status 0) is moved to 1 in both the table and the object. Any status
				// other than 0 or 1 throws, so queryFull must return only those two.
				if (job.status == 0) { // 新建
					jobDao.updateStatusById(job.id, 1,
							-1, db);
					job.status = 1;

				} else if (job.status != 1) {
					throw new RuntimeException("need to handle this");
				}
				// Jobs past hashing (stage 2010 or later) reload their block rows into job.blocks,
				// which launchWorkers and the block callbacks read.
				if (job.stage >= 2010) {
					job.blocks = blockDao.queryByJobId(job.id, db);
				}

				state.fileList.add(job);
				poped++;
				needsNotifyUpdate = true;
			}

			if (needsNotifyUpdate) {
				notifyListeners(137625601);
			}

		} finally {
			CommonUtils.closeCursor(c);
		}

		if (poped != 0) {
			Logger.debug(LOG_TAG, "Loaded " + poped + " new jobs to processing queue");
		}
	}
    /**
     * 启动相对应的任务，
     */
	@SuppressWarnings("unchecked")
	private void launchWorkers() {
		// fileIdSet holds both jobs and single blocks in flight, and its size is compared with
		// getMaxWorkers. In stage 2030, each running block uses one slot.
		int maxWorkers = uploadConfig.getMaxWorkers(); //所允许的最大工人数 
		int oldSize = state.fileIdSet.size();
		if (state.fileIdSet.size() >= maxWorkers) {
			Logger.debug(LOG_TAG, "Max block uploader running, do nothing");
			return;
		}

		for (UploadJob job : state.fileList) {
			// Only jobs in status 0 or 1 are scheduled, and a job already in fileIdSet is not
			// submitted again.
			if (job.status != 1 && job.status != 0) {
				continue;
			}

			if (state.fileIdSet.contains(job))
				continue;

			if (job.stage == 0) { // 计算本地文件hash值
				taskExecutor.submit(executorGroup, new HashStep(job, this));
				state.fileIdSet.add(job);

			} else if (job.stage == 2010) {

				taskExecutor.submit(executorGroup, new CreateFileStep(job, this));
				state.fileIdSet.add(job);

			} else if (job.stage == 2020) {
				// 根据文件大小选择上传方式
				if (job.fsize >= 524288L) {
					taskExecutor.submit(executorGroup, new CommitBlocksStep(
							job, this));
				} else { // 小文件直接上传
					openJobFile(job);
					taskExecutor.submit(executorGroup, new FileUploadTask(job, this));
				}
				state.fileIdSet.add(job);

			} else if (job.stage == 2030) {
				// 逐块上传
				for (UploadBlock block : (ArrayList<UploadBlock>) job.blocks) {
					if (block.status == 0
							&& !state.fileIdSet.contains(block)) {
						openJobFile(job);
						taskExecutor.submit(executorGroup, new UploadBlockStep(job, block, this));
						state.fileIdSet.add(block);
						if (state.fileIdSet.size() >= maxWorkers)
							break;
					}
				}

			} else if (job.stage == 2040) {
				
				taskExecutor.submit(executorGroup, new FinishUploadStep(job, this));
				state.fileIdSet.add(job);

			} else if (job.stage == 2050) {
				taskExecutor.submit(executorGroup, new LinkFetchTask(job, this));
				state.fileIdSet.add(job);
			}

			if (state.fileIdSet.size() >= maxWorkers) {
				break;
			}
		}

		int newSize = state.fileIdSet.size();
		if (newSize != oldSize) {
			Logger.debug(LOG_TAG, "Launched " + (newSize - oldSize) + " new upload worker");
		}
	}
    /**
     * 打开任务对应的本地文件
     * @param job
     */
	private static final void openJobFile(UploadJob job) {
		if (job.client == null) {
			try {
				job.client = new LocalRandomAccessFile(job.localFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void pauseJob(long jobId) {
		UploadJob job = this.findJobById(jobId);
		if (job != null) {
			state.fileList.remove(job);
			state.fileIdSet.remove(job);
		}
		if (job == null) {
			job = jobDao.findById(jobId, app.dataStore.getReadableDb());
		}
		if (job != null) {
			if (job.status != 10000) {
				jobDao.updateStatusById(jobId, 1000, -1, app.dataStore.getWritableDb());

				job.status = 1000;
				long reduced = Math.min(job.uploadedBlocks * 524288, job.fsize);
				state.adjustTotals(jobId, job.fsize, reduced, false);
			}
			notifyListeners(137625601);
			wakeUp();
		}
	}

	@Override
	protected void resumeJob(long jobId) {
		wakeUp();

		UploadJob job = this.findJobById(jobId);
		if (job != null) {
			if (job.status == 1010
					|| job.status == 1000
					|| job.status == 1100) {
				jobDao.updateStatusById(jobId, 0, -1, app.dataStore.getWritableDb());

				job.status = 0;
			}
		} else {
			job = jobDao.findById(jobId, app.dataStore.getReadableDb());
			if (job != null && job.status != 10000) {
				jobDao.updateStatusById(jobId, 0, -1, app.dataStore.getWritableDb());
			}
		}

		if (job != null) {
			// reduced size in progress.
			long reduced = Math.min(job.uploadedBlocks * 524288, job.fsize);
			state.adjustTotals(jobId, job.fsize, reduced, true);
		}

		notifyListeners(137625601);
	}

	// //////////////////////////////////////////////////////////////////////////
	@SuppressWarnings({ "deprecation", "unchecked" })
	private void onHashCalculated(UploadJob job) {

		Logger.debug(LOG_TAG, "\n## Step 1: Local hash calculated for job:" + job);
		state.fileIdSet.remove(job);
		wakeUp();

		if (job.hasFatalError()) {
			return;
		}
		if( com.qihoo.yunpan.AppConfig.isTestMode ){

			for (UploadBlock block : (ArrayList<UploadBlock>) job.blocks) {
				Logger.debug(LOG_TAG, block.toString());
			}
		}
		SQLiteDatabase db = app.dataStore.getWritableDb();
		db.beginTransaction();
		try {
			jobDao.updateFinishInfo(job.id, 2010,
					0, job.totalBlock, job.fsize, job.md5,
					job.modifiedTime, job.remoteId, db);
			blockDao.insertBlocks(job.blocks, job.id, db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		job.stage = 2010;
		Logger.flushSink("uploaderf", "upload step 1: (upload.hash) local="
				+ job.md5 + ", size=" + job.fsize);
	}

	// #########################################################################
	@SuppressWarnings("deprecation")
	private void onAddressReceived(UploadJob job) {
		Logger.debug(LOG_TAG, "\n## Step 2: Upload address got from server:" + job);
		state.fileIdSet.remove(job);
		wakeUp();

		if (job.isCancelled()) {
			return;
		}

		SQLiteDatabase db = app.dataStore.getWritableDb();

		if (job.autoCommit == 1) {
			state.addBytes(job.fsize);
			state.fastUploadCount++;
			CommonUtils.sleepQuietly(100L);

			Logger.flushSink("uploaderf", "upload step 2: (upload.getAddr) local="
					+ job.md5 + ", autocommit=1");

			// step 6
			onFileAdded(job, job.node);
		} else {
			jobDao.updateJobFields(job, 2020, db);
			job.stage = 2020;

			Logger.flushSink("uploaderf", "upload step 2: (upload.getAddr) local="
					+ job.md5 + ", autocommit=0, urls=" + job.cloudInfo);
		}
	}

	// #########################################################################
	@SuppressWarnings({ "deprecation", "unchecked" })
	private void onBlockInfoReceived(UploadJob job) {
		Logger.debug(LOG_TAG, "\n## Step 3: Upload block info got from server:" + job);
		state.fileIdSet.remove(job);

		if (job.isCancelled()) {
			wakeUp();
			return;
		}

		SQLiteDatabase db = app.dataStore.getWritableDb();
		db.beginTransaction();
		int done = 0;
		try {
			for (UploadBlock block : (ArrayList<UploadBlock>) job.blocks) {
				int blocktate = 0;
				if (block.found == 1) {
					blocktate = 2;
				}
				blockDao.updateBlockStatus(block.id, blocktate,
						block.found, block.url, block.token, db);
				block.status = blocktate;

				Logger.debug(LOG_TAG, "Block found on server: " + block.toString());

				if (block.found == 1)
					done++;
			}

			jobDao.updateTid(job.id, 2030, done, job.uploadToken, db);
			// 计算进度
			int progresses[] = getProgressWeights(job.totalBlock);
			float percent = ((float) done) / job.totalBlock;
			int progress = progresses[0] + (int) (percent * progresses[1]);
			jobDao.updateProgress(job.id, -1, progress, db);

			job.progress = progress;

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		Logger.flushSink("uploaderf", "upload step 3: (upload.request) local="
				+ job.md5 + ", total=" + job.totalBlock + ", progress=" + job.uploadedBlocks);

		// When every block already exists, the job skips stage 2030 and goes straight to 2040
		// through onAllBlocksUploaded.
		if (done == job.totalBlock) {
			state.fastUploadCount++;
			onAllBlocksUploaded(job);
		} else {
			job.stage = 2030;
			job.uploadedBlocks = done;
		}

		notifyListeners(137625602);
		wakeUp();
	}
    /**
     * 所有块都已上传：关闭本地文件并更新进度
     * @param job
     */
	private void onAllBlocksUploaded(UploadJob job) {
		SQLiteDatabase db = app.dataStore.getWritableDb();
		if (job != null) {
			job.stage = 2040;
			jobDao.updateTransferInfo(job.id, -1, 2040, -1, -1, -1L, -1L, null, db);
			state.addBytes(job.fsize);

			if (job.client != null ){
				job.client.close();
				job.client = null;
			}
			Logger.debug(LOG_TAG, "\n## Step 4: has finished uploading all blocks to server.");

			// notify
			int[] progresses = getProgressWeights(job.totalBlock);
			float percent = ((float) job.uploadedBlocks) / job.totalBlock;
			int progress = progresses[0]
					+ (int) (percent * progresses[1]);
			jobDao.updateProgress(job.id, -1, progress, db);
			job.progress = progress;

			Logger.flushSink("uploaderf", "upload step 4: (upload.block) local="
					+ job.md5 + ", total=" + job.totalBlock + ", progress="+ job.uploadedBlocks);
		}
	}

	// #########################################################################
	@SuppressWarnings("deprecation")
	private void onBlockUploaded(UploadJob job, UploadBlock block) {
		Logger.startTimer("resultStep4");
		Logger.error(LOG_TAG, "\n## Step 4: Uploaded block to server: " + block);

		state.fileIdSet.remove(block);
		wakeUp();

		if (job.isCancelled()) {
			return;
		}

		SQLiteDatabase db = app.dataStore.getWritableDb();

		db.beginTransaction();
		try {
			blockDao.updateBlockStatus(block.id, 2, -1, null, null, db);

			int blockProgress = job.uploadedBlocks + 1;

			if (blockProgress == job.totalBlock) {
				jobDao.updateTransferInfo(job.id, -1, 2040, blockProgress, -1, -1L, -1L, null, app.dataStore.getWritableDb());//更新完成的block数
			} else {
				jobDao.updateTransferInfo(job.id, -1, -1, blockProgress, -1, -1L, -1L, null, db);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// The in-memory count is raised only after the transaction, so it matches blockProgress as
		// written above.
		job.uploadedBlocks++;
		block.uploadedBytes = 0L;
		block.status = 2;

		// The last block closes the shared file handle and sets stage 2040, so FinishUploadStep
		// runs on the next pass.
		if (job.uploadedBlocks == job.totalBlock) {
			job.stage = 2040;
			if (job.client != null ) {
				job.client.close();
				job.client = null;
			}

			Logger.debug(LOG_TAG, "\n## Step 4: has finished uploading all blocks to server.");
		}

		// notify progress
		int progresses[] = getProgressWeights(job.totalBlock);
		float percent = ((float) job.uploadedBlocks) / job.totalBlock;
		int progress = progresses[0] + (int) (percent * progresses[1]);
		jobDao.updateProgress(job.id, -1, progress, db);

		job.progress = progress;
		state.addBytes(block.size);

		// A block completing resets fastUploadCount. onAddressReceived and onBlockInfoReceived add
		// to it when a whole file finishes without any block upload.
		state.fastUploadCount = 0;
		notifyListeners(137625602);
		
		long cost = Logger.stopTimer("resultStep4");
        Logger.debug("test", "step4 cost : " + cost);
		// Writes to the log sink only for the first three blocks, the three around the midpoint
		// and the last three. Example with totalBlock 40: uploadedBlocks 1 to 3, 19 to 21, and 38
		// to 40.
		if (job.uploadedBlocks <= 3 || job.uploadedBlocks > (job.totalBlock / 2 - 2)
				&& job.uploadedBlocks < (job.totalBlock / 2 + 2) || job.uploadedBlocks > (job.totalBlock - 3)) {
			Logger.flushSink("uploaderf", "upload step 4: (upload.block) local="
					+ job.md5 + ", total=" + job.totalBlock + ", progress="
					+ job.uploadedBlocks + ", cost=" + cost
					+ ", ip=" + toJsonString(job.cloudInfo));
		}
	}

	// #########################################################################
	@SuppressWarnings("deprecation")
	private void onCommitted(UploadJob job) {
		Logger.debug(LOG_TAG, "\n## Step 5: Committed to server:" + job);
		state.fileIdSet.remove(job);

		SQLiteDatabase db = app.dataStore.getWritableDb();
		jobDao.updateCommitToken(job.id, 2050,
				job.commitToken, db);
		job.stage = 2050;

		Logger.flushSink("uploaderf", "upload step 5: (upload.commit) local=" + job.md5
						);
		wakeUp();
	}

	// #########################################################################
	@SuppressWarnings("deprecation")
	private void onFileAdded(UploadJob job, FileNode file) {
		Logger.debug(LOG_TAG, "\n## Step 6: File added - upload finished:" + job);
		state.fileIdSet.remove(job);
		wakeUp();

		SQLiteDatabase db = app.dataStore.getWritableDb();
		db.beginTransaction();
		try {
			// update progress database
			jobDao.updateTransferInfo(job.id, 10000, 2060, -1, -1, System.currentTimeMillis(), -1L, null, db);
			jobDao.updateProgress(job.id, -1, 100, db);
			blockDao.deleteByJobId(job.id, db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		job.stage = 2060;
		job.status = 10000;

		// Share types 2 and 4 feed recentShareCount and the weekly counter.
		if( job.type == 2 || job.type == 4 ){

			recentShareCount++;
			notifyListeners(137625620, job);
			updateDailyCounter();
		}

		File jobFile = new File( job.localFile );
		// The local file is deleted only when deleteAfterUpload is positive and the file still
		// exists.
		if( jobFile.exists() && job.deleteAfterUpload > 0 ){
			jobFile.delete();
		}
		state.fileList.remove(job);
		job.progress = 100;
		job.node = file;

		// Only files under 524288 bytes add their size to the byte count at this point.
		if (job.fsize < 524288L) {
			state.addBytes(job.fsize);
		}
		// An upload with fileCategory 1 bumps the session count and the stored "increase" counter,
		// and its new value goes to listeners.
		if (file != null && file.fileCategory == 1 ){
			
			state.imageTransferedInSession++;


			increaseCount = app.taskHelper.getInt("increase") + 1;
			app.taskHelper.putInt("increase", increaseCount);
 
			notifyListeners(137625626, increaseCount );
		
		}

		// Only jobs without a targetFileId announce a new file through fileAddNotifier.
		if (TextUtils.isEmpty(job.targetFileId)) { // notify new file added
			fileAddNotifier.onChanged(job.node);
		}
		UploadCache.insert(db,new File(job.fpath).getName(), String.valueOf(job.fsize));

		state.successCount++;
		state.totalCount++;
		notifyListeners(137625602);
		notifyListeners(137625612, job);

		Logger.flushSink("uploaderf", "upload step 6: (upload.finish) local="+ job.md5 );
	}

	/**
	 * The stored counter has the form "<millis>_<count>". A blank value starts the count at 1.
	 * Otherwise the count rises by one when the stored time falls in the same WEEK_OF_YEAR as now,
	 * and restarts at 1 if not. The timestamp is refreshed in every case. Example: "5000_3" in the
	 * current week becomes "<now>_4".
	 */
	private void updateDailyCounter()
	{
		StringBuffer newCounter = new StringBuffer();
		long current = System.currentTimeMillis();
		String shareCounter = GlobalManager.getInstance().getSession().taskHelper.getWeeklyShareCounter();
		if( shareCounter.equals("")){

			newCounter = buildCounterString( current, 1 );
		}else{

			String counterArray [] = shareCounter.split("_");
			long lastTime = Long.parseLong(counterArray[0]);
			int count = Integer.parseInt(counterArray[1]);

			Calendar counterCal = Calendar.getInstance();
			counterCal.setTimeInMillis(lastTime);
			Calendar currentCal = Calendar.getInstance();
			currentCal.setTimeInMillis(current);
			if( counterCal.get(Calendar.WEEK_OF_YEAR) == currentCal.get(Calendar.WEEK_OF_YEAR)){

				newCounter = buildCounterString( current, count+1 );
			}else{

				newCounter = buildCounterString( current, 1 );
			}
		}
		GlobalManager.getInstance().getSession().taskHelper.setWeeklyShareCounter(newCounter.toString());
	}

	/**
	 * Joins time and count with the underscore that updateDailyCounter splits on.
	 */
	private StringBuffer buildCounterString( long time, int count ){

		StringBuffer buffer = new StringBuffer( String.valueOf(time) );
		buffer.append("_").append(count);
		return buffer;
	}

	// #########################################################################
	@Override
	protected void clearByStatus(int code) {
	}

	// #########################################################################

	private String toJsonString(ServerInfo serverInfo) {
		String retStr = null;
		try {
			retStr = GlobalManager.getInstance().getJsonSerializer()
					.toJson(serverInfo, 0).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retStr;
	}

	// /////////////////////////////////////

	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	public boolean handleMessage(Message msg) {
		if (super.handleMessage(msg)) {
			return true;
		}
		if (isStopping()) {
			return false;
		}

		// Payloads are read as Object[] and unpacked by position in each case.
		final Object objs[] = (Object[]) msg.obj;
		UploadJob failedJob = null;
		UploadBlock block;
		Throwable err;

		switch (msg.what) {

		case 1: {
			Handler activityHandler = objs.length > 1 ? (Handler) objs[1] : null;
			insertJobs((ArrayList<UploadJob>) objs[0], activityHandler);
		}
			return true;
		case 21:
			enqueueFolderJobs((ArrayList<UploadJob>) objs[0], (String) objs[1]);
			return true;
			// ///////////////////
		case 5001:
			onHashCalculated((UploadJob) objs[0]);
			return true;
		// These failure codes carry {job, error}. No block is involved, so block stays null and
		// the pair is read after the switch.
		case 5002:
		case 5006:
		case 5011:
		case 5016:
		case 5021:
		case 5023:
			err = null;
			block = null;
			break;
		case 5005:
			onAddressReceived((UploadJob) objs[0]);
			return true;
		case 5010:
			onBlockInfoReceived((UploadJob) objs[0]);
			return true;
		case 5012:
			onBlockUploaded((UploadJob) objs[0], (UploadBlock) objs[1]);
			return true;
		// Block failure carries {job, block, error}, so the block can also leave fileIdSet in
		// onJobFailed.
		case 5013:
			failedJob = (UploadJob) objs[0];
			block = (UploadBlock) objs[1];
			err = (Throwable) objs[2];
			break;
		case 5015:
		case 5022:
			onCommitted((UploadJob) objs[0]);
			return true;

		case 5020:
			onFileAdded((UploadJob) objs[0], (FileNode) objs[1]);
			return true;

		case 6001:
			checkFileHash((FileNode) objs[0], (String) objs[1]);
			return true;

		case 8001:
			reportJobCount();
			return true;

		case 90012: {
			Handler activityHandler = (objs.length > 1 ? (Handler) objs[1]
					: null);
			deleteJobsByIds((ArrayList<Long>) objs[0], activityHandler);
		}
			return true;
		case 90013:
			removeFailedJobs();
			return true;
		case 90014:
			stopShareJobs();
			return true;
		case 90015:
			reclaimJobs();
			return true;
		case 90016:
			sendJobCount();
			return true;
		case 90017:
			removeFailedJobs();
			return true;
		case 90018:
			stopShareJobs();
			return true;
		case 90019:
			removeShareJobs();
			return true;
		case 90020:
			removeStage2Jobs();
			return true;
		case 90021:
			removeJobsOfType(((Integer) objs[0]).intValue());
			return true;
		case 90022:
			reclaimJobsQuiet();
			return true;
		default:
			return false;
		}

		// error handling
		if (failedJob == null) {
			failedJob = (UploadJob) objs[0];
			err = (Throwable) objs[1];
		}
		// Job failures are dropped while the queue is empty or within 2000 ms of setAllStatusTo, so
		// stale callbacks from tasks cancelled by a restart cannot mark jobs failed again.
		if (state.fileList != null && state.fileList.size() > 0
				&& System.currentTimeMillis() - lastLoopTime > 2000L) {
			onJobFailed(failedJob, block, err);
		}
		return true;
	}
    /**
     * 重置类型为2的任务
     */
	private void removeStage2Jobs() {
		SQLiteDatabase db = app.dataStore.getWritableDb();
		jobDao.resetByTypes(db, new int[]{2});

		wakeUp();
	}
    /**
     * 重置类型为4和2的任务
     */
	private void removeFailedJobs() {
		SQLiteDatabase db = app.dataStore.getWritableDb();
		jobDao.resetByTypes(db, new int[]{4, 2});

        wakeUp();
	}
	
	/**
	 * Same as removeStage2Jobs, for type 4.
	 */
	private void removeStage4Jobs() {
		SQLiteDatabase db = app.dataStore.getWritableDb();
		jobDao.resetByTypes(db, new int[]{4});

		wakeUp();
	}

	/**
	 * Matching in-memory jobs get 1100 and leave state.fileList, then all the given rows are
	 * deleted in one transaction. The handler, when given, and the listeners both receive the id
	 * list.
	 */
	private void deleteJobsByIds(ArrayList<Long> jobIds, Handler replyHandler) {
		ArrayList<UploadJob> ps = new ArrayList<UploadJob>();
		for (UploadJob job : state.fileList) {
			if (jobIds.contains(job.id)) {
				job.status = 1100;
				ps.add(job);
			}
		}
		for (UploadJob p : ps) {
			state.fileList.remove(p);
		}

		SQLiteDatabase db = app.dataStore.getWritableDb();
		db.beginTransaction();
		try {
			for (Long jobId : jobIds) {
				jobDao.deleteById(jobId, db);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		if (replyHandler != null) {
			replyHandler.obtainMessage( 137625614, CommonUtils.asArray( new ArrayList[] { jobIds } ) ).sendToTarget();
		}
		ps.clear();
		notifyListeners(137625614, jobIds);
		notifyListeners(137625601);
	}

	private void reportJobCount() {
		// Sends the ordered pending rows from queryPendingOrdered to listeners as 137625610.
		notifyListeners(137625610, jobDao.queryPendingOrdered(app.dataStore.getReadableDb()));
	}

	// ///////////////////////////////////////////////////////////////////////
	/**
	 * 根据块数返回进度权重
	 *
	 * @param jobCount
	 * @return
	 */
	public static final int[] getProgressWeights(int jobCount) {
		if( jobCount < 20 ){
			return new int[] { 0, 95, 5 };
		} else{
			return new int[] { 0, 98, 2 };
		}

	}

	@SuppressWarnings("deprecation")
	protected boolean shouldRetryError(UploadJob job, Throwable err) {

		boolean shouldretry = false;
		if (err instanceof ErrorCodeException) {
			if (((ErrorCodeException) err).code == 120) {
				shouldretry = false;
			} else {
				Logger.logWithThread("uploaderf", "upload task: (error) ", err, true);
				ErrorCodeException err2 = (ErrorCodeException) err;
				shouldretry = markErrorByCode(err2.code, err2.message);
			}
		}
		return shouldretry;
	}

	/**
	 * updateByTypesWhere sets 4444 with the code and message on rows matching {1, 0}, and the
	 * number changed is added to failedCount. The queued jobs get the same status, their files are
	 * closed, and the queue is emptied. The method always returns true.
	 */
	protected boolean markErrorByCode(int code, String msg) {
		int reclaimed = jobDao.updateByTypesWhere(app.dataStore.getWritableDb(), 4444, code, msg,
				new int[]{1, 0});
		state.failedCount += reclaimed;
		int newStatus = 4444;
		setAllStatus(newStatus, true);
		clearQueues();

		notifyListeners(131072001);
		
		return true;
	}

	/**
	 * Closes each job's file only when clearCache is set. The list itself is left in place.
	 */
	private void setAllStatus(int newStatus, boolean clearCache) {
		for (UploadJob job : state.fileList) {
			job.status = newStatus;
			if (clearCache && job.client != null ) {
				job.client.close();
			}
		}
	}

	/**
	 * Closes every queued job's file, then empties both the in-flight set and the queue. The table
	 * is left unchanged.
	 */
	private void clearQueues() {
		for (UploadJob job : state.fileList) {
			if (job.client != null) {
				job.client.close();
			}
		}
		state.fileIdSet.clear();
		state.fileList.clear();
	}

	/**
	 * The loop is woken first, so freed slots can be refilled. Errors that fail the whole queue
	 * return after shouldRetryError. Otherwise the job, and any block, leave the in-flight set and
	 * the queue, and cancelled jobs or failures during stop are only reported.
	 */
	private void onJobFailed(UploadJob job, UploadBlock block, Throwable err) {
		wakeUp();

		if (shouldRetryError(job, err)) {
			return;
		}
		state.fileIdSet.remove(job);
		state.fileList.remove(job);
		if (block != null) {
			state.fileIdSet.remove(block);
		}
		if (job.isCancelled() || isStopping()) {
			reportError( err, job.nid );
			return;
		}
		Logger.debug(LOG_TAG, "Job failed - " + job.toString());

		if (err != null) {
			err.printStackTrace();
		}

		// Timeout errors, and network errors outside stage 2030, mark the job 1010 and pause the
		// whole loop. These jobs are not written to the table here.
		if (ApiErrors.isTimeoutError(err)) {
			Logger.debug(LOG_TAG, "9999错误， 停止所有任务。" + job.toString(), err);
			job.status = 1010;
			reportError( err, job.nid );
            pauseLoop();
		} else if (job.stage != 2030 && ApiErrors.isNetworkError(err) ) {
			Logger.logWithThread("uploaderf", "upload task: (error) " + job.toString(), err, true);

			job.status = 1010;
			reportError( err, job.nid );
			pauseLoop();

		} else { 

			boolean putToQueue = false;
			if (err instanceof ErrorCodeException
					&& ((ErrorCodeException) err).code == 120) {
				Logger.debug(LOG_TAG, "Failed because file does not exist");

				job.status = 4444;
				job.errorCode = 120;
				job.errorMessage = null;

			} else if (job.stage == 0) {
				Logger.debug(LOG_TAG, "Failed on stage 0. Will mark job status as error");

				job.status = 4444;
			} else if (job.stage == 2010
					|| job.stage == 2020) {
				Logger.debug(LOG_TAG, "Failed on stage 1,2. Will mark job status as error. Stage: " + job.stage);

				job.status = 4444;
				job.stage = 2010;
			} else if (job.stage == 2030) {
				// In stage 2030 the job is requeued until errorCount, which is raised after the
				// comparison, reaches getMaxRetries. Example with a limit of 3: failures at counts
				// 0, 1 and 2 requeue, and the fourth gives up, as 1010 for a network error or 4444
				// otherwise.
				if (job.errorCount++ >= uploadConfig.getMaxRetries()) {
					Logger.debug(LOG_TAG, "Failed on uploading block for " + job.errorCount + " times, will mark job as error: " + job.toString());
					job.status = ApiErrors.isNetworkError(err) ? 1010 : 4444;
					job.stage = 2010;
				} else {
					Logger.debug(LOG_TAG, "Failed on uploading block, but not giving up yet, keep trying");
					state.fileList.add(job);
					putToQueue = true;
				}

			} else if (job.stage == 2040
					|| job.stage == 2050) {
				Logger.debug(LOG_TAG, "Failed on stage 4,5. Will mark job status as error. Stage: " + job.stage);
				job.status = 4444;
				job.stage = 2010;
			}
			// API error details fill errorCode and errorMessage only when no code is set yet, so
			// code 120 is not overwritten.
			if ( !putToQueue && job.errorCode ==0 && err != null && err instanceof ApiException ){
				ApiException apiException = (ApiException) err;
				if ( apiException.errorInfo != null ){
					job.errorCode = apiException.errorInfo.errorCode;
					job.errorMessage = apiException.errorInfo.errorMessage;
				}

			}
			SQLiteDatabase db = app.dataStore.getWritableDb();
			if (!putToQueue) {
				Logger.logWithThread("uploaderf", "上传任务失败, " + job.localFile+", "+job.fpath, err, true);
				state.failedCount++;

				// A stage 0 failure drops any block rows and zeroes progress, so no partial hash
				// results remain.
				if (job.stage == 0) {
					blockDao.deleteByJobId(job.id, db);
					jobDao.updateProgress(job.id, 0, 0, db);
				}

				if (job.client != null ){
					job.client.close();
				}

				jobDao.updateStatusFields(job.id, job.status, job.stage, job.errorCode, job.errorMessage, db);
				reportError( err, job.nid );
			}

		}
	}
	
	/**
	 * An ApiException is tagged with the job's nid and sent both as 137625611 and as 65994753.
	 * Anything else is wrapped in a new ApiException and sent only as 65994753.
	 */
	private void reportError(Throwable err,String nid ) {
		if ( err instanceof ApiException ) {
			ApiException error = (ApiException) err;
			error.nid = nid;
			notifyListeners(137625611, error);
			notifyListeners(65994753, error, "uploader" );
		} else {
			notifyListeners(65994753, new ApiException(err), "uploader" );
		}
	}

	// ////////////////////////////////////////////////////////////////////////

	public static final boolean isLocalFileValid(UploadJob job) {
		File file = new File(job.localFile);
		return file.exists() && !file.isDirectory()
				&& file.length() == job.fsize
				&& Long.toString(file.lastModified() / 1000L).equals(
						job.modifiedTime);
	}

	/**
	 * Reads the table directly through listBySubtypes rather than the in-memory queue.
	 */
	public ArrayList<UploadJob> getJobsByStatus(int jobType, int... jobTypes) {
		ArrayList<UploadJob> uploadJobs = jobDao.listBySubtypes(app.dataStore.getWritableDb(), jobType, jobTypes);
		return uploadJobs;
	}

	/**
	 * Copies state.fileList into a new list, so callers iterate the copy rather than the live
	 * queue.
	 */
	public ArrayList<UploadJob> getJobList() {
		ArrayList<UploadJob> pendingFileInfos = new ArrayList<UploadJob>();
		Iterator<UploadJob> iterator = state.fileList.iterator();
		while(iterator.hasNext()){
			UploadJob job = iterator.next();
			pendingFileInfos.add(job);
		}
		return pendingFileInfos;
	}

	// //////////////////

	@Override
	public void shutdown() {
		super.shutdown();
		taskExecutor.shutdown(executorGroup);
		try {
			setAllStatusTo(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.quit();
	}

	@Override
	public void release() {
		super.release();
		uploadConfig = null;
		state.fileList = null;
		state.fileIdSet = null;
		state = null;
		jobDao = null;
		blockDao = null;
	}

    /**
     * Shared queue and counters: fileList holds the loaded jobs, and fileIdSet holds the jobs and
     * blocks whose step task is running.
     */
    public UploadTransferStats state;
    public UploadJobDao jobDao;
    public BlockTable blockDao;
	
	@Override
	protected void onResetQueue() {
		SQLiteDatabase db = app.dataStore.getReadableDb();
		for (UploadJob job : state.fileList) {
			job.status = 1010;
			if (job.client != null ){
				job.client.close();
			}
		}
		state.fileList.clear();
		state.fileIdSet.clear();
		jobDao.countAll(db);
		jobDao.countRows(db);
		state.resetProgress();
		
		notifyListeners(137625601);

	}

	@Override
	protected void onStateChanged(BaseTransfer task) {
		super.onStateChanged(task);
		Iterator<UploadJob> iter = state.fileList.iterator();
		while (iter.hasNext()) {
			UploadJob job = iter.next();
			job.errorCount = 0;
		}

	}

	@Override
	public SpeedMonitor getStats() {
		return state.speedMonitor;
	}

	@Override
	protected void onPauseQueue() {
		SQLiteDatabase db = app.dataStore.getReadableDb();
		for (UploadJob job : state.fileList) {
			job.status = 1010;
			if (job.client != null ){
				job.client.close();
			}
		}
		state.fileList.clear();
		state.fileIdSet.clear();
		jobDao.countLive(db);
		state.resetProgress();
		
		notifyListeners(137625601);
	}

	@Override
	protected void setAllStatusTo(int failedStatus) {
		Iterator<UploadJob> iter = state.fileList.iterator();
		while( iter.hasNext() ){
			UploadJob job = iter.next();
			job.status = failedStatus;
		}

		clearQueues();
		jobDao.updateByTypes( app.dataStore.getWritableDb(), failedStatus, new int[]{0, 1});

		state.resetProgress();
		lastLoopTime = System.currentTimeMillis();
		removeRequests(5002);
		removeRequests(5006);
		removeRequests(5011);
		removeRequests(5013);
		removeRequests(5016);
		removeRequests(5021);
		removeRequests(5023);

		notifyListeners(399769604);

		notifyListeners(137625601);
	}

	@Override
	protected void resetStatus(int... jobTypes) {
		wakeUp();
		jobDao.updateByTypes( app.dataStore.getWritableDb(), 0, jobTypes);

		state.loadTotals(app.dataStore.getReadableDb(), jobDao);


		notifyListeners(137625601);
	}

	@Override
	protected void clearFinishedJobs() {
		SQLiteDatabase db = app.dataStore.getWritableDb() ;
		ArrayList<Long> jobIds = new ArrayList<Long>();
		Cursor c = jobDao.queryAll(app.dataStore.getWritableDb());
		try {
			db.beginTransaction();
			while (c.moveToNext()) {
				jobIds.add(c.getLong(c.getColumnIndex("_id")));
			}
			deleteJobsAsync(jobIds);
			jobDao.deleteSpecialStatuses(app.dataStore.getWritableDb());
			db.setTransactionSuccessful();
		} finally {
			if (db != null)
				db.endTransaction();

			CommonUtils.closeCursor(c);
		}
		notifyListeners(137625601);
	}

	
	// ////
	private void deleteJobsAsync( ArrayList<Long> jobIds ) {
        CancelTasksTask uploadTask = new CancelTasksTask( this, jobIds );

        GlobalManager.getInstance().getLowPriorityExecutor().execute(uploadTask);
	}

    /**
     * Runs for message 6001. It skips when the path or the server hash is empty, or when the
     * server path is already queued. The local MD5 comes from FileHashCache, keyed by path and
     * lastModified; on a miss it is computed and cached. An exception while hashing leaves
     * isDuplicated false, and listeners get {node, isDuplicated}.
     */
    private void checkFileHash(FileNode fileNode, String path)
	{
		Boolean isDuplicated = false;
		if( !TextUtils.isEmpty(path) && !TextUtils.isEmpty(fileNode.fileHash) && !isPathQueued( fileNode.fullServerPath ) ){
			
			File f = new File(path);
			String hash= FileHashCache.getHash(path,f.lastModified(),app.dataStore.getReadableDb());
			if(!TextUtils.isEmpty(hash)){
				isDuplicated = fileNode.fileHash.equals(  hash );
			}
			else{
				try{
        				UploadJob job = FileUploader.computeHashes( f );
					isDuplicated = fileNode.fileHash.equals( job.md5 );
					FileHashCache.putHash(path,job.md5,f.lastModified(),app.dataStore.getWritableDb());
				}catch(Exception e){}
			}
		    notifyListeners( 144179202, new Object[] { fileNode, isDuplicated } );
		}
	}

	/** The finished uploads leave the queue's records. */
	@Override
	protected void saveLastDeleteId(boolean withDownloads) {
		jobDao.deleteFinished(app.dataStore.getWritableDb());
		notifyListeners(137625601);
	}

	@Override
	protected void resetStatusWithType(int code, int... message) {
	}
	
    @Override
    protected void requestFileHashCheckDone() {
        removeFailedJobs();
    }
    /**
     * Returns 0 once release() has nulled state or its list.
     */
    public long getJobCount() {
        return state == null || state.fileList == null ? 0 : state.fileList.size();
    }
}
