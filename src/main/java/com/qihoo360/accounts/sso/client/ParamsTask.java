package com.qihoo360.accounts.sso.client;

import java.util.concurrent.Callable;

/**
 * 带参数执行任务
 * @param <Params> 参数
 * @param <Result> 返回值类型
 */
abstract class ParamsTask<Params, Result> implements Callable<Result> {
    /**
     * Arguments for the task; nothing in this class sets or reads them.
     */
    Params[] params;
}
