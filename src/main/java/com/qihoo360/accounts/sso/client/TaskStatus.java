package com.qihoo360.accounts.sso.client;

// ----------------------------------------------------------------------
// Asynchronous task

/** 异步任务状态 */
public enum TaskStatus {
    /** 未开始*/
    PENDING,
    /** 执行中*/
    RUNNING,
    /** 执行结束*/
    FINISHED,
}
