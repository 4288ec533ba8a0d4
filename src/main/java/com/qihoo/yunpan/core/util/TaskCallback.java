package com.qihoo.yunpan.core.util;

/**
 * Description:  Callback receiving the states of a task.
 *
 */
public interface TaskCallback {

    /**
     * @param progress ,is the task process
     * @return Object
     */
    Object taskProcessing(Object progress);

    /**
     * @param result ,is the task result
     * @return Object
     */
    Object taskFinished(Object result);

    /**
     * @param result ,is the task error
     * @return Object
     */
    Object taskFailed(Object result);

    /**
     * @param result ,is the task error
     * @return Object
     */
    Object taskCanceled(Object result);
}
