/*
 * Runs doInBackground on a shared thread pool and posts its result to the main looper, where
 * onPostExecute runs. Each instance executes once: execute moves the status from PENDING to
 * RUNNING, and the main thread sets FINISHED just before onPostExecute.
 */
package com.qihoo360.accounts.sso.client;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs doInBackground on a worker thread and onPostExecute on the main thread, once. */
abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Static, so every task shares this pool, which creates threads as needed and reuses idle
     * ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile TaskStatus status = TaskStatus.PENDING;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        // Any later execute, even after finishing, throws IllegalStateException naming the current
        // status.
        if (status != TaskStatus.PENDING) {
            throw new IllegalStateException("task already " + status);
        }
        status = TaskStatus.RUNNING;
        final ParamsTask<Params, Result> work = new ParamsTask<Params, Result>() {
            @Override
            public Result call() {
                return doInBackground(this.params);
            }
        };
        work.params = params;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    // An exception from doInBackground is rethrown on the worker thread, so
                    // nothing is posted, onPostExecute never runs and the status stays RUNNING.
                    throw new RuntimeException(e);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        status = TaskStatus.FINISHED;
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
