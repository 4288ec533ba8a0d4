/*
 * Turns manager events into progress refreshes: every event, whatever its code or params, posts
 * message 1000 to TransferProgressManager, which handles it as an immediate refresh.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.util.ActionListener;

/**
 * 进度监听器.
 *
 */
class ProgressListener implements ActionListener {
    final TransferProgressManager progressManager;

    ProgressListener(TransferProgressManager aProgress) {
        progressManager = aProgress;
    }

    //监听传输进度事件
    @Override
    public Object actionPerformed(int anEvent, Object... params) {
        //触发传输进度刷新
        progressManager.sendMessage(1000, new Object[0]);
        return true;
    }
}
