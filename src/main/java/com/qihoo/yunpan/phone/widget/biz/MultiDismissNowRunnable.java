/*
 * Last step of closing the multi-select popup: it dismisses MultiBottomMenu's popup and clears the
 * field, doing nothing if it is already null.
 */
package com.qihoo.yunpan.phone.widget.biz;

class MultiDismissNowRunnable implements Runnable {
	final MultiDismissRunnable owner;

	MultiDismissNowRunnable(MultiDismissRunnable md) {
		owner = md;
    }

	
	@Override
	public void run() {
		if (owner.listener.menu.moreDialog != null) {
			owner.listener.menu.moreDialog.dismiss();
		    owner.listener.menu.moreDialog = null;
		}
	}
	
}
