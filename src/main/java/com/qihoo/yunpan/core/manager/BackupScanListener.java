/*
 * Resumes a backup after the remote listing requested by BackupManager's global sync completes:
 * taskFinished marks the manager as scanning, runs performBackup on its pending option set and
 * clears that set. The other callbacks do nothing, so no backup runs after them.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.TaskCallback;

class BackupScanListener implements TaskCallback {
        final BackupManager manager;

        BackupScanListener(BackupManager backupManager) {
            this.manager = backupManager;
        }

        @Override
        public Object taskProcessing(Object userData) {
            return null;
        }

        @Override
        public Object taskFinished(Object userData) {
            Logger.debug(BackupManager.TAG_BACKUP, "\n### Start media backup scanning ###");
            // scanning state
            this.manager.state = 1;
            if (this.manager.pendingBucket != null) {
                try {
                    this.manager.performBackup(this.manager.pendingBucket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared even if performBackup threw, since the exception is only printed, so a
                // later finish cannot rerun the same set.
                this.manager.pendingBucket = null;
            }
            return null;
        }

        @Override
        public Object taskFailed(Object cause) {
            return null;
        }

        @Override
        public Object taskCanceled(Object path) {
            return null;
        }
    }
