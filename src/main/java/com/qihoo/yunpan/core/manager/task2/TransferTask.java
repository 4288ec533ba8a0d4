package com.qihoo.yunpan.core.manager.task2;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.job.TransferContext;
import com.qihoo.yunpan.core.manager.task.BaseStep;
import com.qihoo.yunpan.core.util.Startable;

/**
 * Base class for upload steps that share one UploadJob. It provides a stop check based on the
 * job's state and the manager's user.
 */
public abstract class TransferTask extends BaseStep {

    protected UploadJob item;

    public TransferTask(UploadJob item, TransferContext manager) {
        super(item, manager);
        this.item = item;
    }

    /**
     * Returns true when the task should stop. That happens when the item is null, the item has a
     * fatal error, or the user exists and its isShutdown() is true.
     */
    @Override
    public boolean isShutdown() {
        boolean stopped = true;
        if (this.item != null && !this.item.hasFatalError()) {
            Startable user = manager.getSyncListener();
            if (user == null || !user.isShutdown()) {
                stopped = false;
            }
        }
        return stopped;
    }
}
