/*
 * Background job started from AutoBackupService.onCreate. It restarts every download and upload
 * when a logged-in user is on Wi-Fi and the transfer table reports running transfers; any
 * exception is printed and the job simply ends.
 */
package com.qihoo.yunpan.core.service;

import com.qihoo.yunpan.core.database.TransferViewDao;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.Logger;

class AutoResumeThread extends Thread {

    final AutoBackupService service;

    AutoResumeThread(AutoBackupService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            if (!GlobalManager.getInstance().isLoggedIn()) {
                Logger.debug(AutoBackupService.SERVICE_TAG, "Not active user logged in, giving up auto resume tasks");
            } else {
                if (!NetworkMonitor.isWifi(service)) {
                    Logger.debug(AutoBackupService.SERVICE_TAG, "Not in wifi, giving up auto resume tasks");
                    return;
                }
                // A null count is treated like zero, so nothing is resumed when the query yields
                // no value.
                Long count = TransferViewDao.countRunningTransfers(GlobalManager.getInstance().getSession().dataStore.getReadableDb());
                if (count != null && count > 0) {
                    GlobalManager.getInstance().getDownloadManager().startAll();
                    GlobalManager.getInstance().getUploadDisk().startAll();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
