/*
 * Answers transfer queries and clears failed or finished jobs on its own thread, reading two
 * SQLite stores: the account database of session, chosen by TYPE_UPLOAD and open only while
 * isReady holds, and the global-session database for any other type. Each request method posts a
 * message code, and handleMessage routes it to a private worker that counts rows, merges cursors
 * or deletes records. Each worker reports through dispatch with a numeric event code. The removal
 * workers delete inside a transaction and give the affected ids to RemoveJobsTask. forceRefresh,
 * set by setPaused, decides which store's rows come first in the job and list queries.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.LogRecord;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.database.DownloadTransferViewDao;
import com.qihoo.yunpan.core.database.TransferViewDao;
import com.qihoo.yunpan.core.database.UploadJobDao;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.AppComponents;

import java.util.ArrayList;
import java.util.Date;

/**
 * TransferManager - manages recording of and querying of the list of files that
 * are in the download and upload tasks.
 */
public class TransferManager extends AsyncHandlerThread {

    /**
     * Message codes that the request methods post and handleMessage switches on; they must stay
     * distinct, because duplicate case labels would not compile.
     */
    private static final int   MSG_JOB_QUERY            = 1000;
    private static final int   MSG_SEND_COUNT           = 1001;
    private static final int   MSG_CHECK_JOB            = 1002;
    private static final int   MSG_PROGRESS             = 1003;
    private static final int   MSG_PENDING_ALL          = 1004;
    private static final int   MSG_ERROR_COUNT          = 1005;
    private static final int   MSG_REMOVE_COMPLETED     = 1006;
    private static final int   MSG_ALL_CURSORS          = 1007;
    private static final int   MSG_TOTALS               = 1008;
    private static final int   MSG_TOTAL_SIZE           = 1009;
    private static final int   MSG_RESERVED             = 1010;
    private static final int   MSG_SIZES                = 1011;
    private static final int   MSG_SUMMARY              = 1012;
    private static final int   MSG_LIST                 = 1013;
    private static final int   MSG_EMPTY_CHECK          = 1014;
    private static final int   MSG_EMPTY_CHECK_ALL      = 1015;
    private static final int   MSG_REMOVE_UPLOADS       = 1016;
    private static final int   MSG_REMOVE_DOWNLOADS     = 1017;

    /**
     * Source selectors for the count helpers: TYPE_UPLOAD reads the account database of session,
     * any other value reads the global session database.
     */
    private static final int   TYPE_UPLOAD              = 1000;
    /**
     * Passed wherever the global-session database is wanted; the helpers only test equality with
     * TYPE_UPLOAD, so this value matters only in that it differs from it.
     */
    private static final int   TYPE_DOWNLOAD            = 2000;

    /**
     * Account components whose dataStore backs every TYPE_UPLOAD query; release sets this to null,
     * after which isReady is false and account parts count as 0.
     */
    private AppComponents      session                  = null;
    /**
     * Fetched once at construction. The query methods test this field for null, but getDatabase
     * looks up the global session again from GlobalManager on each call.
     */
    private AppComponents      globalSession            = null;
    /**
     * Read on the worker thread when MSG_JOB_QUERY or MSG_LIST is handled, so a setPaused call
     * affects only requests handled after the write.
     */
    private boolean            forceRefresh             = false;
    /**
     * Captured at field initialisation and used only by isReady to check the login state.
     */
    private GlobalManager      manager                  = GlobalManager.getInstance();

    /**
     * The thread name carries the creation time formatted by CommonUtils.FORMAT_SECOND, so
     * managers created in different seconds get different names.
     */
    public TransferManager(AppComponents session) {
        super("transfer-manager-" + CommonUtils.FORMAT_SECOND.format(new Date()));
        this.session = session;
        this.globalSession = GlobalManager.getInstance().getGlobalSession();
        // start() comes after both session fields are assigned, so the first handled message
        // already sees them set.
        start();
    }

    /**
     * True only while logged in and the account data store exists; after release clears
     * session this returns false.
     */
    public boolean isReady() {
        return (manager != null && manager.isLoggedIn() && session != null && session.dataStore != null);
    }

    /**
     * Leads to sendJobQuery with whatever forceRefresh holds when the message is handled, not when
     * it is posted.
     */
    public void requestRefresh() {
        sendMessage(MSG_JOB_QUERY);
    }

    public void requestSummary() {
        sendMessage(MSG_SUMMARY);
    }

    /**
     * Leads to queryList, which uses forceRefresh for its source order in the same way as the job
     * query.
     */
    public void requestList() {
        sendMessage(MSG_LIST);
    }

    public void requestCount() {
        sendMessage(MSG_SEND_COUNT);
    }

