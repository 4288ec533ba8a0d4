/*
 * Runnable that finishes a SimpleTaskCallback with one of two prepared lists, chosen when run from
 * the type string and the subfolder flag.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * <code>ConditionalListNotifier</code> is a runnable notifies the list has finished task.
 */
class ConditionalListNotifier implements Runnable {
    final SimpleTaskCallback listener;
    final ArrayList items2;
    final ArrayList items1;
    final String type;
    final boolean addSubFolder;
    final NodeManager outerManager;

    ConditionalListNotifier(NodeManager manager, String type, boolean addSubFolder,
                            SimpleTaskCallback listener, ArrayList items1, ArrayList items2) {
        this.outerManager = manager;
        this.type = type;
        this.addSubFolder = addSubFolder;
        this.listener = listener;
        this.items1 = items1;
        this.items2 = items2;
    }

    @Override
    public void run() {
        // Only type "2" without addSubFolder gets items1; every other case, such as type "2" with
        // the flag set or any other type, gets items2. A null type throws here.
        if (type.equals(String.valueOf(2)) && !addSubFolder) {
            listener.taskFinished(items1);
        } else {
            listener.taskFinished(items2);
        }
    }
}
