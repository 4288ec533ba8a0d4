/*
 * Implements Job's stop flag, set by stop and read by isStopped, leaving doJob to subclasses.
 */
package com.qihoo.yunpan.core.manager.concurrent;

public abstract class StoppableJob<T> implements Job<T> {

    private boolean stopped = false;

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public abstract T doJob();
}
