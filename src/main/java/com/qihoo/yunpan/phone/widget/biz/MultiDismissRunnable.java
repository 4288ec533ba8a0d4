/*
 * Runs after a close animation ends and posts MultiDismissNowRunnable once more. The popup is
 * therefore dismissed two posted messages after the animation end.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.os.Handler;

class MultiDismissRunnable implements Runnable {

    final MultiMenuAnimationListener listener;

    MultiDismissRunnable(MultiMenuAnimationListener multimenuanimationlistener) {

	listener = multimenuanimationlistener;
    }

    public void run() {
    	Handler h = new Handler();
    	Runnable run = new MultiDismissNowRunnable(this);
    	h.post(run);
    }
}
