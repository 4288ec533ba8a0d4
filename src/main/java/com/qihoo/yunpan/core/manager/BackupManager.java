package com.qihoo.yunpan.core.manager;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.api2.BaseTransfer;
import com.qihoo.yunpan.core.beans.BackupMediaItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.OptionSet;
import com.qihoo.yunpan.core.beans.Quad;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.database.UploadJobDao;
import com.qihoo.yunpan.core.manager.util.NetworkListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
     * <code>BackupManager</code> manages backup tasks:
     * <ul>
     * <li>scan photo library to generate backup list</li>
     * <li>compare the backup list with the remote nodes and the upload job list</li>
     * <li>submit jobs to the upload manager</li>
     * </ul>
     */
    public class BackupManager extends AsyncHandlerThread implements NetworkListener {

        // message code:
        private static final int MSG_GLOBAL_SYNC = 9001;
        // state
        private static final int STATE_IDLE = 0;
        /**
         * State only moves forward within one run: scanning, processing, uploading, done; a new
         * global sync resets it to idle.
         */
        private static final int STATE_SCANNING = 1;
        private static final int STATE_PROCESSING = 2;
        private static final int STATE_UPLOADING = 3;
        private static final int STATE_DONE = 4;
        // the projection used for querying media list
        private static final String[] MEDIA_PROJECTION = new String[]{
                MediaStore.Images.Media._ID, // 0
                MediaStore.Images.Media.DATA, //1
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, //2
                MediaStore.Images.Media.BUCKET_ID, //3
                MediaStore.Images.Media.DISPLAY_NAME, //4
                MediaStore.Images.Media.SIZE, //5
                MediaStore.Images.Media.DATE_TAKEN, //6
                MediaStore.Images.Media.DATE_MODIFIED //7
        };
        // the DAO to help query jobs
        private static UploadJobDao mediaQueryHelper;
        // the resolver to query media items from photo library
        private ContentResolver resolver;
        // the upload manager holding the upload job list
        private UploadWorker transferManager;
        // the remote node manager
        private NodeManager nodeManager;
        // the session
        private AppComponents session;
        // backup item map
        private HashMap<BackupMediaItem, BackupMediaItem> backupItemMap;
        // the pending bucket info
        OptionSet pendingBucket;
        // state
        int state;
        /**
         * Items waiting for obsolete-job cancellation to finish; consumed and cleared once the
         * cancel-done message arrives.
         */
        private ArrayList<BackupMediaItem> pendingItems;
        // backup log
        public static final String TAG_BACKUP = "backup";
        public static final String TAG_BACKUP_DETAIL = "backup-detail";

        public BackupManager(AppComponents session, ContentResolver resolver, UploadWorker manager, NodeManager nodeManager) {
            super("backup-manager-" + CommonUtils.FORMAT_SECOND.format(new Date()));
            this.backupItemMap = new HashMap<BackupMediaItem, BackupMediaItem>();
            this.state = STATE_IDLE;
            this.session = session;
            this.resolver = resolver;
            this.transferManager = manager;
            // The DAO is static, so the last constructed manager's job table serves every
            // instance's diff.
            BackupManager.mediaQueryHelper = this.transferManager.jobDao;
            this.nodeManager = nodeManager;

            // The handler thread starts in the constructor, so messages can be sent as soon as
            // construction returns.
            this.start();
        }

        /**
         * Perform backup operation. This is the core method for the whole backup process. Orders are as follows:
         *
         * <ol>
         * <li>iterate media items of the selected buckets. Return item list and bucket name list</li>
         * <li>reconcile item list against remote storage, dropping items that already exist there</li>
         * <li>diff the remaining items against the upload queue. Return items to upload and jobs to cancel</li>
         * <li>cancel the obsolete jobs; the items to upload are submitted once cancelling has finished</li>
         * </ol>
         *
         * @param optionSet
         *            the backup option set
         */
        void performBackup(OptionSet optionSet) {
            // Runs on the handler thread after the remote scan finishes; each stage uses the
            // output of the one before.
            Logger.debug(TAG_BACKUP, "\n## 1. Start generating backup media list, bucket id " + String.valueOf(optionSet.items));
            Logger.startTimer(TAG_BACKUP);
            boolean includeVideo = GlobalManager.getInstance().getSession().taskHelper.isAutoBackupVideoEnabled();
            // scan the library
            final Quad<Integer, Integer, HashMap<BackupMediaItem, BackupMediaItem>, HashSet<String>> scanResult = scanMediaItems(
                    this.backupItemMap, optionSet.items, optionSet, this.resolver, includeVideo);
            Logger.debug(TAG_BACKUP, "\n## Finished generating backup media list, time taken: "
                    + Logger.stopTimer(TAG_BACKUP));
            Logger.debug(TAG_BACKUP, "Added item: " + scanResult.first);
            Logger.debug(TAG_BACKUP, "Removed item: " + scanResult.second);
            Logger.debug(TAG_BACKUP, "Bucket count: " + scanResult.fourth.size());
            Logger.debug(TAG_BACKUP, "Total item needs to backup: " + scanResult.third.size());
            // process the backup lists
            Logger.debug(TAG_BACKUP, "\n## 2. Start processing backup media list against remote node list.");
            Logger.startTimer(TAG_BACKUP);
            final Pair<Integer, Integer> processResult = reconcileWithRemote(scanResult.third, scanResult.fourth, optionSet,
                    this.session.dataStore.getDatabase());
            Logger.debug(TAG_BACKUP, "\n## Finished processing backup media list against remote node list, time taken: "
                    + Logger.stopTimer(TAG_BACKUP));
            Logger.debug(TAG_BACKUP, "Items in remote: " + processResult.second);
            Logger.debug(TAG_BACKUP, "Items not in remote: " + processResult.first);
            // find the items to cancel, and items not in upload job list.
            Logger.debug(TAG_BACKUP, "\n## 3. Start finding diff set of items need to upload and cancel");
            Logger.startTimer(TAG_BACKUP);
            final Pair<ArrayList<BackupMediaItem>, ArrayList<Long>> queue2UploadQueue = diffUploadQueue(
                    scanResult.third.values(), this.session.dataStore.getDatabase());
            Logger.debug(TAG_BACKUP, "\n## Finished finding diff, time taken: " + Logger.stopTimer(TAG_BACKUP));
            Logger.debug(TAG_BACKUP, "Items need to upload: " + queue2UploadQueue.first.size());
            Logger.debug(TAG_BACKUP, "Items need to cancel: " + queue2UploadQueue.second.size());
            // If no item need to upload, report completion and refresh the job count
            if (queue2UploadQueue.first.size() == 0) {
                // Completion is reported here, yet the cancel request below still goes out, so the
                // later cancel-done message submits an empty list.
                this.dispatch(170393602);
                this.transferManager.requestJobCount();
            }
            // create upload jobs and cancel obsolete jobs
            Logger.debug(TAG_BACKUP, "\n## 4. Going to cancel jobs no longer need to upload.");
            this.state = STATE_PROCESSING;
            // Must be set before the cancel request, because the cancel-done message reads
            // pendingItems to submit.
            this.pendingItems = queue2UploadQueue.first;
            this.transferManager.requestDeleteJobs(queue2UploadQueue.second, this.handler);
        }

        /**
         * Removes from localContents every item whose remote path already exists remotely,
         * whatever the size; returns the count left and the count removed.
         */
        private Pair<Integer, Integer> reconcileWithRemote(HashMap<BackupMediaItem, BackupMediaItem> localContents,
                HashSet<String> bucketIds, OptionSet optionSet, SQLiteDatabase db) {
            this.dispatch(170393601);
            int inRemoteCount = 0;
            final PathResolver pathResolver = new PathResolver(db);
            HashMap<String, BackupMediaItem> pathItemMap = new HashMap<String, BackupMediaItem>(
                    localContents.size());
            // in case the backup list contains duplicates files
            ArrayList<BackupMediaItem> duplicates = new ArrayList<BackupMediaItem>();
            for (BackupMediaItem localItem : localContents.values()) {
                // Two local items mapping to one remote path keep only the first seen; the later
                // ones are dropped from the backup list entirely.
                if (pathItemMap.containsKey(localItem.remotePath)) {
                    duplicates.add(localItem);
                } else {
                    pathItemMap.put(localItem.remotePath, localItem);
                }
            }
            for (BackupMediaItem item : duplicates) {
                localContents.remove(item);
            }
            // 2. iterate bucket, check whether bucket dir node exist in remote
            String remoteRoot = optionSet.label;
            for (String relativePath : bucketIds) {
                // Example: label "/backup/" and bucket "Camera" give "/backup/Camera/", so the
                // label must end with a separator.
                String bucketDir = remoteRoot + relativePath + File.separator;
                FileNode bucketDirNode = pathResolver.resolvePath(bucketDir);
                // 3. for each bucket directory node, obtain query node list
                if (bucketDirNode == null) {
                    Logger.debug(TAG_BACKUP, "Bucket dir does not exist in remote. " + bucketDir);
                    continue;
                }
                Cursor nodeCursor = NodeTable.queryNameAndSize(bucketDirNode.nid, db);
                Logger.debug(TAG_BACKUP, "Processing remote dir node for bucket: " + bucketDirNode + "cursor count = "
                        + nodeCursor.getCount());
                // 4. iterate node list, if the relevant item match an item
                // in backup list, then remove this item.
                try {
                    while (nodeCursor.moveToNext()) {
                        String nName = bucketDir + nodeCursor.getString(0);
                        long nSize = nodeCursor.getLong(1);
                        Logger.info("test", "remoteName = " + nName);
                        // Removing from the map means a remote name matches at most one local
                        // item.
                        BackupMediaItem item = pathItemMap.remove(nName);
                        if (item != null) {
                            if (item.size == nSize) {
                                Logger.debug(TAG_BACKUP_DETAIL, "In remote and size is the same" + item.toString());
                                localContents.remove(item);
                                inRemoteCount++;
                            } else {
                                Logger.debug(TAG_BACKUP,
                                        "In remote but size is different. local size: " + item.size + ", remote size: "
                                                + nSize);
                                localContents.remove(item);
                                inRemoteCount++;
                            }
                        } else {
                            Logger.debug(TAG_BACKUP, "In remote but not in backup list: " + nName);
                        }
                    }
                } finally {
                    // close the cursor
                    CommonUtils.closeCursor(nodeCursor);
                }
            }
            for (BackupMediaItem item : localContents.values()) {
                Logger.debug(TAG_BACKUP, "Not in remote: " + item.remotePath + ", " + item.localPath);
            }
            // First is the number still to back up, second is how many were found remotely.
            return new Pair<Integer, Integer>(localContents.size(), inRemoteCount);
        }

        /**
         * Find the jobs that needs to be cancelled and items need to be added to upload queue. The algorithm will give
         * preference to items in queue. If an item in upload queue matches an item in backup list, the item will be
         * retained; otherwise, the item will be removed from queue.
         *
         * @param backupItemList
         *            the item list need to back up
         * @param db
         *            the database
         * @return a pair containing the diff. The first element is a list of backup items that need to be uploaded;
         *         the second element is a list of job ids that need to be cancelled from upload queue.
         */
        private static Pair<ArrayList<BackupMediaItem>, ArrayList<Long>> diffUploadQueue(
                Collection<BackupMediaItem> backupItemList, SQLiteDatabase db) {
            // Keyed by remote path; items sharing a path collapse to the last one seen.
            HashMap<String, BackupMediaItem> backupItemMap = new HashMap<String, BackupMediaItem>(
                    backupItemList.size());
            ArrayList<Long> jobsToRemove = new ArrayList<Long>();
            ArrayList<BackupMediaItem> queuedItems = new ArrayList<BackupMediaItem>();
            // map to store remote path
            HashMap<String, String> remoteMap = new HashMap<String, String>();
            // map to store uploaded items
            HashSet<String> uploadedPathSet = new HashSet<String>();
            // this is rather O(N+M).
            // iterate backup list, create map
            for (BackupMediaItem item : backupItemList) {
                backupItemMap.put(item.remotePath, item);
            }
            // iterate upload queue, obtain list
            Cursor queueCursor = mediaQueryHelper.queryActiveByTypes(db);
            // iterate upload completed queue, obtain list
            Cursor completedCursor = mediaQueryHelper.queryCompletedByTypes(db);
            // local name + size
            String name;
            // create cached name list of all items that have been uploaded
            try {
                while (completedCursor.moveToNext()) {
                    // Column 2 is the remote path and columns 1 and 3 build a "localPath#size"
                    // key, e.g. "/sdcard/a.jpg#2048".
                    name = completedCursor.getString(2);
                    remoteMap.put(name, name);
                    name = completedCursor.getString(1) + "#" + completedCursor.getLong(3);
                    uploadedPathSet.add(name);
                }
            } finally {
                // close the completed queue cursor
                CommonUtils.closeCursor(completedCursor);
            }
            try {
                while (queueCursor.moveToNext()) {
                    String rName = queueCursor.getString(2);
                    // Removing a matched item keeps it from also being returned as new to upload;
                    // a job is kept or cancelled by remote path alone.
                    BackupMediaItem item = backupItemMap.remove(rName);
                    // find item, matching by remote path; if it does not match, the job will be removed
                    if (item == null) {
                        Logger.debug(TAG_BACKUP, "Cancelled uploading " + rName);
                        jobsToRemove.add(queueCursor.getLong(0));
                    }
                    // items already in upload queue are left unchanged
                    else {
                        Logger.debug(TAG_BACKUP, "Already in uploading queue" + rName);
                        queuedItems.add(item);
                    }
                }
            } finally {
                // close the upload queue cursor
                CommonUtils.closeCursor(queueCursor);
            }
            // iterate backup list to find out items need to upload
            ArrayList<BackupMediaItem> backupItemToUpload = new ArrayList<BackupMediaItem>(backupItemMap.size());
            backupItemToUpload.addAll(backupItemMap.values());
            ArrayList<BackupMediaItem> sameJobList = new ArrayList<BackupMediaItem>();
            for (BackupMediaItem item : backupItemToUpload) {
                // skip items that have already been uploaded
                name = item.localPath + "#" + item.size;
                // Skipped if either its remote path or its local path plus size matches a
                // completed upload.
                if (remoteMap.containsKey(item.remotePath)) {
                    sameJobList.add(item);
                } else if (uploadedPathSet.contains(name)) {
                    sameJobList.add(item);
                } else {
                    Logger.debug(TAG_BACKUP, "Need to submit to upload queue: " + item.remotePath);
                }
            }
            // queuedItems is filled but not returned; only new items and cancelled job ids leave
            // this method.
            backupItemToUpload.removeAll(sameJobList);
            return new Pair<ArrayList<BackupMediaItem>, ArrayList<Long>>(backupItemToUpload, jobsToRemove);
        }

        /**
         * Submits an upload job for each of the given media items.
         *
         * @param items
         *            the media items to be submitted
         */
        public void submitUploadJobs(ArrayList<BackupMediaItem> items) {
            ArrayList<UploadJob> jj = new ArrayList<UploadJob>(items.size());
            for (BackupMediaItem item : items) {
                String extra = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + item.mediaType;
                UploadJob job = UploadJob.newSizedJobWithExtra(item.localPath, item.remotePath, item.status, item.size,
                        0, extra);
                jj.add(job);
            }
            // The file list refresh is flagged only when there is at least one job; the add
            // request is sent even when empty.
            if (jj.size() > 0) {
                // 标记刷新文件列表标志
                GlobalManager.getInstance().refreshFiles();
            }
            // The reply arrives on this handler and moves the state to done.
            this.transferManager.sendAddJobs(jj, this.handler);
        }

        // Methods to generate backup list

        private static Quad<Integer, Integer, HashMap<BackupMediaItem, BackupMediaItem>, HashSet<String>> scanMediaItems(
                HashMap<BackupMediaItem, BackupMediaItem> map, Collection<String> bucketIds, OptionSet optionSet,
                ContentResolver resolver, boolean includeVideo) {
            // A null or empty bucket list means every bucket in the library is scanned.
            String where;
            if (bucketIds == null || bucketIds.size() == 0) {
                // if parameter is null or empty, then no restriction on bucket
                // id list
                where = null;
            } else {
                where = MediaStore.Images.Media.BUCKET_ID + " in " + CommonUtils.toSqlInList(bucketIds);
            }
            // images and videos are queried separately
            final Cursor imageCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_PROJECTION,
                    where, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
            // The video cursor is always opened and then closed in both branches below, even when
            // videos are excluded.
            final Cursor videoCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MEDIA_PROJECTION,
                    where, null, MediaStore.Video.Media.DATE_TAKEN + " desc");
            int videoCount = 0;
            int picCount = 0;
            HashMap<BackupMediaItem, BackupMediaItem> result = new HashMap<BackupMediaItem, BackupMediaItem>(
                    map.size());
            HashSet<String> bucketIdSet = new HashSet<String>();
            try {
                // One item object is reused across rows and replaced only after it goes into the
                // result; a skipped row's fields carry over and are overwritten next time.
                BackupMediaItem item = new BackupMediaItem();
                while (imageCursor.moveToNext()) {
                    // creating a media item
                    item.mediaType = imageCursor.getInt(0);
                    item.name = imageCursor.getString(4);
                    item.bucketName = imageCursor.getString(2);
                    item.localPath = imageCursor.getString(1);
                    // 判断是否文件存在，不存在时大小记为0
                    if (!TextUtils.isEmpty(item.localPath)) {
                        File mPictureFile = new File(item.localPath);
                        if (mPictureFile.exists())
                            item.size = mPictureFile.length();
                        else {
                            item.size = 0;
                        }
                    }
                    if (item.name == null) {
                        item.name = FileUtils.getFileName(item.localPath);
                        if (item.name == null) {
                            // null name, ignore this item, no name, no size
                            continue;
                        }
                    }
                    // if match, added to result
                    bucketIdSet.add(item.bucketName);
                    // compare this item against backup item map
                    BackupMediaItem x = map.remove(item);
                    // if item not in list, added
                    if (x == null) {
                        // 判断是否文件存在，小于0时，直接不备份
                        if (new File(item.localPath).exists() && item.size > 0) {
                            picCount++;
                            // added to result
                            result.put(item, item);
                        }
                        item.localPath = imageCursor.getString(1);
                        item.modifiedTime = imageCursor.getLong(6);
                        // Column 7 is DATE_MODIFIED, stored in addedTime; modifiedTime takes
                        // DATE_TAKEN.
                        item.addedTime = imageCursor.getLong(7);
                        File file = new File(item.localPath);
                        item.remotePath = buildRemotePath(optionSet.label,
                                item.bucketName, item.localPath, item.modifiedTime, file.length(), optionSet.mode,
                                2, file.lastModified(), false);
                        item.status = 2;
                        // and recreate new one
                        item = new BackupMediaItem();
                    } else {
                        // 判断是否文件存在，小于0时，直接不备份
                        if (new File(item.localPath).exists() && item.size > 0) {
                        // added to result
                            result.put(x, x);
                        }
                        // otherwise nothing needs to be done
                    }
                }
            } finally {
                // close image cursor
                CommonUtils.closeCursor(imageCursor);
            }
            // 查询设置是否备份视频文件
            if (includeVideo) {
                try {
                    BackupMediaItem item = new BackupMediaItem();
                    while (videoCursor.moveToNext()) {
                        // creating a media item
                        item.mediaType = videoCursor.getInt(0);
                        item.name = videoCursor.getString(4);
                        item.bucketName = videoCursor.getString(2);
                        // Video size comes from the library's SIZE column, with no check on the
                        // file itself.
                        item.size = videoCursor.getLong(5);
                        item.localPath = videoCursor.getString(1);
                        if (item.name == null) {
                            item.name = FileUtils.getFileName(item.localPath);
                            if (item.name == null) {
                                // null name, ignore this item, no name, no size
                                continue;
                            }
                        }
                        bucketIdSet.add(item.bucketName);
                        // compare this item against backup item map
                        BackupMediaItem x = map.remove(item);
                        // if item not in list, added
                        if (x == null) {
                            videoCount++;
                            // added to result
                            result.put(item, item);
                            item.modifiedTime = 0;
                            item.addedTime = 0;
                            item.modifiedTime = videoCursor.getLong(6);
                            item.addedTime = videoCursor.getLong(7);
                            File file = new File(item.localPath);
                            item.remotePath = buildRemotePath(optionSet.label,
                                    item.bucketName, item.localPath, item.modifiedTime, file.length(), optionSet.mode,
                                    2, file.lastModified(), true);
                            // 设置状态常量值为等待中
                            item.status = 2;
                            // and recreate new one
                            item = new BackupMediaItem();
                        } else {
                            // added to result
                            result.put(x, x);
                        }
                    }
                } finally {
                    // close video cursor
                    CommonUtils.closeCursor(videoCursor);
                }
            } else {
                // close video cursor
                CommonUtils.closeCursor(videoCursor);
            }
            // 因此总数量得出
            int totalCount = picCount + videoCount;
            // the count of items no longer found in the library
            int finalCount = map.size();
            return new Quad<Integer, Integer, HashMap<BackupMediaItem, BackupMediaItem>, HashSet<String>>(totalCount,
                    finalCount, result, bucketIdSet);
        }

        /**
         * Treats a 10-digit value as seconds, e.g. 1500000000 becomes 1500000000000 ms; zero
         * becomes the current time.
         */
        private static Long normalizeTimestamp(long value) {
            int digits;
            long timestamp;
            if (value == 0) {
                timestamp = System.currentTimeMillis();
            } else {
                digits = (int) (Math.log10(value) + 1);
                if (digits == 10) {
                    timestamp = value * 1000;
                } else {
                    timestamp = value;
                }
            }
            return Long.valueOf(timestamp);
        }

        /**
         * Create a remote path string. The format of the string is:
         * <code>root + bucketName + File.separator + fileName</code>.
         *
         * @param root
         *            the root dir name
         * @param bucketName
         *            the bucket dir name, a.k.a. the parent dir name
         * @param localPath
         *            the local path name of the media file
         * @param taken
         *            the time the media was taken, used when the file has no last modified time
         * @param size
         *            the file size of the media file
         * @param secondId
         *            not used
         * @return the remote path
         */
        @SuppressLint("DefaultLocale")
        public static String buildRemotePath(String root, String bucketName, String localPath, long taken, long size,
                int mode, int secondId, long fileLastModifed, boolean isVideo) {
            String fileName;
            fileName = FileUtils.buildPhotoFileName(localPath, mode, size,
                    fileLastModifed == 0 ? taken : fileLastModifed, isVideo);
            StringBuilder path = new StringBuilder();
            path.append(root).append(bucketName).append(File.separator).append(fileName);
            return path.toString();
        }

        /**
         * Handle messages.
         *
         * @param msg
         *            the Message object
         */
        @Override
        public boolean handleMessage(Message msg) {
            // Every message must carry an Object[] in obj, since the cast runs before the switch.
            final Object[] args = (Object[]) msg.obj;
            boolean handled = true;
            switch (msg.what) {
                case MSG_GLOBAL_SYNC:
                    Logger.debug(TAG_BACKUP, "\n### Start global sync ###");
                    this.pendingBucket = (OptionSet) args[0];
                    this.state = STATE_IDLE;
                    PathResolver pathResolver = new PathResolver(session.dataStore.getDatabase());
                    String remoteRoot = this.pendingBucket.label;
                    // The scan is requested for the parent of the backup root; if it does not
                    // resolve, an empty list is sent.
                    FileNode node = pathResolver.resolvePath(new File(remoteRoot).getParent());
                    ArrayList<FileNode> items = new ArrayList<FileNode>();
                    if (node != null) {
                        items.add(node);
                    }
                    // -1 is passed on as given; the scan listener starts performBackup when it
                    // finishes.
                    this.nodeManager.requestDownloadInfo(new BackupScanListener(this), new CancelToken(), items, -1);
                    break;
                case 137625613:
                    Logger.debug(TAG_BACKUP, "\n### Finished creating jobs in upload manager, backup done ###");
                    this.state = STATE_DONE;
                    break;
                case 137625614:
                    Logger.debug(TAG_BACKUP, "\n### Finished canceling obsolete jobs, going to send jobs to upload manager ###");
                    this.state = STATE_UPLOADING;
                    // The items were saved by performBackup before cancellation began; they are
                    // cleared so a repeated message submits nothing.
                    if (this.pendingItems != null) {
                        this.submitUploadJobs(this.pendingItems);
                    }
                    this.pendingItems = null;
                    break;
                default:
                    handled = false;
            }
            return handled;
        }

        /**
         * @param option
         *            the selected option
         */
        public void startBackup(OptionSet option) {
            this.sendMessage(MSG_GLOBAL_SYNC, new Object[]{option});
        }

        /** Drops a backup that has not been handed to the uploader yet. */
        public void stopBackup() {
            this.removeMessages(MSG_GLOBAL_SYNC);
            this.pendingItems = null;
            this.state = STATE_IDLE;
        }

        @Override
        public void onNetworkStateChanged(Context context, String state, BaseTransfer netInfo) {
            GlobalManager.getInstance().onNetworkChanged(true);
        }
    }
