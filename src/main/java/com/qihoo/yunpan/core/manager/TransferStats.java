/*
 * Holds one transfer queue's in-memory jobs, tag counts, listeners and speed meter, and its byte
 * totals. The totals are loaded from the database, where the second column is a count of
 * 524288-byte blocks, and can be adjusted as bytes move. CacheReloadTask clears these fields
 * directly.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.job.TransferStatus;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SpeedMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class TransferStats extends TransferStatus {
    protected HashSet<Object> listeners = new HashSet<>();
    public SpeedMonitor meter = new SpeedMonitor();
    public HashMap<String, Integer> tagCounts = new HashMap<>();
    protected ArrayList<TransferJob> items = new ArrayList<>(10);

    /**
     * Linear search by id. Any exception while iterating, such as a concurrent modification, is
     * swallowed and treated like not found, returning null.
     */
    public TransferJob findItem(long id) {
        try {
            Iterator<TransferJob> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                TransferJob item = iterator.next();
                if (id == item.id) {
                    return item;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void setTag(String tag, int count) {
        // A count of -1 removes the tag instead of storing it.
        if (count == -1) {
            this.tagCounts.remove(tag);
        } else {
            this.tagCounts.put(tag, Integer.valueOf(count));
        }
    }

    /**
     * Replacing the value of an existing key is not a structural change to a HashMap, so this loop
     * does not trigger ConcurrentModificationException.
     */
    public void setAllTags(int count) {
        Iterator<String> iterator = this.tagCounts.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            this.tagCounts.put(key, Integer.valueOf(count));
        }
    }

    /**
     * Returns true at the first item with a matching id. Unlike findItem, exceptions thrown while
     * iterating propagate.
     */
    protected boolean containsItem(long id) {
        Iterator<TransferJob> iterator = this.items.iterator();
        do {
            if (!iterator.hasNext()) {
                return false;
            }
        } while (id != iterator.next().id);
        return true;
    }

    /**
     * recordSample must run first so rates hold the new sample. rates[0] becomes the download
     * speed and rates[1] the upload speed.
     */
    public void reset() {
        this.meter.recordSample();
        this.downloadSpeed = this.meter.rates[0];
        this.uploadSpeed = this.meter.rates[1];
    }

    /**
     * Replaces both totals with the first row's values. Example: columns (5000000, 3) give
     * totalBytes 5000000 and finishedBytes 3 × 524288 = 1572864.
     */
    public void loadFromDatabase(SQLiteDatabase db, TransferDao jobDao) {
        Cursor cursor = jobDao.queryRecent(db);
        try {
            cursor.moveToNext();
            this.totalBytes = cursor.getLong(0);
            this.finishedBytes = cursor.getLong(1) * 524288;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    public void addBytes(long len) {
        this.finishedBytes += len;
    }

    /**
     * byAdd adds both amounts and false subtracts them. The id argument does not affect the
     * result.
     */
    public void adjustTotals(long id, long totalBytes, long completedBytes, boolean byAdd) {
        if (byAdd) {
            this.totalBytes += totalBytes;
            this.finishedBytes += completedBytes;
            return;
        }
        this.totalBytes -= totalBytes;
        this.finishedBytes -= completedBytes;
    }

    public void loadUploadTotals(SQLiteDatabase db, TransferDao jobDao) {
        loadTotalsByType(4444, db, jobDao);
    }

    public void loadDownloadTotals(SQLiteDatabase db, TransferDao jobDao) {
        loadTotalsByType(1000, db, jobDao);
    }

    /**
     * Adds onto whatever totals are already present, so loading upload (4444) and download (1000)
     * totals in turn accumulates both.
     */
    private final void loadTotalsByType(int type, SQLiteDatabase db, TransferDao jobDao) {
        Cursor cursor = jobDao.queryByType(type, db);
        try {
            cursor.moveToNext();
            this.totalBytes += cursor.getLong(0);
            this.finishedBytes += cursor.getLong(1) * 524288;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    @Override
    public void resetProgress() {
        super.resetProgress();
        this.meter.reset();
        this.meter = new SpeedMonitor();
    }

    /**
     * Sums computeCompletedSize over the in-memory items. With no items the result is 0.
     */
    public long totalSize() {
        long totalSize = 0;
        for (TransferJob item : this.items) {
            totalSize += item.computeCompletedSize();
        }
        return totalSize;
    }
}
