/*
 * Sizes Wi-Fi transfers from measured speed: a ThresholdMap maps the SpeedMonitor's current
 * download or upload speed to a row holding a base task count and a worker count. The task count
 * can grow by one when the running jobs have few blocks left. Task counts are capped at 3 and
 * worker counts at 12. Download and upload lookups share one ThresholdMap, and its cached row is
 * reused whenever a speed falls within 102400 of the last computed key, whichever direction that
 * key came from.
 */
package com.qihoo.yunpan.core.api2;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.util.SpeedMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class WifiNetworkPolicy extends BaseTransfer {
    private SpeedMonitor networkMonitor;
    private ThresholdMap<Pair<Integer, Integer>> speedTable;
    private RetryHandler retryStrategy;

    public WifiNetworkPolicy(SpeedMonitor speedMonitor) {
        this.networkMonitor = speedMonitor;
        // With a tolerance of 102400, a lookup near the last computed key returns the cached row.
        // For example, after a lookup at 400000 gives (2, 6), a speed of 480000 still gets (2, 6),
        // although it would compute to (2, 10).
        this.speedTable = new ThresholdMap<Pair<Integer, Integer>>(102400);
        // A lookup takes the first threshold not below the speed: 300000 falls in the 409600 row,
        // and speeds above 1536000 get the last row, (2, 16). Each row holds the base task count
        // first and the worker count second.
        this.speedTable.put(102400, new Pair<Integer, Integer>(2, 3));
        this.speedTable.put(409600, new Pair<Integer, Integer>(2, 6));
        this.speedTable.put(819200, new Pair<Integer, Integer>(2, 10));
        this.speedTable.put(1024000, new Pair<Integer, Integer>(2, 12));
        this.speedTable.put(1536000, new Pair<Integer, Integer>(2, 16));
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int getApiRetryCount() {
        // WifiRetryStrategy returns -1 only after more than this many attempts.
        return 99999999;
    }

    @Override
    public int getMaxDownloadTaskCount(ArrayList<TransferJob> jobs) {
        int taskCount = computeTaskCount(this.networkMonitor.getDownloadSpeed(),
                jobs);
        // The cap applies after computeTaskCount, so a computed 4 becomes 3.
        return Math.min(taskCount, 3);
    }

    private final int computeTaskCount(int paramInt,
            ArrayList<? extends TransferJob> jobs) {
        Pair row = this.speedTable.get(paramInt);
        int baseCount = (Integer) row.first;
        // With no jobs, or fewer jobs than the base count, the base count is returned; this is why
        // getMaxDownloadTaskCount(null) works.
        if ((jobs == null) || (jobs.size() < baseCount))
            return baseCount;
        // paramInt is reused to hold the job count once the speed lookup is done.
        paramInt = jobs.size();
        int blocksLeft = 0;
        Iterator<? extends TransferJob>  iterator = jobs.iterator();
        while (iterator.hasNext()) {
            TransferJob job = iterator.next();
            // A job whose block total is not positive makes the method fall back to the base
            // count.
            if (job.totalBlock <= 0)
                return baseCount;
            blocksLeft += job.totalBlock - job.progress;
        }
        // One extra task is allowed when the row's worker count exceeds the blocks still left.
        // With row (2, 6) and three jobs that have 1, 1 and 2 blocks left, 6 - 4 > 0 gives 4,
        // which the callers cap to 3. With 10 blocks left, it returns 3.
        if (((Integer) row.second).intValue() - blocksLeft > 0)
            return paramInt + 1;
        return paramInt;
    }

    @Override
    public int getMaxDownloadWorkerCount() {
        Pair<Integer, Integer> row = this.speedTable
                .get(this.networkMonitor.getDownloadSpeed());
        // Rows (2, 3) through (2, 12) pass unchanged; the last row's 16 is cut to 12.
        return Math.min(row.second.intValue(), 12);
    }

    @Override
    public int getMaxUploadTaskCount(ArrayList<UploadJob> jobs) {
        int taskCount = computeTaskCount(this.networkMonitor.getUploadSpeed(),
                jobs);
        return Math.min(taskCount, 3);
    }

    @Override
    public int getMaxUploadWorkerCount() {
        Pair<Integer, Integer> row = this.speedTable
                .get(this.networkMonitor.getUploadSpeed());
        return Math.min(row.second.intValue(), 12);
    }

    @Override
    public int getMaxBlockFailures() {
        return 16;
    }

    @Override
    public RetryHandler getErrorHandler() {
        return createRetryStrategy();
    }

    @Override
    public String toString() {
        // Locale.US fixes the digit format. The null job list makes the task count the base count,
        // 2, and the speed lookups here can refresh the shared cached row.
        return String
                .format(Locale.US,
                        "[WifiNetworkPolicy: apiLevelRetryCount=%d, maxOnGoingTaskCount=%d, maxWorkerCount=%d, maxBlockFailureAllowedBeforeFailJob=%d]",
                        new Object[]{getApiRetryCount(), getMaxDownloadTaskCount(null),
                                getMaxDownloadWorkerCount(), getMaxBlockFailures()});
    }

    private RetryHandler createRetryStrategy() {
        // Built once and cached; the strategy reads getApiRetryCount from this policy.
        if (this.retryStrategy == null)
            this.retryStrategy = new WifiRetryStrategy(this);
        return this.retryStrategy;
    }

    @Override
    public int getConnectTimeout() {
        return 10000;
    }

    @Override
    public int getReadTimeout() {
        return 30000;
    }
}
