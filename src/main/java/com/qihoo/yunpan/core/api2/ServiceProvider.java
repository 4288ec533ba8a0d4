/*
 * Exposes the transfer session, the downloader, the uploader (typed as SpeedMonitor) and the
 * progress listener from one provider.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Startable;

public interface ServiceProvider
{

	    public abstract BaseTransfer getSession();

	    public abstract Startable getDownloader();

	    public abstract SpeedMonitor getUploader();

	    public abstract ProgressListener getProgressListener();
}
