/*
 * Chains CallLogBackup steps into whole operations. A backup packs the call log and uploads the
 * archive only when pack returns 0. Each restore downloads a backup and runs the restore only when
 * the download returned true. Every method uses a new CallLogBackup and starts from a response
 * whose status is "-1", which is what comes back for null input, a failed step or a caught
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
 * 通话记录备份类
 * 
 */
public class CallLogBackupManager {
    /**
     * 通话记录备份api
     * 
     * @param context
     *            android Context
     * @param appComponents
     *            application component
     * @param observer
     *            备份进度反馈观察者
     * @return BackupFilesResponse
     */
    public BackupFilesResponse backupCallLogs(final Context context, final AppComponents appComponents,
            final Observer observer) {
        // The -1 default survives a null context and any thrown exception.
        BackupFilesResponse backupFilesResponse = new BackupFilesResponse();
        backupFilesResponse.status = "-1";
        if (context != null) {
            try {
                CallLogBackup callLogBackup = new CallLogBackup();
                // 打包通话记录
                String packStatus = String.valueOf(callLogBackup.packCallLogs(context, appComponents, observer));
                if (!TextUtils.isEmpty(packStatus)) {
                    // 打包成功，开始上传
                    if (packStatus.equals("0")) {
                        // The whole response object is replaced by the upload result. That result
                        // is null when the archive is missing, no valid token arrives or the
                        // request fails, so callers of this method must handle null as well as
                        // "-1".
                        backupFilesResponse = callLogBackup.uploadCallLogs(context, appComponents);
                    } else {
                        // A pack failure passes its own code through; for example, a pack result
                        // of 3 becomes status "3".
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
     * 恢复通话记录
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
    public BaseResponse recoverCallLogItem(final Context context, final AppComponents appComponents,
            final SmsEntry smsEntry, final Observer observer) {
        // Stays -1 for a null context or entry, an empty entryKey, a failed download or a caught
        // exception.
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.status = "-1";
        if (context != null && smsEntry != null) {
            try {
                if (!TextUtils.isEmpty(smsEntry.entryKey)) {
                    CallLogBackup callLogBackup = new CallLogBackup();
                    BackupQuery backupQuery = new BackupQuery();
                    // Only the entryKey is copied from the list entry into the new query, and its
                    // status is set to -1.
                    backupQuery.entryKey = smsEntry.entryKey;
                    backupQuery.status = "-1";
                    // 下载通话记录备份
                    if (callLogBackup.downloadCallLogs(appComponents, backupQuery)) {
                        // 下载成功，开始恢复
                        int packStatus = callLogBackup.recoverCallLogs(context, appComponents, observer);
                        // The restore code is stored as text, so 0 from recoverCallLogs becomes
                        // "0" and -1 for a missing recover file becomes "-1".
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
     * 恢复通话记录
     * 
     * @param context
     *            android Context
     * @param appComponents
     *            application component
     * @param backupQuery
     *            通话记录列表条目信息
     * @param observer
     *            恢复进度反馈观察者
     * @return BaseResponse
     */
    public BaseResponse recoverCallLogQuery(final Context context, final AppComponents appComponents,
            final BackupQuery backupQuery, final Observer observer) {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.status = "-1";
        if (context != null && backupQuery != null) {
            try {
                // Unlike the entry variant, this method uses the caller's query as is, and the
                // query must carry a non-empty status or nothing runs.
                if (!TextUtils.isEmpty(backupQuery.status)) {
                    CallLogBackup callLogBackup = new CallLogBackup();
                    // The download writes the recover file that recoverCallLogs reads, which is
                    // why the restore runs only after the download returns true.
                    if (callLogBackup.downloadCallLogs(appComponents, backupQuery)) {
                        int packStatus = callLogBackup.recoverCallLogs(context, appComponents, observer);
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
