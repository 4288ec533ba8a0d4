/*
 * Resets the download queue. It reads every job row to collect the local file paths from column 14
 * and to drop each row's column 0 value from the tag counts. It then deletes those files, calls
 * deleteFailed on the job table, and clears the in-memory items, listeners, progress and tag
 * counts. Finally it dispatches two events.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

class CacheReloadTask implements Runnable {
    final SQLiteDatabase database;
    final DownloadManager owner;

    CacheReloadTask(DownloadManager owner, SQLiteDatabase database) {
        this.owner = owner;
        this.database = database;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        ArrayList<String> localFiles = new ArrayList<>();
        try {
            cursor = this.owner.jobDao.queryAllRows(this.database);
            while (cursor.moveToNext()) {
                String localFile = cursor.getString(14);
                localFiles.add(localFile);
                String path = cursor.getString(0);
                this.owner.jobQueue.tagCounts.remove(path);
            }
        } finally {
            // The cursor is closed even if reading a row throws, so the file deletion and clearing
            // below run only after a full pass has succeeded.
            CommonUtils.closeCursor(cursor);
        }
        this.owner.deleteLocalFiles(localFiles);
        // The in-memory queue is emptied only after the file and row deletions, so it is cleared
        // last.
        this.owner.jobDao.deleteFailed(this.database);
        this.owner.jobQueue.items.clear();
        this.owner.jobQueue.listeners.clear();
        this.owner.jobQueue.resetProgress();
        this.owner.jobQueue.tagCounts.clear();
        this.owner.dispatch(399769604, new Object[0]);
        this.owner.dispatch(131072001, new Object[0]);
    }
}
