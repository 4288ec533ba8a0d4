/*
 * Reads and updates the transfer job table whose name is given at construction, turning rows into
 * TransferJob objects and tracking each job's status, stage, progress and priority. Many calls
 * forward to a TaskDao built on the same table, while the rest run their own statements. Methods
 * that return a Cursor leave closing it to the caller, while those returning objects or counts
 * close their cursors themselves. updateBlockProgress ties this table to a BlockDao, so a block
 * and its job's progress change in one transaction.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api2.GroupApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferBlock;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.manager.TransferStats;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.io.File;

public class TransferDao {
	private final String tableName;
	/**
	 * Every forwarding method below goes through this TaskDao, which shares the table name.
	 */
	private final TaskDao queries;
	private final String finishedSelection;
	private final String unfinishedSelection;

    public TransferDao(String table) {
		// Rows with status 10000 are the finished ones; every other status counts as unfinished
		// for the two list queries.
		this.finishedSelection = "status=10000";
		this.unfinishedSelection = "status!=10000";
		this.tableName = table;
        this.queries = new TaskDao(table);
	}

    public Cursor queryPending(SQLiteDatabase database) {
        return this.queries.querySummary(database);
    }

    public Cursor queryByType(int type, SQLiteDatabase database) {
        return this.queries.sumSizesByStatus(type, database);
    }

    public int countByStatus(SQLiteDatabase database, int type, int... args) {
        return this.queries.updateStatusWhere(database, type, args);
    }

    public int countByStatuses(SQLiteDatabase database, int dbStatus, int type, int... args) {
        return this.queries.updateStatusByTypes(database, dbStatus, type, args);
	}

    /**
     * The indent string and status list are handed unchanged to TaskDao.updateErrorStatus.
     */
    public int countByStageStatus(SQLiteDatabase database, int status, int stage, String indent, int... statuses) {
        return this.queries.updateErrorStatus(database, status, stage, indent, statuses);
	}

    public Cursor queryAllRows(SQLiteDatabase database) {
        return this.queries.queryPending(DownloadColumns.PROJECTION, database);
    }

    public Cursor queryAllColumns(SQLiteDatabase database) {
        return this.queries.queryActive(DownloadColumns.PROJECTION, database);
	}

    public Cursor queryRecent(SQLiteDatabase database) {
        return this.queries.sumActiveSizes(database);
    }

    public Cursor queryAfterId(int type, SQLiteDatabase database) {
        return this.queries.queryCancelledByType(type, database);
    }

    public TransferJob readTask(Cursor cursor) {
        return this.queries.readTask(cursor, 0);
	}

    /**
     * Same as readTask, except that it passes 2 rather than 0 as the second argument to
     * TaskDao.readTask.
     */
    public TransferJob readBlockTask(Cursor cursor) {
        return this.queries.readTask(cursor, 2);
	}

    public int countAll(SQLiteDatabase database) {
        return this.queries.markAborted(database);
	}

    /**
     * Passes -1 and null for the remaining TaskDao arguments.
     */
    public final int updateStatusAndStage(long id, int status, int stage, SQLiteDatabase database) {
        return this.queries.updateTaskState(id, status, stage, -1, null, database);
	}

    public final int updateProgress(long id, int type, int status, SQLiteDatabase database) {
        return this.queries.updateProgress(id, type, status, database);
	}

    public final int updateSizeById(long id, long size, SQLiteDatabase database) {
        return this.queries.updateFinishedTime(id, size, database);
	}

    public int deleteById(long id, SQLiteDatabase database) {
        return this.queries.deleteById(id, database);
	}

    public int deleteFinished(SQLiteDatabase database) {
        return this.queries.deleteUnfinished(database);
	}

    public int deleteFailed(SQLiteDatabase database) {
        return this.queries.deletePending(database);
    }

    public int countByNid(SQLiteDatabase database, String folderNid) {
        return this.queries.deleteDoneByNid(database, folderNid);
	}

    public void resetByNid(String nid, SQLiteDatabase database) {
        this.queries.deleteFilesByStatus(nid, database);
	}

    public void purgeByType(int type, SQLiteDatabase database) {
        this.queries.deleteByStatus(type, database);
	}

    public Cursor queryAll(SQLiteDatabase database) {
        return this.queries.queryCancelled(database);
    }

	/**
	 * Forwards to countByStatus with 1000 as the type argument and the statuses 1 and 0.
	 */
	public int countInFlight(SQLiteDatabase database) {
        return countByStatus(database, 1000, 1, 0);
	}

    /**
     * Moves the rows for the given nid from status 0 or 1 to status 1000 and returns how many
     * changed. Rows in any other status keep their status. The nid is bound as an argument, not
     * pasted into the SQL.
     */
    public int markFinishedByNid(SQLiteDatabase database, String nid) {
		ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(1000));
		return database.update(this.tableName, values, "(status=1 or status=0) and nid=?",
				new String[]{nid});
	}

    /**
     * Returns rows with status 1000, 1010 or 1020 to status 0 and returns the number of rows
     * changed.
     */
    public int resetStalled(SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(0));
		return database.update(this.tableName, values,
				"status=1000 or status=1010 or status=1020", null);
	}

    /**
     * Sets status 0 on the rows matching the selection that CommonUtils.buildOrClause builds from
     * the status column and the values 4444 and 1010.
     */
    public int resetOthers(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(0));
		return database.update(this.tableName, values, CommonUtils.buildOrClause("status",
				new int[]{4444, 1010}), null);
	}

    /**
     * Deletes the rows matching that same 4444 and 1010 selection and returns the count.
     */
    public int deleteOthers(SQLiteDatabase database) {
        return database.delete(this.tableName, CommonUtils.buildOrClause("status", new int[]{4444, 1010}), null);
	}

    /**
     * Limits that deletion to rows whose type column equals the given type.
     */
    public int deleteOthersOfType(int type, SQLiteDatabase database) {
        return database.delete(this.tableName, CommonUtils.buildOrClause("status", new int[]{4444, 1010})
                        + " and type=" + String.valueOf(type),
				null);
	}

    /**
     * Returns the first row with this _id as a TransferJob, or null when the cursor is null or
     * empty. The finally closes the cursor on every path, including the return.
     */
    public TransferJob findById(long id, SQLiteDatabase database) {
		Cursor cursor = null;
		try {
            cursor = database.query(this.tableName, DownloadColumns.PROJECTION, "_id=" + id, null, null,
					null, null);
	        return cursor == null ? null : (!cursor.moveToNext() ? null : readTask(cursor));
		} finally {
			CommonUtils.closeCursor(cursor);
		}
	}

    /**
     * Returns the first row for nid, or null when there is none; the cursor is closed in each
     * branch.
     */
    public TransferJob findByNid(String nid, SQLiteDatabase database) {
        Cursor cursor = database.query(this.tableName, DownloadColumns.PROJECTION, "nid=?", new String[]{nid},
                null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					return readTask(cursor);
				}
			} finally {
				CommonUtils.closeCursor(cursor);
			}
			return null;
		}
		CommonUtils.closeCursor(cursor);
		return null;
	}

    /**
     * Returns an open cursor over every row for nid, which the caller must close.
     */
    public Cursor queryByNid(String nid, SQLiteDatabase database) {
        return database.query(this.tableName, DownloadColumns.PROJECTION, "nid=?", new String[]{nid},
				null, null, null);
	}

    /**
     * Builds "select max(column)" from the table and adds a where clause only for a non-empty
     * selection. Column and selection are pasted into the SQL text as they are. When no row
     * matches, max yields NULL, which getInt reads as 0, so the result is 0.
     */
    public int queryMax(String column, String selection, SQLiteDatabase database) {
		int i = 0;
		String sql = "select max(" + column + ")";
		sql = sql + " from " + this.tableName;
		if (!TextUtils.isEmpty(selection)) {
			sql = sql + " where " + selection;
		}
		Cursor cursor = database.rawQuery(sql, null);
		try {
            if (cursor.moveToNext()) {
                i = cursor.getInt(0);
			}
			int maxPri = i;
			return maxPri;
		} finally {
			CommonUtils.closeCursor(cursor);
		}
	}

    /**
     * Gives the row a priority one above the current table maximum. With a maximum of 7 it becomes
     * 8, and an empty table gives 1.
     */
    public final int bumpPriority(long id, SQLiteDatabase database) {
        int max = queryMax("priority", null, database);
		ContentValues values = new ContentValues();
		values.put("priority", Integer.valueOf(max + 1));
		return database.update(this.tableName, values, "_id=" + id, null);
	}

    /**
     * Inserts a new job row in status 0 and stage 0, stamped with the current time. Returns the
     * row id from SQLiteDatabase.insert, which is -1 on failure.
     */
    public final long insertTask(FileNode item, SQLiteDatabase database, boolean flag, String name,
			int type) {
		ContentValues values = new ContentValues();
        Long TIME = System.currentTimeMillis();
        String sType = String.valueOf(type);
        String newId;
		// Type 4 stores the node's xid in the gid column; every other type stores its gid.
		if (type == 4) {
            newId = item.xid;
        } else {
            newId = item.gid;
        }
		CommonUtils.buildContentValues(values,
				new Object[]{"transfer_subtype", Integer.valueOf(1),
                "nid", item.nid,
                "gid", newId,
                "fpath", item.fullServerPath,
                "fsize", Long.valueOf(item.countSize),
                "mtime", Long.valueOf(item.modifyTime),
                "status", Integer.valueOf(0),
                "stage", Integer.valueOf(0),
                "created", TIME,
                "local_file", name,
                "type", sType});
        // A url, built from the node's scid, is stored only when that gid value is non-null.
        if (newId != null) {
			values.put("url", GroupApi.buildHost(item.scid));
		}
		// With flag set, the new row gets priority max+1, placing it above the existing rows;
		// otherwise no priority value is written.
		if (flag) {
            values.put("priority", Integer.valueOf(queryMax("priority", null, database) + 1));
		}
        return database.insert(this.tableName, null, values);
	}

    /**
     * Overwrites all the listed columns of one row in a single update. Returns the number of rows
     * changed, which is 0 when no row has this id.
     */
    public final int updateBlockInfo(long id, String nid, int status, String localFile, int stage, String fpath,
                                     String ver, String ctime, String mtime, String fhash, String dt, String url,
                                     String proxy, int compress, long fsize, int totalBlock, int progress,
                                     int displayProgress, SQLiteDatabase database) {
        ContentValues values = CommonUtils.buildContentValues(null,
                new Object[]{"nid", nid,
                    "fpath", fpath,
                    "status", Integer.valueOf(status),
                    "local_file", localFile,
                    "stage", Integer.valueOf(stage),
                    "ver", ver,
                    "ctime", ctime,
                    "mtime", mtime,
                    "fhash", fhash,
                    "dt", dt,
                    "url", url,
                    "proxy", proxy,
                    "compress", Integer.valueOf(compress),
                    "fsize", Long.valueOf(fsize),
                    "total_block", Integer.valueOf(totalBlock),
                    "progress", Integer.valueOf(progress),
                    "display_progress", Integer.valueOf(displayProgress)});
        return database.update(this.tableName, values, "_id=" + id, null);
	}

    /**
     * Writes only the fields that differ from their skip value, -1 for numbers and null for
     * localFile, so a caller can change one field without knowing the others. At least one field
     * must be given, because SQLiteDatabase.update rejects an empty ContentValues.
     */
    public final int updateProgressFields(long id, int status, int stage, int progress, int totalBlock,
                                          String localFile, long finished, SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		if (status != -1) {
			values.put("status", Integer.valueOf(status));
		}
		if (stage != -1) {
			values.put("stage", Integer.valueOf(stage));
		}
		if (progress != -1) {
			values.put("progress", Integer.valueOf(progress));
		}
		if (localFile != null) {
			values.put("local_file", localFile);
		}
		if (totalBlock != -1) {
			values.put("total_block", Integer.valueOf(totalBlock));
		}
		if (finished != -1) {
			values.put("finished", Long.valueOf(finished));
		}
		return database.update(this.tableName, values, "_id=" + id, null);
	}

    public final int updateLocalFile(long id, String localFile, SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put("local_file", localFile);
		return database.update(this.tableName, values, "_id=" + id, null);
	}

    /**
     * Marks the block done through BlockDao.updateStatus, which also stamps its finished_time, and
     * writes the job's progress column from the status argument. Both run in one transaction.
     */
    public final void updateBlockProgress(TransferBlock block, int status, long id,
                                          SQLiteDatabase database, BlockDao dao) {
        ContentValues values = new ContentValues();
		values.put("progress", Integer.valueOf(status));
		database.beginTransaction();
		try {
            dao.updateStatus(block.id, 2, database);
            database.update(this.tableName, values, "_id=" + Long.toString(id), null);
            // Without this call, the endTransaction in finally rolls both updates back; that is
            // also what happens when either update throws.
            database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

    public final Cursor queryAllDesc(SQLiteDatabase database) {
        return database.query(this.tableName, DownloadColumns.PROJECTION, null, null, null, null,
                "_id desc");
	}

    /**
     * A lastId of 0 returns every row. Any other value returns only rows with a larger _id, newest
     * first, so lastId 120 gives rows 121 and up.
     */
    public final Cursor queryPageAfter(SQLiteDatabase database, int lastId) {
        if (lastId == 0) {
            return queryAllDesc(database);
        }
        return database.query(this.tableName, DownloadColumns.PROJECTION, "_id > " + lastId, null, null, null,
				"_id desc");
	}

    /**
     * Finished rows come sorted by the finished column, latest first; the unfinished rows below
     * come in _id order.
     */
    public final Cursor queryFinishedTasks(SQLiteDatabase database) {
        return database.query(this.tableName, DownloadColumns.PROJECTION, this.finishedSelection,
				null, null, null, "finished desc");
	}

    public final Cursor queryUnfinishedTasks(SQLiteDatabase database) {
        return database.query(this.tableName, DownloadColumns.PROJECTION,
				this.unfinishedSelection, null, null, null, "_id asc");
	}

    /**
     * Counts rows whose stage is not 1020 and whose status is 0 or 1 into pendingCount. The count
     * query yields one row, so the loop runs once.
     */
    public TransferStats loadCount(SQLiteDatabase database, boolean flag) {
        Cursor cursor = null;
        TransferStats stats = new TransferStats();
		try {
            StringBuffer sql = new StringBuffer("");
			sql.append("select count(_id)");
			sql.append(" from ");
			sql.append(this.tableName);
			// Stage 1020 rows are left out even when their status is 0 or 1.
			sql.append(" where stage!=1020 and (status=0 or status=1)");
			cursor = database.rawQuery(sql.toString(), null);
            while (cursor.moveToNext()) {
				stats.pendingCount = cursor.getInt(0);
			}
			return stats;
		} finally {
			CommonUtils.closeCursor(cursor);
		}
	}

    /**
     * Counts the same pending rows as loadCount. When flag is true it also sums their remaining
     * bytes into totalBytes; with flag false totalBytes stays 0. A null projection fetches every
     * column, so each value is looked up by name.
     */
    public TransferStats loadRemainingSize(SQLiteDatabase database, boolean flag) {
        TransferStats stats = new TransferStats();
		long transferSize = 0;
		Cursor cursor = null;
		try {
			cursor = database.query(this.tableName, null,
					"stage!=1020 and (status=0 or status=1)",
					null, null, null, null);
			if (cursor != null) {
				stats.pendingCount = cursor.getCount();
				if (flag) {
					while (cursor.moveToNext()) {
						long progress = cursor
                                .getLong(cursor.getColumnIndex("progress"));
						int status = cursor.getInt(cursor.getColumnIndex("status"));
						long fileSize = cursor.getLong(cursor.getColumnIndex("fsize"));
						// Status 1 subtracts the finished blocks: fsize 3,000,000 with progress 4
						// leaves 3,000,000 - 4 * 524,288 = 902,848 bytes. Status 0 counts the
						// whole file, and any other status counts nothing.
						if (status == 1) {
                            // each progress unit is one finished 512 KB block
                            fileSize -= 512L * progress * 1024L;
                        } else if (status != 0) {
                            fileSize = 0;
						}
						transferSize += fileSize;
					}
				}
			}
		} finally {
			CommonUtils.closeCursor(cursor);
		}
		stats.totalBytes = transferSize;
		return stats;
	}

    /**
     * Returns null when no row for the node's nid points to an existing file of exactly countSize
     * bytes.
     */
    public File findLocalFile(FileNode fileNode, SQLiteDatabase database) {
		Cursor cursor = null;
		try {
			cursor = database.query(this.tableName, new String[]{"_id", "local_file"},
                    "nid=?", new String[]{String.valueOf(fileNode.nid)}, null, null, "_id desc");
            // newest entry whose file still exists with the expected size
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(cursor.getColumnIndex("local_file")));
                if (file.exists()) {
                    if (fileNode.countSize == file.length()) {
                        return file;
                    }
                }
            }
		} finally {
			CommonUtils.closeCursor(cursor);
		}
        return null;
	}
}
