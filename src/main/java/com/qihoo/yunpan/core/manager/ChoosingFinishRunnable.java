/*
 * Hands one of two prepared lists to a SimpleTaskCallback when run; the constructor only stores
 * its arguments, so the choice is made on whatever thread runs it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import java.util.ArrayList;

class ChoosingFinishRunnable implements Runnable {

    ChoosingFinishRunnable(NodeManager executor, String resultType, SimpleTaskCallback listener, ArrayList firstList, ArrayList secondList) {
        this.executor = executor;
        this.resultType = resultType;
        this.listener = listener;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    @Override
    public void run() {
        // Only the exact string "2" selects firstList; any other value, such as "1", delivers
        // secondList, and a null resultType throws here.
        if (resultType.equals(String.valueOf(2))) {
            listener.taskFinished(firstList);
        } else {
            listener.taskFinished(secondList);
        }
    }

    final String resultType;
    final SimpleTaskCallback listener;
    final ArrayList firstList;
    final ArrayList secondList;
    final NodeManager executor;
}
