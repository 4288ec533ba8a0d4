package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.core.util.Startable;

/**
 * A one-way cancel flag. shutdown (cancel) sets it and isShutdown (isCancelled) reports it.
 */
public class CancelToken implements Startable {
	private boolean cancelled = false;

	@Override
	public void shutdown() {
		cancelled = true;	
	}

	@Override
	public boolean isShutdown() {
		return cancelled;
	}

	public void cancel() {
		shutdown();
	}

	public boolean isCancelled() {
		return isShutdown();
	}

	@Override
	public void release() {
	}
}
