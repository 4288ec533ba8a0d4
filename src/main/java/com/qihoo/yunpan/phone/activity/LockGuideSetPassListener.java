/*
 * Opens the set-password screen from the lock guide, for a result under request code 1001.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.view.View;

class LockGuideSetPassListener implements View.OnClickListener {
	final LockActivity.LockGuideActivity activity;

	LockGuideSetPassListener(final LockActivity.LockGuideActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, LockActivity.ScreenLockSetPassActivity.class);
		this.activity.startActivityForResult(intent, 1001);
	}
}
