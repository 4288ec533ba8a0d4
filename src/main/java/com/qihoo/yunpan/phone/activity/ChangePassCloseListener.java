/*
 * Click listener that finishes the change-password screen it holds, whatever view was clicked.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class ChangePassCloseListener implements View.OnClickListener {
	final LockActivity.ScreenLockChangePassActivity activity;

	ChangePassCloseListener(final LockActivity.ScreenLockChangePassActivity parent) {
		this.activity = parent;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
