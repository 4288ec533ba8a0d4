/*
 * Contract for a result consumer: a completion check plus onResult taking an untyped Object.
 */
package com.qihoo.yunpan.album.model;

/**
 * 回调接口。
 */
public interface Callback {
    boolean isCompleted();

    void onResult(Object result);
}
