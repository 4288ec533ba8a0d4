package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.core.util.Startable;

/**
 * A one-way cancel flag. getSerialNo sets it and isRunning reports it, so true means cancelled.
 */
public class CancelToken implements Startable {
	private boolean cancelled = false;

	@Override
	public void getSerialNo() {
		cancelled = true;	
	}

	@Override
	public boolean isRunning() {
		return cancelled;
	}

	public void cancel() {
		getSerialNo();
	}

	public boolean isCancelled() {
		return isRunning();
	}

	@Override
	public void buildQueryParams() {
	}
}
