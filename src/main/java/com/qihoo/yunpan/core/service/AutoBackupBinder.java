/*
 * Binder wrapper that lets same-package code reach the AutoBackupService instance it was
 * constructed with, through getService.
 */
package com.qihoo.yunpan.core.service;

import android.os.Binder;

// 持有 AutoBackupService 引用的 Binder

public class AutoBackupBinder extends Binder {

    final AutoBackupService service;

    public AutoBackupBinder(AutoBackupService service) {
        this.service = service;
    }

    AutoBackupService getService() {
        return service;
    }

}
