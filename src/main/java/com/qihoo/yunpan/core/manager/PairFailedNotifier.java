/*
 * Runnable that reports failure by handing a prebuilt android.util.Pair to taskFailed unchanged;
 * here the failure value is a pair rather than an ApiException.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class PairFailedNotifier implements Runnable {

    final GroupManager manager;
    final SimpleTaskCallback listener;
    final Pair result;

    PairFailedNotifier(GroupManager manager, SimpleTaskCallback listener, Pair result) {
        this.manager = manager;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        listener.taskFailed(result);
    }

}
