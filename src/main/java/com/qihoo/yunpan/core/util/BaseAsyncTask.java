package com.qihoo.yunpan.core.util;

import android.os.AsyncTask;

/**
 * The app's AsyncTask; parallelExecute runs it on the shared thread pool instead of the serial
 * queue, so one slow task doesn't hold up the others.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> parallelExecute(Params... params) {
        // THREAD_POOL_EXECUTOR is shared by the whole process, so tasks run side by side in no
        // fixed order.
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
