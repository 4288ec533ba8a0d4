package com.qihoo.yunpan.view;

/**
 * 字母索引条的回调
 */
public interface OnAlphaChangedListener {
    /**
     * @param s the letter touched
     * @param index its place on the index bar
     */
    void scrollToLetter(String s, int index);

    /** The finger left the bar. */
    void scheduleRefresh();
}
