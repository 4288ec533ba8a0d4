/*
 * Builds threads with Executors.defaultThreadFactory, keeping its other settings, then renames
 * each one poolName-pool-thread-N with N counting from 0; pool "net" yields net-pool-thread-0
 * first.
 */
package com.qihoo.yunpan.core.manager.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PoolThreadFactory implements ThreadFactory {

	private final ThreadFactory defaultFactory;

	private final String poolName;
	
	private int threadNumber = 0;

	public PoolThreadFactory(String poolName) {
		defaultFactory = Executors.defaultThreadFactory();
		this.poolName = poolName;
	}

	public Thread newThread(Runnable runnable) {
		Thread t = defaultFactory.newThread(runnable);
		t.setName(poolName + "-pool-thread-" + threadNumber++);
		return t;
	}
}
