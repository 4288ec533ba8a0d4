package com.qihoo.yunpan.phone.widget;

/**
 * Implement in your Android Views
 */
public interface ProgressListener {
    /**
     * The range of progress depends on the implementer.
     */
    public void setProgress(float progress);
}
