package com.qihoo.yunpan.core.manager;

import java.util.List;

/**
 * Limits of a transfer queue: workers running at once, jobs loaded ahead of them and retries of a
 * failing block.
 */
public class UploadConfig {
    private static final int MAX_WORKERS = 3;
    private static final int MAX_RETRIES = 3;

    public int getMaxWorkers() {
        return MAX_WORKERS;
    }

    public int getMaxRetries() {
        return MAX_RETRIES;
    }

    /** Jobs (or upload load units) held in the queue: one more than the workers, so the next is ready. */
    public int getMaxJobs(List<?> queued) {
        // Always 3 + 1 = 4, whatever the queued list holds.
        return MAX_WORKERS + 1;
    }
}
