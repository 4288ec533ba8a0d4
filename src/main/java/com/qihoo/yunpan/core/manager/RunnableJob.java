/*
 * Wraps a job for LowPriorityExecutor. It checks the executor's stopped flag at run time and
 * catches any Throwable from the job, so a failure is printed instead of reaching the pool thread.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.concurrent.ArgsRunnable;
import com.qihoo.yunpan.core.util.Logger;

class RunnableJob extends ArgsRunnable {

    final LowPriorityExecutor executor;
    final Runnable runnable;

    RunnableJob(LowPriorityExecutor lowpriorityexecutor, Runnable runnable1) {
        executor = lowpriorityexecutor;
        runnable = runnable1;
    }

    @Override
    public void execute(Object aobj[]) {
        // The arguments are ignored. A job that was accepted before shutdown but starts after it
        // is skipped.
        if (executor.stopped)
            Logger.debug("pool", "Executor stopped, will not execute job");
        else
            try {
                runnable.run();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
    }
}
