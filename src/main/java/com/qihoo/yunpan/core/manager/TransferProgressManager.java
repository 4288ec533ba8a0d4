/*
 * Polls the bound download, link-share and upload managers on its own handler thread and folds
 * their stats into one TransferSummary that callers read. The constructor starts the thread and
 * posts message 1000. Each time handleMessage handles it, it refreshes, dispatches a start, stop
 * or running event, and reposts 1000 after intervalMs: 500 ms while a transfer runs, 5000 ms when
 * idle. ProgressListener, registered on each bound manager, also posts 1000 on manager events,
 * which pulls the refresh forward.
 */
package com.qihoo.yunpan.core.manager;

import android.net.TrafficStats;
import android.os.Message;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.job.TransferStatus;
import com.qihoo.yunpan.core.manager.job.TransferSummary;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Startable;

import java.util.Date;

/**
 * 进度查询管理器.
 *
 */
public class TransferProgressManager extends AsyncHandlerThread implements Startable {
    public static final String KEY_STATUS = "status";

    private final ActionListener listener;
    /**
     * The published summary returned by getProgress; it is only overwritten from pendingProgress
     * when some source is running.
     */
    private final TransferSummary currentProgress = new TransferSummary();
    /**
     * Scratch summary, cleared and rebuilt on every refresh.
     */
    private final TransferSummary pendingProgress = new TransferSummary();
    /**
     * Each source's stats as of the previous refresh; they are compared with the fresh stats to
     * spot the moment a source stops.
     */
    private TransferStatus downloadStatus = new TransferStatus();
    private TransferStatus mediaStatus = new TransferStatus();
    private TransferStatus uploadStatus = new TransferStatus();
    private SpeedMonitor speedMonitor;
    /**
     * Passed as the uid to the TrafficStats byte counters.
     */
    private final int uid = AppConfig.channelId;
    /**
     * Written only by refreshProgress: true when transfers are starting or continuing.
     */
    boolean active = false;
    private UploadWorker uploadManager; //上传管理器
    private DownloadManager downloadManager; //下载管理器
    private LinkShareDownloader mediaManager; //链接分享管理器
    /**
     * Delay before the next scheduled refresh; updateInterval sets it.
     */
    private int intervalMs = 5000;

    /**
     * speedMonitor is assigned before message 1000 is posted, because updateTraffic uses it
     * without a null check.
     */
    public TransferProgressManager() {
        super("transfer-progress-manager-" + CommonUtils.FORMAT_SECOND.format(new Date()));
        this.listener = new ProgressListener(this);
        start();
        speedMonitor = new SpeedMonitor();
        sendMessage(1000, new Object[0]);
    }

    public TransferSummary getProgress() {
        return currentProgress;
    }

    public SpeedMonitor getSpeedMonitor() {
        return speedMonitor;
    }


    /**
     * Any listener on the previously bound manager is removed first, so only one upload manager
     * feeds refreshes; the two numeric event codes passed here each trigger a refresh through
     * ProgressListener.
     */
    protected void bindUploadManager(UploadWorker aUploadManager) {
        if (uploadManager != null) uploadManager.removeListener(listener);
        if (aUploadManager != null) {
            uploadManager = aUploadManager;
            int[] events = {
                    137625617, 137625618
            };
            uploadManager.addListener(listener, events);
        }
    }

    /**
     * Download events CODE_8 and CODE_9 trigger refreshes; any listener on the previously bound
     * manager is removed first.
     */
    protected void bindDownloadManager(DownloadManager aDownloadManager) {
        if (downloadManager != null) downloadManager.removeListener(listener);
        if (aDownloadManager != null) {
            downloadManager = aDownloadManager;
            int[] events = {
                    TaskEventCodes.CODE_8, TaskEventCodes.CODE_9
            };
            downloadManager.addListener(listener, events);
        }
    }

    /**
     * Same event codes and rebinding rule as the download manager.
     */
    protected void bindMediaManager(LinkShareDownloader aMediaManager) {
        if (mediaManager != null) mediaManager.removeListener(listener);
        if (aMediaManager != null) {
            mediaManager = aMediaManager;
            int[] events = {
                    TaskEventCodes.CODE_8, TaskEventCodes.CODE_9
            };
            mediaManager.addListener(listener, events);
        }
    }

