/*
 * Drives a ReboundScrollView's rebound as a message loop: each message moves offsetY toward 0 by
 * step and scrolls contentView there, then repeats after 5 ms.
 */
package com.qihoo.yunpan.phone.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

    final ReboundScrollView scrollView;

    ScrollHandler(ReboundScrollView scrollView) {
        super();
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (scrollView.offsetY == 0 || !scrollView.rebounding)
            return;
        scrollView.offsetY -= scrollView.step;
        // Overshoot past zero is clamped. For example, offsetY 12 with step 5 gives 7, then 2,
        // then -3, which becomes 0, and the next message stops the loop.
        if (scrollView.step < 0 && scrollView.offsetY > 0 || scrollView.step > 0
                && scrollView.offsetY < 0)
            scrollView.offsetY = 0;
        scrollView.contentView.scrollTo(0, scrollView.offsetY);
        sendEmptyMessageDelayed(0, 5);
    }
}