    /**
     * Posts MSG_SIZES with flagDir as arg1; sendSizes gets it as the type filter. MSG_TOTAL_SIZE
     * is posted by requestStorageUsed instead.
     */
    public void requestTotalSize(int flagDir) {
        sendMessage(MSG_SIZES, flagDir);
    }

    public void requestCheckJob() {
        sendMessage(MSG_CHECK_JOB);
    }

    public void requestEmptyCheck() {
        sendMessage(MSG_EMPTY_CHECK);
    }

    public void requestEmptyCheckAll() {
        sendMessage(MSG_EMPTY_CHECK_ALL);
    }

    /**
     * prev travels as arg1 and next as arg2; sendProgress returns both unchanged after the
     * completed count.
     */
    public void requestProgress(int prev, int next) {
        sendMessage(MSG_PROGRESS, prev, next);
    }

    public void requestPendingCount() {
        sendMessage(MSG_PENDING_ALL);
    }

    public void requestFailedCount() {
        sendMessage(MSG_ERROR_COUNT);
    }

    public void requestRemoveCompleted() {
        sendMessage(MSG_REMOVE_COMPLETED);
    }

    public void requestRemoveUploads() {
        sendMessage(MSG_REMOVE_UPLOADS);
    }

    public void requestRemoveDownloads() {
        sendMessage(MSG_REMOVE_DOWNLOADS);
    }

    public void requestAllCursors() {
        sendMessage(MSG_ALL_CURSORS);
    }

    public void requestTotals() {
        sendMessage(MSG_TOTALS);
    }

    public void requestStorageUsed() {
        sendMessage(MSG_TOTAL_SIZE);
    }

    public void requestReserved() {
        sendMessage(MSG_RESERVED);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case MSG_JOB_QUERY:
                sendJobQuery(forceRefresh);
                return true;

            case MSG_SEND_COUNT:
                sendCount();
                return true;

            case MSG_CHECK_JOB:
                checkJob();
                return true;

            case MSG_PROGRESS:
                sendProgress(msg.arg1, msg.arg2);
                break;

            case MSG_PENDING_ALL:
                sendPendingAll();
                break;

            case MSG_ERROR_COUNT:
                sendErrorCount();
                break;

            case MSG_REMOVE_COMPLETED:
                removeCompletedTasks();
                break;

            case MSG_ALL_CURSORS:
                sendAllCursors();
                break;

            case MSG_TOTALS:
                sendTotals();
                break;

            case MSG_TOTAL_SIZE:
                getTotalSize();
                break;

            case MSG_SIZES:
                sendSizes(msg.arg1);
                return true;

            case MSG_SUMMARY:
                sendSummary();
                return true;

            case MSG_LIST:
                queryList(forceRefresh);
                return true;

            case MSG_EMPTY_CHECK:
                sendEmptyCheck();
                return true;

            case MSG_EMPTY_CHECK_ALL:
                sendEmptyCheckAll();
                return true;

            case MSG_REMOVE_UPLOADS:
                removeUploadTasks();
                break;

            case MSG_REMOVE_DOWNLOADS:
                removeDownloadTasks();
                break;
        }

