/*
 * Runnable that only calls loadBlockMap on the owning DownloadManager, on whichever thread runs
 * it.
 */
package com.qihoo.yunpan.core.manager;

class IdleTask implements Runnable {
    final DownloadManager owner;

    IdleTask(DownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loadBlockMap();
    }
}