    /**
     * Reflects the last refresh, not a live query.
     */
    public boolean isTransferring() {
        return currentProgress.running;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * 刷新进度.
     *
     * @return true 正在传输
     */
    public synchronized boolean refreshProgress() {
        TransferSummary pending = pendingProgress;
        TransferSummary current = currentProgress;
        boolean wasActive = current.running;
        boolean isActive = false;
        // Clearing first means pending reflects only this refresh, not totals carried over from
        // earlier ones.
        pending.resetProgress();
        pending.resetSessionCounts();
        updateDownloadProgress(pending, current);
        if (mediaManager != null) {
            updateMediaProgress(pending, current);
        }
        updateUploadProgress(pending, current);
        if (pending.running) {
            current.copyFrom(pending);
            current.folderTransferedInSession = pending.folderTransferedInSession;
            // startTime is set on the first running refresh and is then left alone while current
            // stays running.
            if (current.startTime == 0) {
                current.startTime = System.currentTimeMillis();
            }
        } else {
            current.resetProgress();
        }
        updateTraffic();
        if (speedMonitor != null) {
            // Upload speed is taken from rates[1] only while the upload manager has jobs and the
            // platform reports tx bytes for this uid; otherwise the value set above is kept.
            if (uploadManager != null && uploadManager.getJobCount() > 0 && TrafficStats.getUidTxBytes(uid) != TrafficStats.UNSUPPORTED) {
                int[] rates = speedMonitor.rates;
                current.uploadSpeed = rates[1];
            }
        }
        updateInterval();
        // A running-to-stopped change clears the summary and its per-direction lists and logs the
        // final state; an idle-to-idle refresh leaves isActive false.
        if (wasActive && !currentProgress.running) {
            currentProgress.reset();
            currentProgress.uploads.clear();
            currentProgress.downloads.clear();
            Logger.d(KEY_STATUS, currentProgress.toString());
        } else if (!wasActive && currentProgress.running) {
            isActive = true;
        } else if (wasActive && currentProgress.running) {
            isActive = true;
        }
        active = isActive;
        return isActive;
    }

    /**
     * Reads the download queue's stats after their reset call. A running queue is merged into
     * pending. A queue that has stopped since the last refresh (downloadStatus still running) adds
     * its last snapshot to current. The stats are then copied into downloadStatus, which becomes
     * the "previous" state for the next refresh.
     */
    private void updateDownloadProgress(TransferSummary pending, TransferSummary current) {
        TransferStats stats = downloadManager == null ? null : downloadManager.jobQueue;
        if (stats == null) {
            downloadStatus.resetProgress();
            downloadStatus.resetSessionCounts();
        } else {
            stats.reset();
            if (stats.running) {
                pending.merge(stats);
                pending.finishedBytes += stats.totalSize();
            } else if (downloadStatus.running) {
                if (stats.lastSnapshot != null) {
                    current.uploads.add(stats.lastSnapshot);
                }
            }
            downloadStatus.copyFrom(stats);
        }
    }

    /**
     * Same steps as the download path, for the link-share queue; refreshProgress only calls this
     * when a media manager is bound.
     */
    private void updateMediaProgress(TransferSummary pending, TransferSummary current) {
        TransferStats stats = mediaManager == null ? null : mediaManager.jobQueue;
        if (stats == null) {
            mediaStatus.resetProgress();
            mediaStatus.resetSessionCounts();
        } else {
            stats.reset();
            if (stats.running) {
                pending.merge(stats);
                pending.finishedBytes += stats.totalSize();
            } else if (mediaStatus.running) {
                if (stats.lastSnapshot != null) {
                    current.uploads.add(stats.lastSnapshot);
                }
            }
            mediaStatus.copyFrom(stats);
        }
    }

    /**
     * Same steps as the download path, for upload state. In addition, the folder count for the
     * session is carried into pending only while the previous upload state was running.
     */
    private void updateUploadProgress(TransferStatus pending, TransferSummary current) {
        UploadTransferStats stats = uploadManager == null ? null : uploadManager.state;
        if (stats == null) {
            uploadStatus.resetProgress();
            uploadStatus.resetSessionCounts();
        } else {
            stats.reset();
            if (uploadStatus.running) {
                pending.folderTransferedInSession = stats.folderTransferedInSession;
            }
            if (stats.running) {
                pending.merge(stats);
                pending.finishedBytes += stats.totalSize();
            } else if (uploadStatus.running) {
                if (stats.lastSnapshot != null) {
                    current.downloads.add(stats.lastSnapshot);
                }
            }
            uploadStatus.copyFrom(stats);
        }
    }

    /**
     * Feeds the uid's cumulative rx and tx byte totals to SpeedMonitor and records a sample;
     * refreshProgress then reads speedMonitor.rates.
     */
    private void updateTraffic() {
        speedMonitor.setDownBytes(TrafficStats.getUidRxBytes(uid));
        speedMonitor.setUpBytes(TrafficStats.getUidTxBytes(uid));
        speedMonitor.recordSample();
    }

    /**
     * Picks 500 ms while running and 5000 ms otherwise, and reports whether that changed; for
     * example, idle to running moves 5000 to 500 and returns true.
     */
    private boolean updateInterval() {
        int InterNal;
        if (!currentProgress.running) InterNal = 5000;
        else InterNal = 500;
        if (InterNal != intervalMs) {
            intervalMs = InterNal;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000: //定时刷新传输进度
                // The running state is captured before the refresh so the result can be compared
                // to spot a start or a stop.
                boolean flag = this.currentProgress.running;
                refreshProgress();
                if (flag != this.currentProgress.running) {
                    if (this.currentProgress.running) { //处于启动状态
                        // On a start, session counts are cleared before event 163840003 is
                        // dispatched; on a stop, 163840004 is dispatched before progress is
                        // cleared, so listeners still see the final numbers.
                        currentProgress.resetSessionCounts();
                        dispatch(163840003, this.currentProgress);
                    } else { //处于停止状态
                        dispatch(163840004, this.currentProgress);
                        currentProgress.resetProgress();
                    }
                } else if (currentProgress.running) {
                    dispatch(163840005, currentProgress); //处于运行状态
                }
                // Pending 1000 messages, including ones posted by listeners, are dropped so that
                // only one scheduled refresh is queued, using the interval just computed.
                removeMessages(1000);
                sendMessage(1000, intervalMs, 0, 0, new Object[0]);
                break;
        }
        // Other message codes are ignored but still reported as handled.
        return true;
    }

    /**
     * 销毁传输进度管理.
     */
    @Override
    public void shutdown() {
        // The parent shutdown runs first, then both summaries are cleared before quit is called.
        super.shutdown();
        currentProgress.resetProgress();
        pendingProgress.resetProgress();
        quit();
    }

    /**
     * 解绑任务管理器.
     */
    @Override
    public void release() {
        // After this, refreshes treat the upload and download sources as unbound and clear their
        // stored state.
        super.release();
        uploadManager = null;
        downloadManager = null;
    }
}
