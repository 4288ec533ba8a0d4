package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.beans.event.UploadJob;

import java.util.ArrayList;

/**
 * 3G网络下网络策略
 */
public class ThreeGNetworkPolicy extends BaseTransfer {
    /**
     * Created on first use by createRetryStrategy and reused for every later getErrorHandler call.
     */
    private RetryHandler retryStrategy;

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int getState() {
        return 20;
    }

    @Override
    public int submitDownloads(ArrayList<TransferJob> jobs) {
        return 1;
    }

    @Override
    public int getProgressPercent() {
        return 3;
    }

    @Override
    public int getFailedCount() {
        return 8;
    }

    @Override
    public RetryHandler getErrorHandler() {
        return createRetryStrategy();
    }

    @Override
    public String toString() {
        // The labels follow the getter order, so each value is printed under the name it holds in
        // the log line.
        return String.format("[ThreeGNetworkPolicy: apiLevelRetryCount=%d, maxOnGoingTaskCount=%d, maxWorkerCount=%d, maxBlockFailureAllowedBeforeFailJob=%d]", new Object[]{Integer.valueOf(getState()), Integer.valueOf(submitDownloads(null)), Integer.valueOf(getProgressPercent()), Integer.valueOf(getFailedCount())});
    }

    /**
     * Lazy creation is not synchronized, so two threads calling at once may each build a strategy.
     */
    private RetryHandler createRetryStrategy() {
        if (this.retryStrategy == null)
            this.retryStrategy = new ThreeGRetryStrategy(this);
        return this.retryStrategy;
    }

    @Override
    public int getTotalCount() {
        // Fixed value for this policy; the Wifi policy returns 10000 here.
        return 22000;
    }

    @Override
    public int getSpeed() {
        return 45000;
    }

    @Override
    public int submitUploads(ArrayList<UploadJob> jobs) {
        return 2;
    }

    @Override
    public int getUploadedCount() {
        return 5;
    }
}
