/*
 * Stores and reads the per-block rows of a transfer job in a SQLite table whose name is given at
 * construction, so one class can serve more than one block table. insertBlocks writes a job's
 * blocks and copies the new row ids back into them. queryByJobId reads them back in insertion
 * order through parseBlock, and updateStatus moves a single block row forward. Every method uses
 * an open SQLiteDatabase from the caller, and any cursor opened here is also closed here.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.event.UploadBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class BlockDao {

	public final String tableName;

	public BlockDao(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Returns how many blocks got a row, so three blocks with one failed insert give 2. Each
	 * block's id receives the new row id, or -1 when the insert fails, and every row starts in
	 * status 0.
	 */
	public int insertBlocks(ArrayList<TransferBlock> blocks, long index, SQLiteDatabase database) {
		ContentValues values = new ContentValues();
        Long jobId = new Long(index);
		Integer bsize = 0;
        Iterator<TransferBlock> iterator = blocks.iterator();
		int inserted = 0;
		while (iterator.hasNext()) {
            TransferBlock block = iterator.next();
			// One ContentValues is reused for every block, so it is cleared first to drop the
			// previous block's keys.
			values.clear();
			CommonUtils.buildContentValues(values,
                    new Object[]{"jobid", jobId,
                    "bidx", Integer.valueOf(block.index),
                    "boffset", Long.valueOf(block.offset),
                    "bsize", Long.valueOf(block.size),
                    "bhash", block.localPath,
                    "dt", block.checksum,
                    "status", bsize});
			// Catching per block lets the remaining blocks still be inserted after one of them
			// throws.
			try {
                block.id = database.insert(this.tableName, null, values);
				block.jobId = index;
				int i = block.id == -1 ? 0 : 1;
                inserted += i;
			} catch (Exception e) {
                // 数据库操作失败
				e.printStackTrace();
			}
		}
		return inserted;
	}

	public int deleteByJobId(long jobId, SQLiteDatabase database) {
		return database.delete(this.tableName, "jobid=" + Long.toString(jobId), null);
	}

	/**
	 * Rows come back ordered by _id, which is the order insertBlocks added them. The projection
	 * must list columns in the positions parseBlock reads.
	 */
	public ArrayList<TransferBlock> queryByJobId(long jobId, SQLiteDatabase database) {
        Cursor cursor = database.query(this.tableName, DownloadBlockTable.allColumns, "jobid=" + Long.toString(jobId), null, null,
                null, "_id asc");
		ArrayList<TransferBlock> blocks = new ArrayList<>(cursor.getCount());
		try {
			while (cursor.moveToNext()) {
                blocks.add(readBlock(cursor));
			}
		} finally {
			CommonUtils.closeCursor(cursor);
		}
		return blocks;
	}

    public final TransferBlock readBlock(Cursor cursor) {
        return parseBlock(cursor, false);
    }

	/**
	 * Status 2 also stamps finished_time with the current time. Passing -1 leaves the values
	 * empty, so nothing is updated and 0 is returned.
	 */
	public int updateStatus(long id, int bstatus, SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		if (bstatus != -1) {
			values.put("status", Integer.valueOf(bstatus));
			if (bstatus == 2) {
				values.put("finished_time", Long.valueOf(System.currentTimeMillis()));
			}
		}
		if (values.size() == 0) {
			return 0;
		}
		return database.update(this.tableName, values, "_id=" + id, null);
	}

	/**
	 * Reads columns by position: 0 to 8 for every block, and 9 to 13 only when full is true. In
	 * that case an UploadBlock is built, so the cast below holds.
	 */
	protected static TransferBlock parseBlock(Cursor cursor, boolean full) {
        TransferBlock task;
        if (full) {
            task = new UploadBlock();
        } else {
            task = new TransferBlock();
        }
        task.id = cursor.getLong(0);
        task.jobId = cursor.getLong(1);
        task.index = cursor.getInt(2);
        task.offset = cursor.getLong(3);
        task.size = cursor.getLong(4);
        task.localPath = cursor.getString(5);
        task.checksum = cursor.getString(6);
        task.status = cursor.getInt(7);
        task.finishedTime = cursor.getLong(8);
        if (full) {
            UploadBlock uploadTask = (UploadBlock) task;
            uploadTask.url = cursor.getString(9);
            uploadTask.token = cursor.getString(10);
            uploadTask.found = cursor.getInt(11);
            uploadTask.retries = cursor.getInt(12);
            uploadTask.progress = cursor.getInt(13);
        }
        return task;
	}
}
