/*
 * Uploads the files of chat entries through its own UploadWorker on the "upload_chat" tables, and
 * tracks each entry until all of its files have cloud nodes. startUpload records an entry in
 * pendingItems and queues a ChatFileScanJob. The worker reports progress and finished jobs to
 * actionPerformed. Those events are then routed by onAction to updateProgress, or to
 * onJobFinished, which stores nodes and completes groups. pendingItems is the shared state. The
 * constructor fills it from the database, and it is updated by start, cancel and completion.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.ChatStatusCache;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.database.ChatDao;
import com.qihoo.yunpan.core.database.DatabaseHelper;
import com.qihoo.yunpan.core.manager.concurrent.PoolThreadFactory;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.BackgroundActionManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.AppComponents;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class ChatUploadManager extends BackgroundActionManager implements ActionListener {
    private AppComponents session;
    UploadWorker uploader;
    private String poolName;
    private List<ChatStatusCache> pendingItems = new ArrayList();

    public ChatUploadManager(AppComponents session) {
        this.session = session;
        // A failure while creating the tables is ignored, and the worker is still built on the
        // same table names.
        try {
            DatabaseHelper.createUploadTablesIfNotExists("upload_chat", "uploadblock_chat", new StringBuilder(), session.dataStore.getDatabase());
        } catch (Exception e) {
        }
        this.uploader = new UploadWorker("upload_chat", "uploadblock_chat", AppHub.getInstance().getSession(), AppHub.getInstance().getLocalModificationListener());
        this.uploader.addListener(this);
        this.poolName = "pool-worker-high-priority-" + CommonUtils.FORMAT_SECOND.format(new Date());
        // Events are posted to this named cached pool, so the worker's thread only queues them.
        this.executor.registerPool(this.poolName, Executors.newCachedThreadPool(new PoolThreadFactory(this.poolName)));
        // onAction is called directly rather than posted, so the restore runs on the constructing
        // thread before the constructor returns.
        onAction("restore_chat_info");
    }

    /**
     * Merges into pendingItems the database entries returned by getChatsMarkedExt1. Entries whose
     * localId is already tracked are skipped, as are entries that are not ChatStatusCache
     * instances. Example: tracked ids {5} and database ids {5, 7} add only entry 7.
     */
    public void restorePendingItems() {
        HashMap<Long, ChatStatusCache> map = new HashMap<>();
        for (ChatStatusCache bean : this.pendingItems) {
            map.put(bean.localId, bean);
        }
        SQLiteDatabase db = AppHub.getInstance().getSession().dataStore.getDatabase();
        List<ChatInfo> chatsInMarketExt1 = ChatDao.getInstance().getChatsMarkedExt1(db);
        for (ChatInfo albumInfo2 : chatsInMarketExt1) {
            if ((albumInfo2 instanceof ChatStatusCache) && !map.containsKey(albumInfo2.localId)) {
                ChatStatusCache bean2 = (ChatStatusCache) albumInfo2;
                this.pendingItems.add(bean2);
            }
        }
    }

    public void stopUploads() {
        this.uploader.stopAll();
    }

    @Override
    protected void onAction(String action, Object... args) {
        if (action.equals("single_job_finish")) {
            onJobFinished((UploadJob) args[0]);
        } else if (action.equals("job_progress_changed")) {
            updateProgress();
        } else if (action.equals("restore_chat_info")) {
            restorePendingItems();
        }
    }

    @Override
    public Object actionPerformed(int actionId, Object... params) {
        // Upload events are handed to this manager's own pool, so database queries run off the
        // caller's thread; finished jobs are handled one at a time, so a group is shared once.
        if (actionId == 137625602) {
            dispatchAsync(this.poolName, "job_progress_changed", new Object[0]);
        }
        if (actionId == 137625612) {
            UploadJob job = (UploadJob) params[0];
            dispatchAsync(this.poolName, "single_job_finish", job);
        }
        return ActionResult.NONE;
    }

    /**
     * Two passes over the pending entries. The first stores the finished job's node against every
     * entry holding a file with the same absolute path. The break leaves only the inner file loop,
     * so a file shared by several entries updates each of them. The second pass counts stored
     * nodes with a non-empty nid for each entry. Example: an entry with 3 files and 2 such nodes
     * stays pending; the third node completes it.
     */
    private synchronized void onJobFinished(UploadJob job) {
        for (ChatStatusCache bean : this.pendingItems) {
            for (File file : bean.files) {
                if (file.getAbsolutePath().equals(job.localFile)) {
                    SQLiteDatabase db = AppHub.getInstance().getSession().dataStore.getDatabase();
                    ChatDao.getInstance().updateCloudFileNode(db, job.node, bean.localId, file.getAbsolutePath());
                    break;
                }
            }
        }
        List<ChatStatusCache> toRemove = new ArrayList<>();
        for (ChatStatusCache bean2 : this.pendingItems) {
            int num = 0;
            for (FileNode node : ChatDao.getInstance().getChatFileNodes(AppHub.getInstance().getSession().dataStore.getDatabase(), bean2)) {
                if (!TextUtils.isEmpty(node.nid)) {
                    num++;
                }
            }
            // A group is complete when the nodes stored above (one per finished upload) reach its
            // file count, as another upload can be done before its node is stored. It is then
            // reported, saved with status 1 and dropped from tracking.
            if (num >= bean2.files.size()) {
                bean2.mode = 100;
                dispatch(131137538, bean2);
                AppHub.getInstance().getAlbumManager().shareMessage(null, bean2);
                bean2.saveStatus(1);
                toRemove.add(bean2);
            }
        }
        // Completed entries are gathered and removed after the loop, because removing them during
        // the for-each would throw ConcurrentModificationException.
        this.pendingItems.removeAll(toRemove);
    }

    /**
     * Computes each pending entry's percentage as a size-weighted average of its rows'
     * display_progress. Example: 100 bytes at 50% and 300 bytes at 100% give done 50 + 300 = 350
     * of 400, so mode = 35000 / 400 = 87, truncated by integer division. The whole list is
     * dispatched even when no value changed.
     */
    private void updateProgress() {
        for (ChatStatusCache bean : this.pendingItems) {
            Cursor cursor = queryUploadRows(bean);
            long totalBytes = 0;
            long doneBytes = 0;
            while (cursor.moveToNext()) {
                int progress = cursor.getInt(cursor.getColumnIndex("display_progress"));
                long size = cursor.getLong(cursor.getColumnIndex("fsize"));
                totalBytes += size;
                doneBytes += (size * progress) / 100;
            }
            CommonUtils.closeCursor(cursor);
            // no rows or empty files yet: nothing to compute
            if (totalBytes > 0) {
                bean.mode = (int) ((doneBytes * 100) / totalBytes);
            }
        }
        dispatch(131137537, this.pendingItems);
    }

    /**
     * The entry is tracked before the scan is queued, so progress and finish events for its jobs
     * can already find it. chat.visible becomes the scan's keepStructure flag.
     */
    public void startUpload(ChatStatusCache chat) {
        this.pendingItems.add(chat);
        scanAndUpload(FilePaths.mobileFolderName + File.separator, chat.files, chat.visible, chat.localId);
    }

    /**
     * Selects this entry's rows in "upload_chat" by its file paths, subtype 7 and i1 equal to
     * localId. Example: two files and localId 42 build "local_file in (?,?) and transfer_subtype=7
     * and i1=42". The caller owns the returned cursor and must close it.
     */
    private Cursor queryUploadRows(ChatStatusCache chat) {
        StringBuilder str = new StringBuilder();
        str.append("local_file").append(" in ").append("(");
        int size = chat.files.size();
        // file paths are bound as selection arguments
        String[] args = new String[size];
        for (int i = 0; i < size; i++) {
            File file = chat.files.get(i);
            str.append("?");
            args[i] = file.getAbsolutePath();
            if (i < size - 1) {
                str.append(",");
            }
        }
        str.append(")").append(" and ").append("transfer_subtype").append("=").append(7).append(" and ").append("i1").append("=").append(chat.localId);
        Cursor cursor = AppHub.getInstance().getSession().dataStore.getDatabase().query("upload_chat", null, str.toString(), args, null, null, null);
        return cursor;
    }

    /**
     * The entry stops being tracked first, so later progress or finish events ignore it. Row ids
     * are collected and the cursor is closed before any cancelJob call.
     */
    public void cancelUpload(ChatStatusCache chat) {
        this.pendingItems.remove(chat);
        ArrayList<Long> synList = new ArrayList<>();
        Cursor cursor = queryUploadRows(chat);
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            synList.add(Long.valueOf(id));
        }
        CommonUtils.closeCursor(cursor);
        for (Long id2 : synList) {
            this.uploader.cancelJob(id2.longValue());
        }
    }

    /**
     * targetPath serves both as the task's path and as the save directory prefix.
     */
    public void scanAndUpload(String targetPath, List<File> items, boolean recursion, long id) {
        ChatFileScanJob chatFileScanJob = new ChatFileScanJob(this, targetPath, items, targetPath, recursion, id);
        this.uploader.enqueueTask(chatFileScanJob);
    }

    /**
     * Depth-first walk that appends every regular file under dirPath to the given list and returns
     * that same list. Any child that is not a regular file is descended into.
     */
    ArrayList<File> listFilesRecursive(String dirPath, ArrayList<File> files) {
        File sourceFolder = new File(dirPath);
        // listFiles returns null for an unreadable path or a non-directory, which is skipped
        // here.
        File[] children = sourceFolder.listFiles();
        if (children == null) {
            return files;
        }
        for (File file : children) {
            if (file.isFile()) {
                files.add(file);
            } else {
                listFilesRecursive(file.getAbsolutePath(), files);
            }
        }
        return files;
    }
}
