package com.qihoo.yunpan.core.util;

/**
 * Description:  A task producing a result from the given parameters.
 *
 */
public interface BackgroundTask<Result, Params> {

    /**
     * @param args Arguments for running the task
     * @return Result the task result
     */
    Result run(Params... args);
}
