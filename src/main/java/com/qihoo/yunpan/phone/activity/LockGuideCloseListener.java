/*
 * Click listener that finishes the lock guide screen, whatever view was clicked.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class LockGuideCloseListener implements View.OnClickListener {
	final LockActivity.LockGuideActivity activity;

	LockGuideCloseListener(final LockActivity.LockGuideActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
