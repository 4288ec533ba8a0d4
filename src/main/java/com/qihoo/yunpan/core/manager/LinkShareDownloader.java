package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.CompactTaskBean;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.LinkShareDao;
import com.qihoo.yunpan.core.manager.task.BlockDownloadStep2;
import com.qihoo.yunpan.core.manager.task.BlockPlanStep;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpan.share.ShareFileItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LinkShareDownloader extends DownloadManager {
    private static final String TAG = "linkshare_downloader";
    private HashMap<String, FileNode> nodesById;

    protected LinkShareDownloader(String onPreExecute, String addListeners, AppComponents setDownloadTaskExecutor) {
        super(onPreExecute, addListeners, setDownloadTaskExecutor);
        nodesById = new HashMap<String, FileNode>();
    }

    @Override
    protected void refreshJobQueue() {
        int count;
        SQLiteDatabase db = app.dataStore.openDatabase();
        Cursor cursor;
        boolean hasprocessing;
        boolean changed;

        hasprocessing = false;
        cursor = jobDao.queryActiveJobs(db);
        changed = false;
        try {
            count = cursor.getCount();
            if (count != 0)
                hasprocessing = true;
            else
                hasprocessing = false;
            jobQueue.pendingCount = count;
            jobQueue.totalCount = count;
            if (hasprocessing != jobQueue.processing) {
                jobQueue.processing = hasprocessing;

                if (hasprocessing) {
                    jobQueue.begin();
                    jobQueue.load(db, jobDao);
                    notifyChanged();
                    Logger.logFromThread("downloaderf",
                            (new StringBuilder("开始处理下载任务， 共")).append(count).toString());
                    dispatchEvent(131072008, new Object[] {
                            jobQueue
                    });
                    CommonUtils.sleepQuietly(1000L);

                } else {
                    jobQueue.end();
                    Logger.logFromThread("downloaderf", "");
                    dispatchEvent(131072009, new Object[] {
                            jobQueue
                    });
                }
            }
            if (jobQueue.jobs.size() >= uploadConfig.getMaxQueueSize(jobQueue.jobs))
                return;

            while (cursor.moveToNext()) {
                if (jobQueue.jobs.size() >= uploadConfig.getMaxQueueSize(jobQueue.jobs))
                    break;
                TransferJob j = jobDao.readJob(cursor);
                if (!jobQueue.containsJob(j.id)) {
                    if (j.status == 0) {
                        jobDao.updateStatus(j.id, 1, -1, db);
                        j.status = 1;
                        jobQueue.setStatus(j.nid, 1);
                        Logger.logFromThread("downloaderf",
                                (new StringBuilder(String.valueOf(j.name)).append("")
                                        .append(j.fsize).toString()));

                    } else if (j.status == 1) {
                        Logger.logFromThread("downloaderf",
                                (new StringBuilder(String.valueOf(j.name)).append("")
                                        .append(j.fsize)
                                        .append(" 。文件下载之前异常结束。stage=")
                                        .append(j.stage).toString()));
                    }
                    if (j.stage >= 1010) {
                        j.blocks = blockDao.queryBlocks(j.id, db);
                    }
                    jobQueue.jobs.add(j);
                    changed = true;
                }
            }

            if (changed)
                dispatchEvent(131072001, new Object[0]);
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    @Override
    protected void launchWorkers() {
        int i;
        int maxWorker;
        int numRunning;
        maxWorker = uploadConfig.getMaxWorkers();
        numRunning = jobQueue.runningTasks.size();
        if (numRunning >= maxWorker) { //Max block downloader running, do nothing
            Logger.debug("linkshare_downloader",
                    (new StringBuilder("Max block downloader running, do nothing")).toString());
            return;
        }

        i = maxWorker;
        Iterator<TransferJob> jobIter = jobQueue.jobs.iterator();
        jobLoop:
        do {
            if (!jobIter.hasNext())
                break;
            TransferJob r = jobIter.next();
            if (r.status == 1 || r.status == 0) {
                if (!jobQueue.runningTasks.contains(r)) {
                    CompactTaskBean compactBean;
                    if ((r instanceof CompactTaskBean))
                        compactBean = (CompactTaskBean) r;
                    else
                        compactBean = null;
                    if (compactBean != null) {
                        if (TextUtils.isEmpty(compactBean.shortLink) || TextUtils.isEmpty(compactBean.code)) {
                            FileNode fr = nodesById.get(r.nid);
                            if (fr != null && (fr instanceof ShareFileItem)) {
                                ShareFileItem ofr =
                                        (ShareFileItem) fr;
                                compactBean.shortLink = ofr.shortLink;
                                compactBean.clusterId = ofr.clusterId;
                                compactBean.code = ofr.code;
                                compactBean.modifyTime = String.valueOf(ofr.modifyTime);
                            }

                        }
                        int jobStage = r.stage;
                        if (jobStage == 0) {//block list has not created yet
                            BlockPlanStep stepBlockPlan =
                                    new BlockPlanStep(r, this, jobDao);
                            taskExecutor.execute(executorGroup, stepBlockPlan);
                            jobQueue.runningTasks.add(r);
                        } else {
                            if (jobStage == 1010) {//下载开始，计划分块完成，进入文件下载的第二步，分块下载
                                if (r.fsize == 0L) {//0 byte file
                                    SQLiteDatabase db = app.dataStore.openDatabase();
                                    jobDao.updateJob(r.jobId, 10000, 1020, -1, -1, null,
                                            System.currentTimeMillis(), db);
                                    blockDao.deleteBlocks(r.jobId, db);
                                    r.status = 10000;
                                    r.stage = 1020;
                                    dispatchEvent(131072003, new Object[] {
                                            r
                                    });
                                    continue;
                                }
                                Iterator<TransferBlock> iterBlock = ((ArrayList<TransferBlock>) r.blocks).iterator();
                                while (iterBlock.hasNext()) {
                                    TransferBlock transferBlock = iterBlock.next();
                                    if (transferBlock.status == 0) {
                                        if (!jobQueue.runningTasks.contains(transferBlock)) {
                                            BlockDownloadStep2 stepBlockDownload2 =
                                                    new BlockDownloadStep2(r,
                                                            transferBlock,
                                                            this, jobDao);
                                            taskExecutor.execute(executorGroup, stepBlockDownload2);
                                            jobQueue.runningTasks.add(transferBlock);
                                            if (jobQueue.runningTasks.size() >= i) {
                                                break jobLoop;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } while (true);
        int numRunning2 = jobQueue.runningTasks.size();
        if (numRunning2 != numRunning) {
            Logger.debug("linkshare_downloader", (new StringBuilder("Launched "))
                    .append(numRunning2 - numRunning).append(" new download worker").toString());
        }
    }

    @Override
    protected void addNodeJobsAsync(ArrayList<FileNode> arraylist, boolean flag, String s, int i) {
        super.addNodeJobsAsync(arraylist, flag, s, i);
        for (FileNode node : arraylist) {
            nodesById.put(node.nid, node);
        }
        SQLiteDatabase db = app.dataStore.openDatabase();
        LinkShareDao.updateLinkShareList(arraylist, db);
    }

    @Override
    protected void saveLastDeleteId(boolean flag) {
        SQLiteDatabase sqlitedatabase = app.dataStore.openWritableDatabase();
        int i = jobDao.deleteJobs("", (new StringBuilder("status=")).append(10000).toString(), sqlitedatabase);
        app.preferences.putInt(flag ? "last_del_jobid" : "last_del_jobid_up", i);
    }
}
