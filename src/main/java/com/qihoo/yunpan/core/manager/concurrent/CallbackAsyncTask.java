/*
 * Runs doTask in the background and keeps any Throwable it throws instead of letting it escape. On
 * completion it either passes the result to onResult or reports the stored error to the callback
 * as action 65994753.
 */
package com.qihoo.yunpan.core.manager.concurrent;

import com.qihoo.yunpan.core.manager.util.ActionDispatcher;
import com.qihoo.yunpan.core.util.BaseAsyncTask;

/**
 * 带回调功能的异步任务,回调结果同样在UI线程执行,
 */
public abstract class CallbackAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    private ActionDispatcher callback = null;

    private Throwable error = null;

    public CallbackAsyncTask() {
    }

    public CallbackAsyncTask(ActionDispatcher callback) {
        this.callback = callback;
    }

    public void setCallback(ActionDispatcher callback) {
        this.callback = callback;
    }


    @Override
    protected Result doInBackground(Params... params) {

        Result result = null;
        try {
            result = doTask(params);
        } catch (Throwable t) {
            // The result stays null here, and the stored error steers onPostExecute away from
            // onResult.
            error = t;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Result result) {

        if (error == null) {
            onResult(result);
        } else {
            if (callback != null) {
                callback.dispatch(65994753, error);
            }
        }

        // Both fields are cleared after delivery; with no callback set, an error is dropped
        // without any report.
        error = null;
        callback = null;
    }
    /**
     * 用做后台操作
     *
     * @param params 参数
     * @return 执行结果
     */
    protected abstract Result doTask(Params... params);

    /**
     * 用来处理doTask执行后的结果
     *
     * @param result 执行结果
     */
    protected abstract void onResult(Result result);
}
