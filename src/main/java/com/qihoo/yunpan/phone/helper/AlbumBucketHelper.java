/*
 * Static helpers for camera-backup bucket ids: they derive ids from the preset camera directories,
 * turn id lists into comma-separated strings and back, and store them through the session's
 * taskHelper. scheduleBackup reads the stored ids into an OptionSet and starts a backup, and
 * refreshBackupState picks which auto-backup refresh to run from two flags.
 */
package com.qihoo.yunpan.phone.helper;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.OptionSet;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.AppComponents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.StringTokenizer;

public class AlbumBucketHelper {
    private static final String TAG = "AlbumBucketHelper";

    // 获取预设目录的bucket id
    public static final ArrayList<String> getAllBucketIds() {
        ArrayList<String> resultList = new ArrayList<String>();
        ArrayList<String> folderList = new ArrayList<String>(
                Arrays.asList(FilePaths.cameraDirs));
        for (String item : folderList) {
            String dirLowerCase = item.toLowerCase(Locale.getDefault());
            // An id is the decimal hashCode of the path lowercased with the default locale; a path
            // "A" becomes "a", whose hash 97 gives "97".
            String bucketId = String.valueOf(dirLowerCase.hashCode());
            resultList.add(bucketId);
        }
        return resultList;
    }

    public static final String getAllBucketIdsString() {
        ArrayList<String> bucketIds = getAllBucketIds();
        return joinBucketIds(bucketIds);
    }

    /**
     * 获取保存的bucketids
     */
    public static final ArrayList<String> getAutoBackupBucketIds(AppComponents appComponents) {
        String bucketIds = appComponents.taskHelper.getAutoBackupBucketId();
        Logger.debug(TAG, "get auto backup bucketids " + bucketIds);
        ArrayList<String> bucketIdList = null;
        // An empty or null stored value gives null, not an empty list. StringTokenizer skips empty
        // tokens, so "1,,2" yields [1, 2].
        if (!TextUtils.isEmpty(bucketIds)) {
            StringTokenizer st = new StringTokenizer(bucketIds, ",");
            bucketIdList = new ArrayList<String>();
            while (st.hasMoreTokens()) {
                bucketIdList.add(st.nextToken());
            }
        }
        return bucketIdList;
    }

    /**
     * 保存bucketids
     */
    public static final void saveAutoBackupBucketIds(ArrayList<String> bucketIds,
            AppComponents appComponents) {
        String bucketIdContents = joinBucketIds(bucketIds);

        // joinBucketIds returns null for a null or empty list, so saving an empty selection writes
        // nothing and keeps the old stored value.
        if (!TextUtils.isEmpty(bucketIdContents)) {
            Logger.debug(TAG, "save auto backup bucketids " + bucketIdContents);
            appComponents.taskHelper.setAutoBackupBucketId(bucketIdContents);
        }
    }

    /**
     * 将bucketids列表转为用逗号分隔的字符串
     */
    public static String joinBucketIds(ArrayList<String> bucketIds) {
        String result = null;
        if (bucketIds != null && bucketIds.size() != 0) {
            StringBuffer bucketIdsStr = new StringBuffer();
            for (String bucket : bucketIds) {
                bucketIdsStr.append(bucket);
                bucketIdsStr.append(",");
            }
            // Every id is followed by a comma, so the final comma is removed: ["1","2"] builds
            // "1,2," and becomes "1,2".
            bucketIdsStr.delete(bucketIdsStr.length() - 1, bucketIdsStr.length());
            result = bucketIdsStr.toString();
        }
        return result;
    }

    public static void scheduleBackup(Context context, GlobalManager appHub,
            boolean needAutoBackupCameraFolder, boolean autoBackupInWifiOnly) {
        if (needAutoBackupCameraFolder) {
            OptionSet option = new OptionSet();
            option.selected = needAutoBackupCameraFolder;
            // The wifi-only flag is carried in option.enabled; items may be null when no ids have
            // been saved.
            option.enabled = autoBackupInWifiOnly;
            option.label = FilePaths.mobilePhotoDir;
            option.mode = 0;
            option.items = getAutoBackupBucketIds(appHub.getSession());
            appHub.getBackupManager().startBackup(option);
        }
    }

    public static void refreshBackupState(GlobalManager appHub, boolean mobileFromHttp,
            boolean needAutoBackupCameraFolder) {
        if (appHub != null) {
            // The branches are checked in order, so when both flags are set only the combined
            // refresh runs. With neither flag set, or a null appHub, nothing happens.
            if (needAutoBackupCameraFolder && mobileFromHttp) {
                appHub.getAutoBackupUpload().refreshCameraAndMobile();
            } else if (needAutoBackupCameraFolder) {
                appHub.getAutoBackupUpload().refreshCamera();
            } else if (mobileFromHttp) {
                appHub.getAutoBackupUpload().refreshMobile();
            }
        }
    }
}
