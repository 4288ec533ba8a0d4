/*
 * Names each new thread prefix-N, with N counting from 0 per factory; prefix "io" gives io-0, then
 * io-1, and so on.
 */
package com.qihoo.yunpan.core.manager.concurrent;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

	private final String prefix;
	private int counter;

	public NamedThreadFactory(String prefix) {
		this.prefix = prefix;
		this.counter = 0;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread t = new Thread(runnable, prefix + "-" + counter++);
		return t;
	}

}
