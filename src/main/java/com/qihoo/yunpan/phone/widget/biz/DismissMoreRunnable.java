/*
 * Dismisses and clears the CategoryBottomMenu popup after a close animation ends. A second run
 * finds the popup null and does nothing.
 */
package com.qihoo.yunpan.phone.widget.biz;

class DismissMoreRunnable implements Runnable {

	final MenuAnimationListener owner;

	DismissMoreRunnable(MenuAnimationListener par) {
		owner = par;
	}

	public void run() {
		if (owner.menu.moreDialog != null) {
			owner.menu.moreDialog.dismiss();
			owner.menu.moreDialog = null;
		}
	}
}
