package com.qihoo.yunpan.phone.activity;

/**
 * A screen that starts another for a result and hands the result to a handler.
 */
public interface ActivityResultHost extends ActivityResultRequester {
}
