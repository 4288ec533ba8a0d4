/*
 * Runs the download queue for files reached through share links. refreshJobQueue reads every job
 * row, toggles the queue between running and finished, and tops up the in-memory item list.
 * launchWorkers then walks those items and starts block-planning or block-download steps until the
 * worker limit is reached. addNodeJobsAsync remembers each queued FileNode by nid, and
 * launchWorkers uses these later to fill in missing link fields. The set jobQueue.listeners is
 * shared state that counts running workers and holds both jobs and blocks.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.CompactTaskBean;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.LinkShareDao;
import com.qihoo.yunpan.core.manager.task.LinkShareBlockDownloadStep;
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
    /**
     * Keyed by FileNode nid. Filled in addNodeJobsAsync and read in launchWorkers to supply
     * shortLink, clusterId, code and modifyTime to jobs that lack them.
     */
    private HashMap<String, FileNode> nodesById;

    protected LinkShareDownloader(String downloadDb, String uploadDb, AppComponents components) {
        super(downloadDb, uploadDb, components);
        nodesById = new HashMap<String, FileNode>();
    }

    @Override
    protected void refreshJobQueue() {
        int count;
        SQLiteDatabase db = app.dataStore.getWritableDb();
        Cursor cursor;
        boolean hasprocessing;
        boolean changed;

        hasprocessing = false;
        // The cursor covers every job row. Its count sets both pending and total, and any non-zero
        // count means the queue should be running.
        cursor = jobDao.queryAllColumns(db);
        changed = false;
        try {
            count = cursor.getCount();
            if (count != 0)
                hasprocessing = true;
            else
                hasprocessing = false;
            jobQueue.pendingCount = count;
            jobQueue.totalCount = count;
            // Start or finish work runs only when the running state flips, so repeated refreshes
            // with jobs still pending do not reload the queue or re-send the start event.
            if (hasprocessing != jobQueue.running) {
                jobQueue.running = hasprocessing;

                if (hasprocessing) {
                    jobQueue.start();
                    jobQueue.loadFromDatabase(db, jobDao);
                    notifyChanged();
                    Logger.logFromThread("downloaderf",
                            (new StringBuilder("开始处理下载任务， 共")).append(count).toString());
                    dispatchEvent(131072008, new Object[] {
                            jobQueue
                    });
                    // Blocks the calling thread for one second after a start, before items are
                    // added below.
                    CommonUtils.sleepQuietly(1000L);

                } else {
                    jobQueue.finish();
                    Logger.logFromThread("downloaderf", "");
                    dispatchEvent(131072009, new Object[] {
                            jobQueue
                    });
                }
            }
            // Returns early when the in-memory list is already full. The finally block still
            // closes the cursor.
            if (jobQueue.items.size() >= uploadConfig.getMaxJobs(jobQueue.items))
                return;

            while (cursor.moveToNext()) {
                if (jobQueue.items.size() >= uploadConfig.getMaxJobs(jobQueue.items))
                    break;
                TransferJob j = jobDao.readTask(cursor);
                // Jobs already in memory are skipped, so a refresh adds each id at most once.
                if (!jobQueue.containsItem(j.id)) {
                    // A fresh job (status 0) is moved to status 1 in the database and in memory,
                    // stage -1 is passed to the DAO, and its nid is tagged. A job already at
                    // status 1 was interrupted in an earlier run, so it is only logged.
                    if (j.status == 0) {
                        jobDao.updateStatusAndStage(j.id, 1, -1, db);
                        j.status = 1;
                        jobQueue.setTag(j.nid, 1);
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
                    // Jobs whose blocks were already planned (stage 1010 or later) get their block
                    // list from the database, because launchWorkers iterates r.blocks at stage
                    // 1010.
                    if (j.stage >= 1010) {
                        j.blocks = blockDao.queryByJobId(j.id, db);
                    }
                    jobQueue.items.add(j);
                    changed = true;
                }
            }

            // One change event is sent per refresh, however many jobs were added.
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
        // The worker limit is compared with the size of listeners, which counts both whole jobs in
        // planning and single blocks in download.
        maxWorker = uploadConfig.getMaxWorkers();
        numRunning = jobQueue.listeners.size();
        if (numRunning >= maxWorker) { //Max block downloader running, do nothing
            Logger.debug("linkshare_downloader",
                    (new StringBuilder("Max block downloader running, do nothing")).toString());
            return;
        }

        i = maxWorker;
        Iterator<TransferJob> jobIter = jobQueue.items.iterator();
        jobLoop:
        do {
            if (!jobIter.hasNext())
                break;
            TransferJob r = jobIter.next();
            // Only jobs at status 0 or 1 that have no running entry are considered. Jobs that are
            // not CompactTaskBean instances are passed over.
            if (r.status == 1 || r.status == 0) {
                if (!jobQueue.listeners.contains(r)) {
                    CompactTaskBean compactBean;
                    if ((r instanceof CompactTaskBean))
                        compactBean = (CompactTaskBean) r;
                    else
                        compactBean = null;
                    if (compactBean != null) {
                        // Missing link credentials are copied from the remembered node, but only
                        // when that node is a ShareFileItem. Otherwise the bean keeps its empty
                        // fields.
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
                        // Stage 0 means no blocks are planned yet. One BlockPlanStep runs for the
                        // whole job, and the job itself goes into listeners so it is not planned
                        // twice.
                        if (jobStage == 0) {//block list has not created yet
                            BlockPlanStep stepBlockPlan =
                                    new BlockPlanStep(r, this, jobDao);
                            taskExecutor.execute(executorGroup, stepBlockPlan);
                            jobQueue.listeners.add(r);
                        } else {
                            if (jobStage == 1010) {//下载开始，计划分块完成，进入文件下载的第二步，分块下载
                                // A zero-byte file has nothing to download. It is marked finished
                                // right away (status 10000, stage 1020), and its block rows are
                                // deleted, in both the database and memory.
                                if (r.fsize == 0L) {//0 byte file
                                    SQLiteDatabase db = app.dataStore.getWritableDb();
                                    jobDao.updateProgressFields(r.id, 10000, 1020, -1, -1, null,
                                            System.currentTimeMillis(), db);
                                    blockDao.deleteByJobId(r.id, db);
                                    r.status = 10000;
                                    r.stage = 1020;
                                    dispatchEvent(131072003, new Object[] {
                                            r
                                    });
                                    // Inside this do-while(true), continue jumps to the loop test
                                    // and moves on to the next job.
                                    continue;
                                }
                                // At stage 1010, r.blocks must be a loaded ArrayList, as
                                // refreshJobQueue provides. Each pending block without a running
                                // step gets its own LinkShareBlockDownloadStep.
                                Iterator<TransferBlock> iterBlock = ((ArrayList<TransferBlock>) r.blocks).iterator();
                                while (iterBlock.hasNext()) {
                                    TransferBlock transferBlock = iterBlock.next();
                                    if (transferBlock.status == 0) {
                                        if (!jobQueue.listeners.contains(transferBlock)) {
                                            LinkShareBlockDownloadStep blockStep =
                                                    new LinkShareBlockDownloadStep(r,
                                                            transferBlock,
                                                            this, jobDao);
                                            taskExecutor.execute(executorGroup, blockStep);
                                            jobQueue.listeners.add(transferBlock);
                                            // For example, with a limit of 3 and 1 running worker,
                                            // a job with 4 pending blocks launches 2 of them. The
                                            // labeled break then stops the scan of all jobs, not
                                            // just this job.
                                            if (jobQueue.listeners.size() >= i) {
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
        // Compares the size with the count taken on entry, so the log reports only the workers
        // started in this call.
        int numRunning2 = jobQueue.listeners.size();
        if (numRunning2 != numRunning) {
            Logger.debug("linkshare_downloader", (new StringBuilder("Launched "))
                    .append(numRunning2 - numRunning).append(" new download worker").toString());
        }
    }

    @Override
    protected void addNodeJobsAsync(ArrayList<FileNode> arraylist, boolean flag, String s, int i) {
        // The superclass queues the jobs first. The nodes are then cached by nid and written
        // through LinkShareDao so their share-link data persists.
        super.addNodeJobsAsync(arraylist, flag, s, i);
        for (FileNode node : arraylist) {
            nodesById.put(node.nid, node);
        }
        SQLiteDatabase db = app.dataStore.getWritableDb();
        LinkShareDao.updateLinkShareList(arraylist, db);
    }

    @Override
    protected void saveLastDeleteId(boolean flag) {
        SQLiteDatabase sqlitedatabase = app.dataStore.getWritableDb();
        // Takes the largest _id among finished (status 10000) rows and stores it under the key for
        // downloads or uploads, depending on the flag.
        int i = jobDao.queryMax("_id", (new StringBuilder("status=")).append(10000).toString(), sqlitedatabase);
        app.taskHelper.putInt(flag ? "last_del_jobid" : "last_del_jobid_up", i);
        notifyEvent(131072001, new Object[0]);
    }
}
