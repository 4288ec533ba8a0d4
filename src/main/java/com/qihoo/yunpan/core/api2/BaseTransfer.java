/*
 * Abstract base for transfer settings: fixed limits and timeouts as constants, a wall-clock start
 * time for measuring elapsed time, a shared HostSelector, and abstract getters through which
 * subclasses supply timeouts, worker and task counts, retry counts and a RetryHandler.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;

import java.util.ArrayList;

/**
 * 传输基类
 *
 */
public abstract class BaseTransfer {

	public static final int MAX_CONCURRENT_TASKS = 12;
	public static final int MAX_RETRIES = 3;
	public static final int MAX_THREADS = 20; 
	/**
	 * Timeouts are in milliseconds: 10,000 to connect, 22,000 to read and 30,000 to write.
	 */
	public static final int CONNECT_TIMEOUT_MS = 10 * 1000;
	public static final int READ_TIMEOUT_MS = 10 * 2200;
	public static final int WRITE_TIMEOUT_MS = 10 * 3000;
	/**
	 * Set when the object is built; resetStartTime moves it to now, and getElapsedMillis subtracts
	 * it from the current time.
	 */
	private long startTime = System.currentTimeMillis();
	
	public HostSelector stats = new HostSelector();
	
	public long getElapsedMillis() {
		return System.currentTimeMillis() - startTime;
	}
	
	public void resetStartTime() {
		startTime = System.currentTimeMillis();
	}

	public abstract int getConnectTimeout();
	public abstract int getMaxUploadWorkerCount();
	public abstract int getMaxBlockFailures();
	public abstract int getMaxDownloadWorkerCount();
	public abstract int getReadTimeout();
	
	public abstract int getMaxDownloadTaskCount(ArrayList<TransferJob> jobs);

	public abstract int getMaxUploadTaskCount(ArrayList<UploadJob> jobs);
	
	abstract RetryHandler getErrorHandler();

	abstract boolean isActive();

	abstract int getApiRetryCount();
}
