/*
 * A do-nothing callback for GroupManager that ignores every argument. Finished, failed and
 * processing calls return Boolean true, and a cancel returns null.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.TaskCallback;

class TaskCallbackAdapter implements TaskCallback, SimpleTaskCallback {

    final GroupManager owner;

    TaskCallbackAdapter(GroupManager groupmanager) {
        owner = groupmanager;
    }

    public Object taskFinished(Object obj) { return Boolean.valueOf(true); }
    public Object taskFailed(Object obj) { return Boolean.valueOf(true); }
    public Object taskProcessing(Object obj) { return Boolean.valueOf(true); }
    public Object taskCanceled(Object obj) { return null;}
}
