/*
 * Combines ContactBackup steps into whole operations. A backup packs the contacts and uploads the
 * archive only when pack returns 0. Each restore downloads a backup and runs the restore only
 * after the download returned true. Every method works on a new ContactBackup and starts from a
 * response with status "-1", which is what returns on null input, a failed step or a caught
 * exception.
 */
package com.qihoo.yunpan.backup;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.net.response.BackupFilesResponse;
import com.qihoo.yunpan.net.response.BackupQuery;
import com.qihoo.yunpan.net.response.BaseResponse;
import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpan.phone.activity.AppComponents;

import java.util.Observer;

/**
 * 通信录备份类
 * 
 */
public class ContactBackupManager {
    /**
     * 备份通讯录
     * 
     * @param context
     *            android Context
     * @param appComponents
     *            application component
     * @param observer
     *            备份进度反馈观察者
     * @return 存储上传后的服务器返回信息的对象
     */
    public BackupFilesResponse backupContacts(final Context context, final AppComponents appComponents,
            final Observer observer) {
        // The -1 default is returned for a null context or any caught exception.
        BackupFilesResponse backupFilesResponse = new BackupFilesResponse();
        backupFilesResponse.status = "-1";
        if (context != null) {
            try {
                ContactBackup contactBackup = new ContactBackup();
                // 打包通讯录
                String packStatus = String.valueOf(contactBackup.packContacts(context, appComponents, observer));
                if (!TextUtils.isEmpty(packStatus)) {
                    // 打包成功，开始上传
                    if (packStatus.equals("0")) {
                        // The response is replaced wholesale by the upload result. That result is
                        // null when the archive is missing, no valid token arrives or the request
                        // fails, so callers must handle null as well as "-1".
                        backupFilesResponse = contactBackup.uploadContacts(context, appComponents);
                    } else {
                        // A failed pack passes its own code on; a pack result of 3 becomes status
                        // "3".
                        backupFilesResponse.status = packStatus;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return backupFilesResponse;
    }

    /**
     * 恢复通信录
     * 
     * @param context
     *            android Context
     * @param appComponents
     *            application component
     * @param smsEntry
     *            备份列表条目信息
     * @param observer
     *            恢复进度反馈观察者
     * @return BaseResponse
     */
    public BaseResponse recoverContactItem(final Context context, final AppComponents appComponents,
            final SmsEntry smsEntry, final Observer observer) {
        // Remains -1 for a null context or entry, an empty entryKey, a failed download or a caught
        // exception.
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.status = "-1";
        if (context != null && smsEntry != null) {
            try {
                if (!TextUtils.isEmpty(smsEntry.entryKey)) {
                    ContactBackup contactBackup = new ContactBackup();
                    BackupQuery backupQuery = new BackupQuery();
                    // The new query takes only the entryKey from the list entry, and its status is
                    // set to -1.
                    backupQuery.entryKey = smsEntry.entryKey;
                    backupQuery.status = "-1";
                    // 下载通讯录备份
                    if (contactBackup.downloadContacts(appComponents, backupQuery)) {
                        // 下载成功，开始恢复
                        int packStatus = contactBackup.recoverContacts(context, appComponents, observer);
                        // The restore code is kept as text; 0 becomes "0", and -1 from a missing
                        // recover file becomes "-1".
                        baseResponse.status = String.valueOf(packStatus);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return baseResponse;
    }

    /**
     * 恢复通信录
     * 
     * @param context
     *            android Context
     * @param appComponents
     *            application component
     * @param backupQuery
     *            通信录列表条目信息
     * @param observer
     *            恢复进度反馈观察者
     * @return BaseResponse
     */
    public BaseResponse recoverContactQuery(final Context context, final AppComponents appComponents,
            final BackupQuery backupQuery, final Observer observer) {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.status = "-1";
        if (context != null && backupQuery != null) {
            try {
                // This variant passes the caller's query unchanged and runs nothing unless the
                // query's status is non-empty.
                if (!TextUtils.isEmpty(backupQuery.status)) {
                    ContactBackup contactBackup = new ContactBackup();
                    // The restore reads the file that this download writes, so it runs only when
                    // the download returns true.
                    if (contactBackup.downloadContacts(appComponents, backupQuery)) {
                        int packStatus = contactBackup.recoverContacts(context, appComponents, observer);
                        baseResponse.status = String.valueOf(packStatus);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return baseResponse;
    }

}