        return false;
    }

    /**
     * Reports true only when both stores have no unfinished rows. An unready account counts as 0,
     * so 0 account rows plus 2 global rows gives 2 and reports false.
     */
    private void checkJob() {
        Logger.startTimer("checkJob");

        int pendingUp = countPending(TYPE_UPLOAD);
        int pendingDown = countPending(TYPE_DOWNLOAD);
        boolean jobEmpty = (pendingUp + pendingDown == 0);

        Logger.debug("checkJob", "\n## checkJob, time taken: " + Logger.stopTimer("checkJob"));

        dispatch(157286423, new Object[] {
            Boolean.valueOf(jobEmpty)
        });

    }

    /**
     * Looks only at the account store's not-completed uploads; when not ready countWaiting returns
     * 0, so the event reports true.
     */
    private void sendEmptyCheck() {
        int count = countWaiting(TYPE_UPLOAD);

        dispatch(157286435, new Object[] {
            Boolean.valueOf(count == 0)
        });
    }

    /**
     * Because queryAndClose contributes 0, the flag here is true exactly when the global store has
     * no unfinished transfers.
     */
    private void sendEmptyCheckAll() {
        int uploadCount = queryAndClose(TYPE_UPLOAD);
        int downloadCount = countPending(TYPE_DOWNLOAD);
        boolean jobEmpty = (uploadCount + downloadCount == 0);

        dispatch(157286436, new Object[] {Boolean.valueOf(jobEmpty)});
    }

    /**
     * 得到SQLiteDatabase的一个实例对象
     * @param type 得到上传任务或者下载任务信息
     * @return 当前账户或全局会话的数据库，未就绪时为null
     */
    private SQLiteDatabase getDatabase(int type) {
        // The global branch has no readiness check, so it depends on GlobalManager returning a
        // global session with a dataStore.
        if (type == TYPE_UPLOAD)
            return isReady() ? session.dataStore.getReadableDatabase() : null;
        else
            return GlobalManager.getInstance().getGlobalSession().dataStore.getReadableDatabase();
    }

    /**
     * Same choice of store as getDatabase, but writable; the removal methods run their
     * transactions on this handle.
     */
    private SQLiteDatabase getWritableDatabase(int type) {
        if (type == TYPE_UPLOAD)
            return isReady() ? session.dataStore.getWritableDatabase() : null;
        else
            return GlobalManager.getInstance().getGlobalSession().dataStore.getWritableDatabase();
    }

    /**
     * Counts rows of the not-completed view for the account or the unfinished view for the global
     * store; closeCursor sits in finally, so it runs even if the query or getCount throws.
     */
    private int countPending(int type) {
        int count = 0;
        SQLiteDatabase db = getDatabase(type);
        if (db == null) {
            return count;
        }

        Cursor cursor = null;
        try {
            if (type == TYPE_UPLOAD) {
                cursor = TransferViewDao.queryNotCompletedTransfers(db);
            } else {
                cursor = DownloadTransferViewDao.queryUnfinishedTransfers(db);
            }

            count = cursor.getCount();
        } finally {
            CommonUtils.closeCursor(cursor);
        }

        return count;
    }

    /**
     * Differs from countPending only on the account side, where it counts not-completed uploads
     * instead of all not-completed transfers.
     */
    private int countWaiting(int type) {
        int waitingCount = 0;
        SQLiteDatabase db = getDatabase(type);
        if (db == null) {
            return waitingCount;
        }

        Cursor cursor = null;
        try {
            if (type == TYPE_UPLOAD) {
                cursor = TransferViewDao.queryNotCompletedUploads(db);
            } else {
                cursor = DownloadTransferViewDao.queryUnfinishedTransfers(db);
            }

            waitingCount = cursor.getCount();
        } finally {
            CommonUtils.closeCursor(cursor);
        }

        return waitingCount;
    }

    // runs the query and closes it again; the result is always 0
    private int queryAndClose(int type) {
        int count = 0;
        SQLiteDatabase db = getDatabase(type);
        if (db == null) {
            return count;
        }

        Cursor cursor = null;
        try {
            if (type == TYPE_UPLOAD) {
                cursor = TransferViewDao.queryNotCompletedUploads(db);
            } else {
                cursor = DownloadTransferViewDao.queryUnfinishedTransfers(db);
            }
        } finally {
            CommonUtils.closeCursor(cursor);
        }

        return count;
    }

    /**
     * @param firstLoad : 为true时全局会话的游标排在前面
     */
    private void sendJobQuery(boolean firstLoad) {
        // selection and failed are the account slots and repeat and download the global ones. With
        // firstLoad false the order is account running, account pending, global active, global
        // pending; with true the global pair takes slots 0 and 1. The error and removed arrays
        // swap their two slots the same way.
        int selection = 0;
        int failed = 1;
        int repeat = 2;
        int download = 3;
        int errorIndex = 0;
        int failedIndex = 1;
        int removedIndex = 0;
        int removedDownIndex = 1;

        if (firstLoad) {
            selection = 2;
            failed = 3;
            repeat = 0;
            download = 1;
            errorIndex = 1;
            failedIndex = 0;
            removedIndex = 1;
            removedDownIndex = 0;
        }

        // Four job slots hold two queries per store; the error and removed arrays hold one query
        // per store.
        Cursor[] jobs = new Cursor[4];
        Cursor[] errors = new Cursor[2];
        Cursor[] removed = new Cursor[2];

        // Account slots are filled only when ready and global slots only when globalSession is
        // non-null; MergeCursor skips null slots, so a missing store adds no rows. Example:
        // firstLoad true, 3 global active and 2 account running rows give global rows at positions
        // 0–2 and account rows from position 3.
        if (isReady()) {
            jobs[selection] = TransferViewDao.queryRunningTransfers(getDatabase(TYPE_UPLOAD));
            jobs[failed] = TransferViewDao.queryPendingTransfers(getDatabase(TYPE_UPLOAD));            
        }
        if (globalSession != null) {
        	jobs[repeat] = DownloadTransferViewDao.queryActiveTransfers(getDatabase(TYPE_DOWNLOAD));
            jobs[download] = DownloadTransferViewDao.queryPendingTransfers(getDatabase(TYPE_DOWNLOAD));
        }
        Cursor cursor = new MergeCursor(jobs);
        if (isReady()) {
            errors[errorIndex] = TransferViewDao.queryErrorTransfersByType(getDatabase(TYPE_UPLOAD));
        }
        if (globalSession != null) {
            errors[failedIndex] = DownloadTransferViewDao.queryFailedTransfers(getDatabase(TYPE_DOWNLOAD));
        }
        Cursor errorCursor = new MergeCursor(errors);
        if (isReady()) {
            // The account page bounds come from the taskHelper keys last_del_jobid and
            // last_del_jobid_up; the global page uses the global session's last_del_jobid with 0
            // as its second bound.
            removed[removedIndex] = TransferViewDao.queryTransfersPage(session.taskHelper.getInt("last_del_jobid"),session.taskHelper.getInt("last_del_jobid_up"),getDatabase(TYPE_UPLOAD));
        }
        if (globalSession != null) {
            removed[removedDownIndex] = DownloadTransferViewDao.queryCompletedPage(globalSession.taskHelper.getInt("last_del_jobid"), 0, getDatabase(TYPE_DOWNLOAD));
        }
        Cursor removedCursor = new MergeCursor(removed);
        
        // The three merged cursors are not closed here; they leave open inside the LogRecord.
        LogRecord record = new LogRecord(cursor, errorCursor, removedCursor);

        // The counts are taken from the merged cursors, so each one is the sum over the slots that
        // were filled.
        dispatch(157286401, record, Integer.valueOf(cursor.getCount()), Integer.valueOf(errorCursor.getCount()), Integer.valueOf(removedCursor.getCount()));
    }

    /**
     * Reads only the account store. When not ready it dispatches a null record with three zero
     * counts, so receivers of this event must accept a null record.
     */
    private void sendSummary() {
        if (isReady()) {
            // All three cursors pass to the LogRecord open; none are closed in this method.
            Cursor cursor = TransferViewDao.queryAllPendingUploads(getDatabase(TYPE_UPLOAD));
            Cursor errorCursor = TransferViewDao.queryErrorUploads(getDatabase(TYPE_UPLOAD));
            Cursor finishedCursor = TransferViewDao.queryFinishedUploadsPage(0, 0, getDatabase(TYPE_UPLOAD));
            LogRecord transfer = new LogRecord(cursor, errorCursor, finishedCursor);

            dispatch(157286433, transfer,
                    Integer.valueOf(cursor.getCount()), Integer.valueOf(errorCursor.getCount()),
                    Integer.valueOf(finishedCursor.getCount()));
        } else {
            dispatch(157286433, null, Integer.valueOf(0),
                    Integer.valueOf(0), Integer.valueOf(0));
        }
    }

    /**
     * favList false puts account cursors in slot 0 and global cursors in slot 1 of all three
     * arrays; true swaps them, so the pending, error and delete lists always share one source
     * order.
     */
    private void queryList(boolean favList) {
        Cursor[] cursors = new Cursor[4];
        Cursor[] errors = new Cursor[2];
        Cursor[] deletes = new Cursor[2];

        int index = -1;
        int favIndex = -1;
        int index2 = -1;
        int favIndex2 = -1;
        int deleteIndex = -1;
        int favDeleteIndex = -1;

        if (!favList) {
            index = 0;
            favIndex = 1;
            index2 = 0;
            favIndex2 = 1;
            deleteIndex = 0;
            favDeleteIndex = 1;
        } else {
            index = 1;
            favIndex = 0;
            index2 = 1;
            favIndex2 = 0;
            deleteIndex = 1;
            favDeleteIndex = 0;
        }

        if (isReady()) {
            cursors[index] = TransferViewDao.queryAllPendingDownloads(getDatabase(TYPE_UPLOAD));
        }
        if (globalSession != null) {
            cursors[favIndex] = DownloadTransferViewDao.queryPendingFileTransfers(getDatabase(TYPE_DOWNLOAD));
        }
        
        Cursor cursor = new MergeCursor(cursors);
        if (isReady()) {
            errors[index2] = TransferViewDao.queryErrorDownloads(getDatabase(TYPE_UPLOAD));
        }
        if (globalSession != null) {
            errors[favIndex2] = DownloadTransferViewDao.queryFailedTransfers(getDatabase(TYPE_DOWNLOAD));
        }
        Cursor errorCursor = new MergeCursor(errors);
        if (isReady()) {
            // Same page bounds as the removed cursor in sendJobQuery, read from the same
            // taskHelper keys.
            deletes[deleteIndex] = TransferViewDao.queryTransfersPage(session.taskHelper.getInt("last_del_jobid"),session.taskHelper.getInt("last_del_jobid_up"),getDatabase(TYPE_UPLOAD));
        }
        if (globalSession != null) {
            deletes[favDeleteIndex] = DownloadTransferViewDao.queryCompletedPage(
                    globalSession.taskHelper.getInt("last_del_jobid"), 0, getDatabase(TYPE_DOWNLOAD));
        }
        Cursor deleteCursor = new MergeCursor(deletes);
        LogRecord record = new LogRecord(cursor, errorCursor, deleteCursor);

        dispatch(157286434, record, Integer.valueOf(cursor.getCount()), Integer.valueOf(errorCursor.getCount()), Integer.valueOf(deleteCursor.getCount()));
    }

    /**
     * The first Pair value sums the argument-2 counts from both stores, while the second holds
     * only the account argument-1 count. Example: account 3 and global 4 for argument 2, account 5
     * for argument 1, gives Pair(7, 5) sent with type.
     */
    private void sendSizes(int type) {
        Long pendingCount2 = Long.valueOf(0);
        Long pendingCount1 = Long.valueOf(0);
        if (isReady()) {
            // Both account counts stay 0 when not ready, so only the global addition can change
            // the first value then.
            pendingCount2 = TransferViewDao.countTransfersByType(getDatabase(TYPE_UPLOAD),
                    2, type);
            pendingCount1 = TransferViewDao.countTransfersByType(getDatabase(TYPE_UPLOAD), 1, type);
        }
        if (globalSession != null) {
            // Only the argument-2 count gets the global addition; nothing global is added to
            // pendingCount1.
            Long pendingCountNEW2 = pendingCount2;
            Long size = (pendingCountNEW2 + TransferViewDao.countTransfersByType(getDatabase(TYPE_DOWNLOAD),
                    2, type));
            pendingCount2 = size;
        }
        dispatch(157286432, new Pair<Long, Long>(pendingCount2, pendingCount1),
                Integer.valueOf(type));
    }

    /**
     * Sums countActive over both stores, so 2 running account rows and 1 active global row
     * dispatch 3; an unready account adds 0.
     */
    private void sendCount() {
        int size = 0;
        size += countActive(TYPE_UPLOAD);
        size += countActive(TYPE_DOWNLOAD);

        dispatch(157286422, new Object[] {Integer.valueOf(size)});
    }

    /**
     * Counts the account store's running transfers or the global store's active ones, closing the
     * cursor in finally.
     */
    private int countActive(int type) {
        int activeCount = 0;
        SQLiteDatabase database = getDatabase(type);
        if (database == null) {
            return activeCount;
        }

        Cursor active = null;
        try {
            if (type == TYPE_UPLOAD) {
                active = TransferViewDao.queryRunningTransfers(database);
            } else {
                active = DownloadTransferViewDao.queryActiveTransfers(database);
            }

            activeCount = active.getCount();
        } finally {
            CommonUtils.closeCursor(active);
        }

        return activeCount;
    }

    /**
     * The first dispatched value is the summed count from countCompleted for both stores, followed
     * by compare and current unchanged.
     */
    private void sendProgress(int compare, int current) {
        int completedUploads = countCompleted(TYPE_UPLOAD);
        int completedDownloads = countCompleted(TYPE_DOWNLOAD);

        dispatch(157286424, Integer.valueOf(completedUploads + completedDownloads), Integer.valueOf(compare), Integer.valueOf(current));
    }

    /**
     * Counts queryWaitingTransfers on the account side and queryStatus1000Transfers on the global
     * side; 0 when the account store is unavailable.
     */
    private int countCompleted(int type) {
        int completed = 0;
        SQLiteDatabase db = getDatabase(type);
        if (db == null) {
            return completed;
        }

        Cursor max = null;
        try {
            if (type == TYPE_UPLOAD) {
                max = TransferViewDao.queryWaitingTransfers(db);
            } else {
                max = DownloadTransferViewDao.queryStatus1000Transfers(db);
            }

            completed = max.getCount();
        } finally {
            CommonUtils.closeCursor(max);
        }

        return completed;
    }

    /**
     * Unlike the helpers, this opens the account database directly after isReady and reads the
     * global store through GlobalManager rather than the globalSession field.
     */
    private void sendPendingAll() {
        int pending = 0;

        Cursor cursor = null;
        try {
            // Like the other counters the account part counts 0 when not ready.
            if (isReady()) {
                cursor = TransferViewDao.queryActiveTransfers(session.dataStore.getReadableDatabase());
                pending = cursor.getCount();
            }
        } finally {
            // closeCursor runs even when the account part was skipped, so it receives null in that
            // case.
            CommonUtils.closeCursor(cursor);
        }

        // The same cursor variable is reused for the global query; the account cursor was already
        // released in the first finally.
        try {
            cursor = TransferViewDao.queryActiveTransfers(GlobalManager.getInstance().getGlobalSession().dataStore
                    .getReadableDatabase());
            pending += cursor.getCount();
        } finally {
            CommonUtils.closeCursor(cursor);
        }

        dispatch(157286425, Integer.valueOf(pending));
    }

    /**
     * Sums countError for both stores; an unready account adds 0.
     */
    private void sendErrorCount() {
        int errorCount = 0;
        errorCount += countError(TYPE_UPLOAD);
        errorCount += countError(TYPE_DOWNLOAD);

        dispatch(157286428, Integer.valueOf(errorCount));
    }

    /**
     * Counts queryRunningOrReadyTransfers on the account side and queryWaitingTransfers on the
     * global side.
     */
    private int countError(int type) {
        int errorCount = 0;
        SQLiteDatabase database = getDatabase(type);
        if (database == null) {
            return errorCount;
        }

        Cursor error = null;
        try {
            if (type == TYPE_UPLOAD) {
                error = TransferViewDao.queryRunningOrReadyTransfers(database);
            } else {
                error = DownloadTransferViewDao.queryWaitingTransfers(database);
            }

            errorCount = error.getCount();
        } finally {
            CommonUtils.closeCursor(error);
        }

        return errorCount;
    }

    /**
     * downloadCount collects the false-flag totals and uploadCount the true-flag totals, each
     * summed over both stores. Example: account 4 and global 6 with false, account 1 and global 0
     * with true, dispatch 10 and 1.
     */
    private void sendTotals() {
        long downloadCount = getTotalBytes(TYPE_UPLOAD, false);
        downloadCount += this.getTotalBytes(TYPE_DOWNLOAD, false);
        long uploadCount = this.getTotalBytes(TYPE_UPLOAD, true);
        uploadCount += this.getTotalBytes(TYPE_DOWNLOAD, true);

        Logger.info("test", "downCount = " + downloadCount + " upCount = " + uploadCount);
        dispatch(157286431, Long.valueOf(downloadCount), Long.valueOf(uploadCount));
    }

    /**
     * Returns 0 without a query when the account store is unavailable; otherwise returns the DAO
     * result for the given flag.
     */
    private long getTotalBytes(int type, boolean upload) {
        long total = 0;
        SQLiteDatabase db = getDatabase(type);
        if (db == null) {
            return total;
        }
        if (type == TYPE_UPLOAD) {
            total = TransferViewDao.countTransfers(db, upload);
        } else {
            total = DownloadTransferViewDao.countCompletedByType(db, upload);
        }

        return total;
    }

    /**
     * Public and callable directly. It sums the account status-1020 count, taken only when ready,
     * with the global one, which is always queried.
     */
    public Long getTotalSize() {
        long downSize = 0l;
        long upSize = 0l;
        if (isReady()) {
            downSize = TransferViewDao.countTransfersStatus1020(getDatabase(TYPE_UPLOAD));
        }
        upSize = DownloadTransferViewDao.countStatus1020Transfers(getDatabase(TYPE_DOWNLOAD));
        return downSize + upSize;
    }

    /**
     * Built like getTotalSize: the account paused-upload count, only when ready, plus the global
     * status-1000 count.
     */
    public Long getDoneSize() {
        long downSize = 0l;
        long upSize = 0l;

        if (isReady()) {
            downSize = TransferViewDao.countPausedUploads(getDatabase(TYPE_UPLOAD));
        }
        upSize = DownloadTransferViewDao.countStatus1000Transfers(getDatabase(TYPE_DOWNLOAD));
        return downSize + upSize;
    }

    /**
     * Account status-1010 count when ready plus the global status-1010 count; the global part is
     * always queried.
     */
    public Long getRemainingSize() {
        long downSize = 0l;
        long upSize = 0l;
        if (isReady()) {
            downSize = TransferViewDao.countTransfersStatus1010(getDatabase(TYPE_UPLOAD));
        }
        upSize = DownloadTransferViewDao.countStatus1010Transfers(getDatabase(TYPE_DOWNLOAD));
        return downSize + upSize;

    }

    /**
     * Slot 0 holds account error transfers only when ready, and slot 1 always holds the global
     * failed transfers. The merged cursor is dispatched open together with its row count.
     */
    private void sendAllCursors() {
        Cursor[] errors = new Cursor[2];
        if (isReady()) {
            errors[0] = TransferViewDao.queryErrorTransfersByType(getDatabase(TYPE_UPLOAD));
        }
        errors[1] = DownloadTransferViewDao.queryFailedTransfers(getDatabase(TYPE_DOWNLOAD));

        Cursor cursor = new MergeCursor(errors);
        dispatch(157286430, cursor, Integer.valueOf(cursor.getCount()));
    }

    /**
     * Only the account store is touched: its error transfers are read, upload ids are collected,
     * and special-status upload rows are deleted in one transaction. The completion event is
     * dispatched even when the manager is not ready.
     */
    private void removeUploadTasks() {
        if (isReady()) {
            ArrayList<Long> jobsDownloading = new ArrayList<Long>();
            ArrayList<Long> jobsUploading = new ArrayList<Long>();
            // The rows are read through the readable handle before the transaction begins on the
            // writable handle of the same store.
            Cursor cursor = TransferViewDao.queryErrorTransfersByType(getDatabase(TYPE_UPLOAD));
            GlobalManager manager = GlobalManager.getInstance();
            SQLiteDatabase database = this.getWritableDatabase(TYPE_UPLOAD);

            try {
                // If any later step throws, endTransaction in finally runs without
                // setTransactionSuccessful and the deletes roll back. The tagCounts removals
                // already made and the task already scheduled are not undone by that rollback.
                database.beginTransaction();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    long nid = cursor.getLong(cursor.getColumnIndex("nid"));
                    int type = cursor.getInt(cursor
                            .getColumnIndex("transfer_type"));

                    // Only rows with transfer_type 1 are collected, so jobsDownloading stays empty
                    // and only upload-disk cancels are scheduled.
                    if (type == 1) {
                        jobsUploading.add(Long.valueOf(id));
                    }
                    // The tagCounts entry keyed by the row's nid as a string is removed for every
                    // row, whatever its type.
                    manager.getDownloadManager().jobQueue.tagCounts.remove(String.valueOf(nid));
                }

                // The cancel task is handed to the executor before the delete below, while the
                // transaction is still open.
                scheduleRemoval(jobsDownloading, jobsUploading);

                new UploadJobDao("upload_disk").deleteSpecialStatuses(database);
                database.setTransactionSuccessful();
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
                CommonUtils.closeCursor(cursor);
            }
        }
        dispatch(131072001, new Object[] {});
    }

    /**
     * Two passes: the account store, when ready, and then the global store, when globalSession is
     * non-null. Each pass collects type-2 ids, clears tagCounts, schedules cancels and runs
     * deleteOthers in its own transaction; one completion event follows both passes.
     */
    private void removeDownloadTasks() {
        if (isReady()) {
            ArrayList<Long> jobsDownloading = new ArrayList<Long>();
            ArrayList<Long> jobsUploading = new ArrayList<Long>();
            Cursor cursor = TransferViewDao.queryErrorTransfersByType(getDatabase(TYPE_UPLOAD));
            GlobalManager manager = GlobalManager.getInstance();
            SQLiteDatabase database = this.getWritableDatabase(TYPE_UPLOAD);

            try {
                database.beginTransaction();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    long nid = cursor.getLong(cursor.getColumnIndex("nid"));
                    int type = cursor.getInt(cursor
                            .getColumnIndex("transfer_type"));

                    // Only type-2 rows are collected here, so jobsUploading stays empty and only
                    // download-manager cancels are scheduled.
                    if (type == 2) {
                        jobsDownloading.add(Long.valueOf(id));
                    }
                    manager.getDownloadManager().jobQueue.tagCounts.remove(String.valueOf(nid));
                }

                scheduleRemoval(jobsDownloading, jobsUploading);

                new TransferDao("download_disk").deleteOthers(database);

                database.setTransactionSuccessful();
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
                CommonUtils.closeCursor(cursor);
            }
        }

        if (globalSession != null) {
            ArrayList<Long> jobsDownloading = new ArrayList<Long>();
            ArrayList<Long> jobsUploading = new ArrayList<Long>();

            // The global-session branch opens the global-session database through TYPE_DOWNLOAD.
            SQLiteDatabase database = this.getWritableDatabase(TYPE_DOWNLOAD);
            // Unlike the account pass, this reads the failed transfers through the same writable
            // handle that the transaction uses.
            Cursor cursor = DownloadTransferViewDao.queryFailedTransfers(database);
            GlobalManager manager = GlobalManager.getInstance();

            try {
                database.beginTransaction();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor
                            .getColumnIndex("_id"));
                    long nid = cursor.getLong(cursor
                            .getColumnIndex("nid"));
                    int type = cursor.getInt(cursor
                            .getColumnIndex("transfer_type"));

                    if (type == 2) {
                        jobsDownloading.add(Long.valueOf(id));
                    }

                    // The nid keys are removed from the link-share downloader's tagCounts, while
                    // the collected ids are still cancelled through the download manager by
                    // RemoveJobsTask.
                    manager.getLinkShareDownloader().jobQueue.tagCounts.remove(String.valueOf(nid));
                }
                scheduleRemoval(jobsDownloading, jobsUploading);

                new TransferDao("download_disk").deleteOthers(database);
                database.setTransactionSuccessful();
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
                CommonUtils.closeCursor(cursor);
            }
        }

        dispatch(131072001, new Object[] {});
    }

    /**
     * Same two-pass form as removeDownloadTasks, but each row goes to one of the two lists, so
     * both kinds of cancel can be scheduled.
     */
    private void removeCompletedTasks() {
        if (isReady()) {
            ArrayList<Long> jobsDownloading = new ArrayList<Long>();
            ArrayList<Long> jobsUploading = new ArrayList<Long>();

            Cursor cursor = TransferViewDao.queryErrorTransfersByType(getDatabase(TYPE_UPLOAD));
            GlobalManager manager = GlobalManager.getInstance();
            SQLiteDatabase database = this.getWritableDatabase(TYPE_UPLOAD);

            try {
                database.beginTransaction();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    long nid = cursor.getLong(cursor.getColumnIndex("nid"));
                    int type = cursor.getInt(cursor
                            .getColumnIndex("transfer_type"));

                    // Type 2 goes to downloads, and every other value, including 1, goes to
                    // uploads. Example: types 2, 1, 3 give one download id and two upload ids.
                    if (type == 2) {
                        jobsDownloading.add(Long.valueOf(id));
                    } else {
                        jobsUploading.add(Long.valueOf(id));
                    }
                    
                    manager.getDownloadManager().jobQueue.tagCounts.remove(String.valueOf(nid));
                }

                scheduleRemoval(jobsDownloading, jobsUploading);

                new TransferDao("download_disk").deleteOthers(database);
                // In the account pass both deletes share one transaction, so a failure in the
                // second rolls back the first. The global pass below runs only deleteOthers.
                new UploadJobDao("upload_disk").deleteSpecialStatuses(database);

                database.setTransactionSuccessful();
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
                CommonUtils.closeCursor(cursor);
            }
        }

        if (globalSession != null) {
            ArrayList<Long> jobsDownloading = new ArrayList<Long>();
            ArrayList<Long> jobsUploading = new ArrayList<Long>();

            SQLiteDatabase database = this.getWritableDatabase(TYPE_DOWNLOAD);
            Cursor cursor = DownloadTransferViewDao.queryFailedTransfers(database);

            GlobalManager manager = GlobalManager.getInstance();
            try {
                database.beginTransaction();

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor
                            .getColumnIndex("_id"));
                    long nid = cursor.getLong(cursor
                            .getColumnIndex("nid"));
                    int type = cursor.getInt(cursor
                            .getColumnIndex("transfer_type"));

                    if (type == 2) {
                        jobsDownloading.add(Long.valueOf(id));
                    } else {
                        jobsUploading.add(Long.valueOf(id));
                    }
                    // As in removeDownloadTasks, global nid keys are cleared from the link-share
                    // downloader's tagCounts.
                    manager.getLinkShareDownloader().jobQueue.tagCounts.remove(String.valueOf(nid));
                }
                scheduleRemoval(jobsDownloading, jobsUploading);

                new TransferDao("download_disk").deleteOthers(database);

                database.setTransactionSuccessful();
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
                CommonUtils.closeCursor(cursor);
            }
        }

        dispatch(131072001, new Object[] {});
    }

    /**
     * jobsDownloading becomes the task's primary list, cancelled through the download manager, and
     * jobsUploading the secondary list, cancelled through the upload disk. A task is created even
     * when both lists are empty; its run then cancels nothing.
     */
    private void scheduleRemoval(ArrayList<Long> jobsDownloading,
            ArrayList<Long> jobsUploading) {
        RemoveJobsTask task = new RemoveJobsTask(this, jobsDownloading, jobsUploading);

        GlobalManager.getInstance().getLowPriorityExecutor().execute(task);
    }

    @Override
    public void release() {
        super.release();
        // Clears the account reference; later account queries see the manager as not ready.
        session = null;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        quit();
    }

    /**
     * Only stores forceRefresh: true places global cursors first in the next job query and
     * reverses the slot order in queryList.
     */
    public void setPaused(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

}
