package com.qihoo.yunpan.core.manager.concurrent;

/**
 * 任务接口
 */
public interface Job<T> {
    /**
     * 停止任务
     */
    public void stop();

    /**
     * 判断任务是否已经停止
     */
    public boolean isStopped();

    /**
     * 执行任务
     */
    public T doJob();
}
