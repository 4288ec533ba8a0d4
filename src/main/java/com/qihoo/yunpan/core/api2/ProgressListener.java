/*
 * Callback for progress reports, giving the amount done and the total.
 */
package com.qihoo.yunpan.core.api2;

public interface ProgressListener {

	void onProgress(long progress, long total);
}
