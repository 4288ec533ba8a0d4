/*
 * Extends TransferStatus with upload bookkeeping: a list of UploadJob entries, a SpeedMonitor for
 * rates, and byte totals read from aggregate database queries. loadTotals assigns the totals while
 * addDownloadTotals and addUploadTotals add to them, so when both kinds are used loadTotals must
 * come first, or it overwrites the sums. addBytes and adjustTotals then move the totals as
 * transfers progress, and reset samples the monitor into the inherited speed fields.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.database.UploadJobDao;
import com.qihoo.yunpan.core.manager.job.TransferStatus;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SpeedMonitor;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 传输状态（扩展）.
 *
 */
public class UploadTransferStats extends TransferStatus {
    /**
     * resetProgress replaces this object wholesale, so code that kept the old reference keeps the
     * stale monitor.
     */
    public SpeedMonitor speedMonitor;
    public ArrayList<UploadJob> fileList;
    public HashSet<Object> fileIdSet;

    public UploadTransferStats() {
        super();
        this.speedMonitor = new SpeedMonitor();
        this.fileList = new ArrayList<>(10);
        this.fileIdSet = new HashSet<>();
    }

    /**
     * Any exception during the scan is swallowed and the method returns null, just as when no id
     * matches.
     */
    public UploadJob findFileById(long id) {
        try {
            // A linear scan returns the first job whose id matches, so any duplicate after it is
            // never found.
            for (UploadJob job : fileList) {
                if (id == job.id) {
                    return job;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void reset() {
        // Takes a new sample before reading rates, so the speeds reflect the latest interval.
        speedMonitor.recordSample();
        // rates[0] feeds downloadSpeed and rates[1] feeds uploadSpeed, so the monitor has to keep
        // that index order.
        downloadSpeed = speedMonitor.rates[0];
        uploadSpeed = speedMonitor.rates[1];
    }

    public void loadTotals(SQLiteDatabase db, UploadJobDao table) {
        // The totals are assigned, not added, so anything summed into them earlier is lost.
        Cursor c = table.queryAllTasks(db);
        try {
            // The moveToNext() result is not checked; the aggregate query is expected to return
            // one row.
            c.moveToNext();
            totalBytes = c.getLong(0);
            // Column 1 counts 512 KB blocks; for example 3 blocks give 3 * 524288 = 1572864 bytes.
            finishedBytes = (c.getLong(1) * 512 * 1024);
        } finally {
            CommonUtils.closeCursor(c);
        }
    }

    public void addBytes(long bytes) {
        // There is no bounds check, so a negative value lowers finishedBytes.
        finishedBytes += bytes;
    }

    /**
     * length is unused; forward adds the deltas and backward subtracts them.
     */
    public void adjustTotals(long length, long diff, long bytes, boolean forward) {
        if (forward) {
            // For example, forward with diff 100 and bytes 40 adds 100 and 40, and the same call
            // with forward false takes them back off.
            totalBytes += diff;
            finishedBytes += bytes;
        } else {
            totalBytes -= diff;
            finishedBytes -= bytes;
        }
    }

    public void addDownloadTotals(SQLiteDatabase db, UploadJobDao table) {
        addTotalsOfType(4444, db, table);
    }

    public void addUploadTotals(SQLiteDatabase db, UploadJobDao table) {
        addTotalsOfType(1000, db, table);
    }

    /**
     * Adds to the running totals rather than replacing them, so download and upload totals can be
     * summed.
     */
    private final void addTotalsOfType(int aType, SQLiteDatabase db, UploadJobDao table) {
        // Works like loadTotals, but the query is filtered by subtype and the results are added;
        // for example, 2 blocks add 2 * 524288 = 1048576 to finishedBytes.
        Cursor c = table.queryBySubtype(aType, db);
        try {
            c.moveToNext();
            totalBytes += c.getLong(0);
            finishedBytes += (c.getLong(1) * 512 * 1024);
        } finally {
            CommonUtils.closeCursor(c);
        }
    }

    @Override
    public void resetProgress() {
        super.resetProgress();
        speedMonitor.reset();
        // A fresh monitor is created so no old samples carry over into the next session.
        speedMonitor = new SpeedMonitor();
    }

    public long totalSize() {
        long total = 0;
        for (UploadJob file : fileList) {
            // Sums each job's computeCompletedSize, so an empty list gives 0.
            total += file.computeCompletedSize();
        }
        return total;
    }

    public boolean containsFileId(long id) {
        boolean result = false;
        // Unlike findFileById, nothing is caught here, so an exception during iteration reaches
        // the caller.
        for (UploadJob file : fileList) {
            if (id == file.id) {
                result = true;
                break;

            }
        }
        return result;
    }

}
