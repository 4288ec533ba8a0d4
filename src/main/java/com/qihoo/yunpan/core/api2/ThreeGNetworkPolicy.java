/*
 * Gives fixed transfer limits for 3G connections: one download task with three workers, two upload
 * tasks with five workers, 20 API retries and eight block failures. It also sets fixed connect and
 * read timeouts. The job lists are ignored. The error handler is a ThreeGRetryStrategy created on
 * first request and reused afterwards, and it reads the retry count back from this policy.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.beans.event.UploadJob;

import java.util.ArrayList;

/**
 * 3G网络下网络策略
 */
public class ThreeGNetworkPolicy extends BaseTransfer {
    private RetryHandler retryStrategy;

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int getApiRetryCount() {
        return 20;
    }

    @Override
    public int getMaxDownloadTaskCount(ArrayList<TransferJob> jobs) {
        return 1;
    }

    @Override
    public int getMaxDownloadWorkerCount() {
        return 3;
    }

    @Override
    public int getMaxBlockFailures() {
        return 8;
    }

    @Override
    public RetryHandler getErrorHandler() {
        return createRetryStrategy();
    }

    @Override
    public String toString() {
        return String.format("[ThreeGNetworkPolicy: apiLevelRetryCount=%d, maxOnGoingTaskCount=%d, maxWorkerCount=%d, maxBlockFailureAllowedBeforeFailJob=%d]", new Object[]{Integer.valueOf(getApiRetryCount()), Integer.valueOf(getMaxDownloadTaskCount(null)), Integer.valueOf(getMaxDownloadWorkerCount()), Integer.valueOf(getMaxBlockFailures())});
    }

    private RetryHandler createRetryStrategy() {
        // Built lazily and cached, so later getErrorHandler calls return the same instance.
        if (this.retryStrategy == null)
            this.retryStrategy = new ThreeGRetryStrategy(this);
        return this.retryStrategy;
    }

    @Override
    public int getConnectTimeout() {
        return 22000;
    }

    @Override
    public int getReadTimeout() {
        return 45000;
    }

    @Override
    public int getMaxUploadTaskCount(ArrayList<UploadJob> jobs) {
        return 2;
    }

    @Override
    public int getMaxUploadWorkerCount() {
        return 5;
    }
}
