/*
 * Runs SQL against one transfer-task table, named by the constructor, for code in this package.
 * Rows are chosen mainly by their status code, with _id, nid, type, auto and transfer_subtype as
 * other keys; write helpers return SQLiteDatabase's affected-row counts, and query helpers return
 * open cursors the caller must close. readTask turns a row into a TransferJob, UploadJob or
 * CompactTaskBean by fixed column positions, so cursors passed to it need the full table column
 * order. Several writes stamp finished with the current time.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.transfer.CompactTaskBean;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.io.File;

class TaskDao {
	/**
	 * Modes for readTask, choosing the bean class and whether the extended columns are read.
	 */
	public static final int TYPE_BASIC = 0;
	public static final int TYPE_EXTENDED = 1;
    public static final int TYPE_COMPACT = 2;
    
    /**
     * Rows with status 0 or 1; markAborted and sumActiveSizes write the same pair inline.
     */
    protected final String activeSelection = "status=0 or status=1";
    
    /**
     * Every status except 4444 and 10000; shared by deletePending and queryPending.
     */
    protected final String pendingSelection = "status!=4444 and status!=10000";
    
    /**
     * Projection for querySummary: position 0 is nid, position 1 is status.
     */
    private final String[] summaryColumns = new String[]{
		"nid",
		"status"
    };
	
	private final String tableName;
	
	TaskDao(final String tableName) {
		this.tableName = tableName;
	}
    
    /**
     * Moves every row with status 0 or 1 to 1010 and stamps finished with now, across the whole
     * table, returning the count changed.
     */
    protected int markAborted(final SQLiteDatabase db) {
    	ContentValues cv = new ContentValues();
    	cv.put("status", 1010);
    	cv.put("finished",
				System.currentTimeMillis());
    	return db.update(
    			tableName, 
    			cv,
    			"(status=1 or status=0)", 
    			null);
    }
    
    /**
     * Sets status on rows whose status is any of statuses and whose type equals type; only type is
     * a bound argument, the status test comes from buildOrClause.
     */
    protected int updateStatusByTypes(SQLiteDatabase db, int status, int type, int... statuses) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		String where = CommonUtils.buildOrClause("status", statuses) + " and type=?";
		return db.update(tableName, values, where, new String[]{String.valueOf(type)});
	}
    
    /**
     * No other filter applies, so every row holding one of the listed statuses gets the new one.
     */
    protected int updateStatusWhere(SQLiteDatabase db, int status, int... statuses) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		String where = CommonUtils.buildOrClause("status", statuses);
		return db.update(tableName, values, where, null);
	}
    
    /**
     * where holds status values, not a SQL clause; each matching row gets the new status, both
     * error fields and a finished time of now.
     */
    protected int updateErrorStatus(final SQLiteDatabase db, int status, int errorCode, String errorMessage, int... where) {
    	ContentValues values = new ContentValues();
		values.put("status", status);
		values.put("error_num", errorCode);
		values.put("error_desc", errorMessage);
		values.put("finished",
				System.currentTimeMillis());
		return db.update(tableName, values, CommonUtils.buildOrClause("status", where), null);
    }
    
    /**
     * -1 for status, stage or errorCode and null for errorDesc mean leave that column alone;
     * finished is always stamped, so a call with all four unset still updates that one column on
     * row _id = taskId.
     */
    protected int updateTaskState(long taskId, int status, int stage, int errorCode,
			String errorDesc, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		if (status != -1)
			values.put("status", status);
		if (stage != -1) {
			values.put("stage", Integer.valueOf(stage));
		}
		if (errorCode != -1) {
			values.put("error_num", errorCode);
		}
		if (errorDesc != null) {
			values.put("error_desc", errorDesc);
		}
		values.put("finished", System.currentTimeMillis());
		return db.update(tableName, values, "_id=" + taskId, null);
	}
    
    /**
     * Returns null for an unknown mode. Positions are fixed, e.g. 11 is status, 16 stage and 26
     * gid; TYPE_COMPACT fills the same common fields as TYPE_BASIC, and only TYPE_EXTENDED also
     * reads positions 20 to 22 and 27 to 33 into UploadJob.
     */
    protected TransferJob readTask(final Cursor cursor, int mode) {
    	TransferJob task = null;
    	if (mode == TYPE_BASIC)
			task = new TransferJob();
		else if (mode == TYPE_EXTENDED) {
			task = new UploadJob();
		}else if(mode == TYPE_COMPACT){
			task = new CompactTaskBean();
		}else {
			return null;
		}
        task.id = cursor.getLong(0);
        task.fpath = cursor.getString(1);

        task.fileName = cursor.getString(2);

        task.md5 = cursor.getString(3);

        task.nid = cursor.getString(4);
        task.gid = cursor.getString(26);

        task.parentId = cursor.getString(5);

        // cloudInfo must already be non-null on a new bean, since its fields are set directly.
        task.cloudInfo.host = cursor.getString(6);
        task.cloudInfo.ipList = cursor.getString(7);

        task.fsize = cursor.getLong(8);
        task.doneBytes = cursor.getLong(9);


        task.retryCount = cursor.getInt(10);
        task.status = cursor.getInt(11);
        task.stage = cursor.getInt(16);
        task.progress = cursor.getInt(12);
        task.doneBlocks = cursor.getInt(13);
        task.localFile = cursor.getString(14);
		task.totalBlock = cursor.getInt(15);
        task.createTime = cursor.getString(17);
        task.name = cursor.getString(18);
        task.path = cursor.getString(19);
        task.title = cursor.getString(23);
        task.errorCode = cursor.getInt(24);
        task.remark = cursor.getString(25);
        if (mode == TYPE_EXTENDED) {
			((UploadJob) task).priority = cursor.getInt(22);
			((UploadJob) task).type = cursor.getInt(21);
			((UploadJob) task).fileHash = cursor.getString(27);
			((UploadJob) task).remoteName = cursor.getString(28);
			((UploadJob) task).found = cursor.getInt(29);
			((UploadJob) task).extraInfo = cursor.getString(30);
			((UploadJob) task).flags2 = cursor.getInt(31);
			((UploadJob) task).displayProgress = cursor.getInt(20);
			((UploadJob) task).extra = cursor.getString(32);
			((UploadJob) task).createTime2 = cursor.getLong(33);
		}
        return task;
	}
    
    /**
     * Writes the passed value into finished instead of the current time, for row _id = taskId.
     */
    protected final int updateFinishedTime(long taskId, long except, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("finished", Long.valueOf(except));
		return db.update(tableName, values, "_id=" + taskId, null);
	}
    
    /**
     * -1 for either progress value leaves that column alone; finished is stamped with now in every
     * case.
     */
    protected final int updateProgress(long taskId, int progress, int displayProgress, SQLiteDatabase db) {
    	ContentValues values = new ContentValues();
		if (progress != -1) {
			values.put("progress", Integer.valueOf(progress));
		}
		if (displayProgress != -1) {
			values.put("display_progress", Integer.valueOf(displayProgress));
		}
		values.put("finished", Long.valueOf(System.currentTimeMillis()));
		return db.update(tableName, values, "_id=" + taskId, null);
    }
    
    /**
     * The int or long key is appended to the clause text; this and the three deletes below return
     * the number of rows removed.
     */
    protected int deleteByAuto(int auto, SQLiteDatabase db) {
		return db.delete(tableName, "auto=" + auto, null);
	}
    
    protected int deleteBySubtype(int subType, SQLiteDatabase db) {
		return db.delete(tableName, "transfer_subtype=" + subType, null);
	}
    
    protected int deleteById(long taskId, SQLiteDatabase db) {
		return db.delete(tableName, "_id=" + taskId, null);
	}
    
    protected int deleteByStatus(int status, SQLiteDatabase db) {
		return db.delete(tableName, "status=" + status, null);
	}
    
    //删除文件及任务
    protected void deleteFilesByStatus(String status, SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			// local_file and _id are looked up by name, so DownloadColumns.PROJECTION must include
			// both.
			cursor = db.query(tableName, DownloadColumns.PROJECTION,
					"status=" + status, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String filePath = cursor.getString(cursor
							.getColumnIndex("local_file"));
					long recordId = cursor.getLong(cursor
							.getColumnIndex("_id"));
					// The row is removed before its file; the File.delete result is ignored, so a
					// missing file does not stop the loop.
					deleteById(recordId, db);
					new File(filePath).delete();
				}
			}
		} finally {
			// Runs even if a delete throws, so the cursor is always closed.
			CommonUtils.closeCursor(cursor);
		}

	}
    
    /**
     * Removes rows with status 10000 for one nid; in SQLite == means the same as =, and ownerNid
     * is a bound argument.
     */
    protected int deleteDoneByNid(final SQLiteDatabase db, String ownerNid) {
    	String where = "status==10000";
		String nidClause = "nid =?";
		return db.delete(tableName, where+" and "+nidClause, new String[]{String.valueOf(ownerNid)});
    }
    
    /**
     * Removes every row whose status is not 10000.
     */
    protected int deleteUnfinished(final SQLiteDatabase db) {
		return db.delete(tableName, "status!=10000", null);
	}
    
    protected int deletePending(final SQLiteDatabase db) {
    	return db.delete(tableName, pendingSelection, null);
    }
    
    protected int deleteAll(final SQLiteDatabase db) {
		return db.delete(tableName, null, null) + db.delete(tableName, null, null);
	}

    /**
     * Orders by priority high to low, then auto ascending, then lowest _id first.
     */
    protected Cursor queryActive(String[] columns, SQLiteDatabase db) {
		return db.query(tableName, columns, activeSelection,
				null, null, null, "priority DESC, auto ASC, _id ASC");
	}
    
    protected Cursor queryPending(String[] columns, SQLiteDatabase db) {
		return db.query(tableName, columns, pendingSelection, 
				null, null, null, "priority DESC, auto ASC, _id ASC");
	}
    
    /**
     * One-row cursor with total_size and total_progress over status 0 or 1 rows; SQL sum gives
     * null, not 0, when no row matches.
     */
    protected Cursor sumActiveSizes(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("select sum(fsize) as total_size,");
		sql.append(" sum(progress) as total_progress from ")
				.append(tableName).append(" where status=0 or status=1");
		return db.rawQuery(sql.toString(), null);
	}
    
    /**
     * Same sums for a single status written into the clause, e.g. status 3 adds "where status=3".
     */
    protected Cursor sumSizesByStatus(int status, SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("select sum(fsize) as total_size,");
		sql.append(" sum(progress) as total_progress from ")
				.append(tableName).append(" where status=")
				.append(status);
		return db.rawQuery(sql.toString(), null);
	}
    
    /**
     * nid and status of every row whose status is not 10000.
     */
    protected Cursor querySummary(SQLiteDatabase db) {
		return db.query(tableName, summaryColumns,
							"status!=10000", 
							null, null, null, null);
	}
    
    /**
     * All columns of rows with status 4444, built by buildOrClause from a single value.
     */
    protected final Cursor queryCancelled(SQLiteDatabase db) {
    	return db.query(tableName, null, 
    			CommonUtils.buildOrClause("status", 4444), 
    			null, null, null, null);
    }
    
    /**
     * Narrows that status test to one type, appended as text.
     */
    protected final Cursor queryCancelledByType(int type, SQLiteDatabase db) {
    	return db.query(tableName, null, 
        		CommonUtils.buildOrClause("status", 4444) 
        			+ " and type="+String.valueOf(type), 
        		null, null, null, null);
    }
}
