/*
 * Refreshes the fragment for the transfer list's current page and stamps lastRefreshTime with the
 * current time in milliseconds. The pager item must be a TansferFragment, or the cast throws.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.fragment.TansferFragment;

class TransferListPageRunnable implements Runnable {

	final TransferListActivity activity;

	TransferListPageRunnable(TransferListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TansferFragment fragment = (TansferFragment) activity.pagerAdapter.getItem(activity.currentPage);
		fragment.refresh();
		activity.lastRefreshTime = System.currentTimeMillis();
	}
}
