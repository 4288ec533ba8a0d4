/*
 * Reads and writes rows of one transfer table named at construction, partly through direct SQLite
 * queries and updates and partly by handing the same SQLiteDatabase to a TaskDao built for that
 * table. Rows move between statuses through bulk updates filtered by status and transfer_subtype.
 * Per-job writes target a single row through its _id, which insertAll stores on each UploadJob.
 * Every query that builds UploadJob objects selects UploadColumns.UPLOAD_COLUMNS and reads through
 * readTask. The caller owns the database handle and every Cursor returned to it, while methods
 * that open their own cursors close them before returning.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.TransferStats;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Condition;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row access for one transfer table; most writes match rows by the numeric "_id" column built into
 * the where clause as text.
 */
public class UploadJobDao {
	
	/**
	 * Table that every direct query, update and delete here targets; the TaskDao gets the same
	 * name, so both work on one table.
	 */
	private final String tableName;
	/**
	 * Built from the same table name in the constructor; methods that only forward to it return
	 * its result unchanged.
	 */
	private final TaskDao queries;
	/**
	 * Rows with status 10000 count as finished; this filter keeps every other row, including
	 * paused or failed ones.
	 */
	private final String activeFilter = "status!=10000";
	/**
	 * Short projection used only by queryActiveByTypes and queryCompletedByTypes, whose cursors
	 * therefore carry just these four columns.
	 */
	public final String columns[] = {"_id","local_file","fpath","fsize"};

	public UploadJobDao(String table) {
		tableName = table;
		queries = new TaskDao(table);
	}

	public Cursor queryAll(SQLiteDatabase db) {
		return queries.queryCancelled(db);
	}

	public int updateByTypes(SQLiteDatabase db, int status, int... types) {
		return queries.updateStatusWhere(db, status, types);
	}

	public int updateByTypesWhere(SQLiteDatabase db, int status, int newStage, String newError, int... types) {
		return queries.updateErrorStatus(db, status, newStage, newError, types);
	}

	public Cursor queryFull(SQLiteDatabase db) {
		return queries.queryActive(UploadColumns.UPLOAD_COLUMNS, db);
	}

	public Cursor queryAllTasks(SQLiteDatabase db) {
		return queries.sumActiveSizes(db);
	}

	public Cursor queryBySubtype(int type, SQLiteDatabase db) {
		return queries.sumSizesByStatus(type, db);
	}

	public UploadJob readTask(Cursor c) {
		// The cast holds only if the row reader returns an UploadJob for this table's rows; any
		// other type throws ClassCastException.
		return (UploadJob) queries.readTask(c, 1);
	}

	public void notifyProgress(long fileId, int status, int stage, int retryCount, int retryTotal, SQLiteDatabase db) {
	}
	
	public final int deleteById(long jobId, SQLiteDatabase db) {
		return queries.deleteById(jobId, db);
	}
	
	public final int updateStatusById(long jobId,int status,int stage,SQLiteDatabase db) {
		// Same TaskDao call as updateStatusFields, with -1 as the block count and null as the tid.
		return queries.updateTaskState(jobId, status, stage, -1, null, db);
	}

	public final int updateStatusFields(long jobId, int status, int stage, int doneBlocks, String tid, SQLiteDatabase db) {
		return queries.updateTaskState(jobId, status, stage, doneBlocks, tid, db);
	}

	public int countAll(SQLiteDatabase db) {
		return queries.deleteUnfinished(db);
	}

	public int countRows(SQLiteDatabase db) {
		return queries.deleteAll(db);
	}

	public int countLive(SQLiteDatabase db) {
		return queries.deletePending(db);
	}

	public int countByStatus(SQLiteDatabase db) {
		return queries.markAborted(db);
	}

	public int deleteBySubtype(int subtype, SQLiteDatabase db) {
		return queries.deleteBySubtype(subtype, db);
	}

	public int clearSubtype(int subtype, SQLiteDatabase db) {
		return queries.deleteByAuto(subtype, db);
	}
	
	public int deleteFinished(SQLiteDatabase db) {
		// 10000 is the same status that activeFilter leaves out, so this removes exactly the rows
		// that filter hides.
		return queries.deleteByStatus(10000, db);
	}

	public int deleteSpecialStatuses(SQLiteDatabase db) {
		// buildOrClause joins status equalities with OR; resetErrorStates matches the same two
		// statuses but only for subtype 1, while this delete covers every subtype.
		return db.delete(this.tableName, CommonUtils.buildOrClause("status", new int[]{4444, 1010}), null);
	}

	/**
	 * Inserts every job in one transaction and writes each new row id back into job.id, with -1
	 * for a failed insert; all rows start with status 0 and stage 0 and share one creation time.
	 */
	public final int insertAll(ArrayList<UploadJob> jobs, SQLiteDatabase db, Condition insPro) {
		// One ContentValues is reused for every job and cleared at the top of each pass, so no
		// column carries over from the previous job.
		ContentValues cv = new ContentValues();
		Long createTime = System.currentTimeMillis();
		Integer status = 0;
		Integer stage = 0;
		int insCount=0;
		try{
			// The inserts commit together: if any step throws, the finally ends the transaction
			// without the success mark and the batch is rolled back, even though job.id already
			// holds the ids that were written.
			db.beginTransaction();
			for (UploadJob job : jobs) {
				cv.clear();
				// Alternating column names and values, read in pairs by buildContentValues; the
				// pairing is not by field name (job.type fills auto, job.priority fills
				// transfer_subtype, job.doneBlocks fills type), so edit each name and value
				// together.
				Object[] values = new Object[]{
						"local_file"
						, job.localFile
						, "fpath"
						, job.fpath
						, "nid"
						, job.nid
						, "gid"
						, job.gid
						, "auto"
						, job.type
						, "transfer_subtype"
						, job.priority
						, "fsize"
						, job.fsize
						, "photo_compress"
						, job.flags2
						, "status"
						, status
						, "stage"
						, stage
						, "created"
						, createTime
						, "job_uri"
						, job.extra
						, "priority"
						, job.remark2
						, "type"
						, job.doneBlocks
						, "i1"
						, job.createTime2 
						};
				CommonUtils.buildContentValues(cv, values);
				// db.insert reports a failed row by returning -1 instead of throwing, which is why
				// the count below checks the id.
				job.id = db.insert(tableName, null, cv);
				// Only inserts that return a row id add to the count, so the condition sees rows
				// actually written.
				insCount+=((job.id == -1)?0:1);
				// The condition gets the running count after every job, including jobs whose
				// insert failed, and returning false ends the batch.
				if(insPro!=null && !insPro.check(insCount)){
					// stopping early leaves the transaction unmarked, so it is rolled back
					return insCount;
				}
			}
			// Marked only once every job has been tried, so endTransaction commits the whole
			// batch, including any rows whose insert returned -1.
			db.setTransactionSuccessful();
		}finally{
			// The loop never assigns db, so a null db has already failed on beginTransaction, and
			// that failure propagates out of the method.
			if(db!=null){
				db.endTransaction();
			}
		}
		return insCount;
	}

	public UploadJob findByPath(String path,SQLiteDatabase db) {
		// Exact match on the remote path through a bound argument; if several rows share the path,
		// only the first row returned is read.
		Cursor cur = db.query(tableName,UploadColumns.UPLOAD_COLUMNS, "fpath=?", CommonUtils.asArray(path), null, null, null);
		try {
			return cur.moveToNext()?readTask(cur):null;
		} finally {
			// The job is built by readTask before the cursor is closed, so the returned object
			// does not depend on the cursor.
			CommonUtils.closeCursor(cur);
		}
	}
	
	/**
	 * 检索未完成的传输任务
	 */
	public int countUnfinishedSubtypes(SQLiteDatabase db){
		Cursor c = null;
		try{
			StringBuilder sb = new StringBuilder();
			// Unlike the pause and reset methods, this counts subtypes 2 to 5, not subtype 1.
			String backup = "transfer_subtype in (2,3,4,5)";
			String status = "status=0 or status=1";
			// The parentheses make the status OR bind as one test, giving subtype in (2..5) and
			// (status 0 or 1).
			sb.append(backup).append(" and (").append(status).append(")");
			// Any query failure is logged and read as zero unfinished tasks.
			c = db.query(this.tableName, new String[]{"_id"}, sb.toString(), null, null, null, null);
			// Counts the rows of an id-only result rather than running count(*).
			return c.getCount();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			CommonUtils.closeCursor(c);
		}
		return 0;
	}

	// a value of -1 (or null for the hash) leaves that column unchanged
	public final int updateTransferInfo(long jobId, int status, int stage, int progress, int totalBlocks, long finished, long totalSize, String md5, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		if(status!=-1){
			cv.put("status", status);
		}
		if(stage!=-1){
			cv.put("stage", stage);
		}
		if(progress!=-1){
			cv.put("progress", progress);
		}
		if(md5!=null){
			cv.put("fhash", md5);
		}
		if(totalBlocks!=-1){
			cv.put("total_block", totalBlocks);
		}
		if(finished!=-1L){
			cv.put("finished", finished);
		}
		if(totalSize!=-1L){
			cv.put("fsize", totalSize);
		}
		// With every argument at -1 or null the values are empty, and SQLite's update rejects an
		// empty set of values.
		return db.update(tableName, cv, "_id=" + jobId, null);
	}

	/**
	 * Unlike updateTransferInfo, every column is written, so null strings set the column to NULL.
	 */
	public final int updateFinishInfo(long jobId, int stage, int doneBlocks, int totalBlocks, long totalSize, String md5, String mtime, String ctime, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		// Status is not part of this update, so the row keeps whatever status it already has.
		cv.put("stage", stage);
		// The done block count goes into progress, the same column updateTid fills with xferid and
		// loadStatsDetail reads as blocks sent.
		cv.put("progress", doneBlocks);
		cv.put("total_block", totalBlocks);
		cv.put("fsize", totalSize);
		cv.put("fhash", md5);
		cv.put("mtime", mtime);
		cv.put("ctime", ctime);
		return db.update(tableName, cv, "_id=" + jobId, null);
	}
	
	/**
	 * done is written to stage here, just as in updateTid, updateCommitToken and updateStage.
	 */
	public final int updateJobFields(UploadJob job, int done, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("stage", done);
		cv.put("auto_commit", job.autoCommit);
		cv.put("addr_tk", job.fileHash);
		// Needs job.cloudInfo to be non-null, or this throws before the update runs.
		cv.put("url", job.cloudInfo.host);
		cv.put("proxy", job.cloudInfo.ipList);
		cv.put("ver", job.version);
		cv.put("gid", job.gid);
		// The row is matched by job.id, so the job must come from insertAll or a read of this
		// table; an id of -1 from a failed insert matches no row.
		return db.update(tableName, cv, "_id=" + job.id, null);
	}
	
	public final int updateProgress(long id, int done, int progress, SQLiteDatabase db) {
		return queries.updateProgress(id, done, progress, db);
	}

	public final int updateTid(long id, int done, int xferid, String tid, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("stage", done);
		// The xferid argument is stored in the progress column.
		cv.put("progress", xferid);
		cv.put("tid", tid);
		return db.update(tableName, cv, "_id=" + id, null);
	}
	
	public final int updateCommitToken(long id, int done, String commitToken, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("stage", done);
		cv.put("commit_tk", commitToken);
		return db.update(tableName, cv, "_id=" + id, null);
	}

	public final int updateStage(long id, int done, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("stage", done);
		return db.update(tableName, cv, "_id=" + id, null);
	}

	public final int bumpPriority(long id, SQLiteDatabase db) {
		// Read then write with no transaction, so two concurrent bumps can get the same priority.
		int priority = maxPriority(db) + 1;
		ContentValues cv = new ContentValues();
		cv.put("priority", priority);
		return db.update(tableName, cv, "_id=" + id, null);
	}

	public int maxPriority(SQLiteDatabase db) {
		// The projection comes from DownloadColumns and the column is found by name, so that
		// projection must contain priority; only the first row of the descending sort is read.
		Cursor cur = db.query(tableName, DownloadColumns.PROJECTION, null, null, null, null, "priority DESC");
		try {
			// An empty table gives priority 0, so the first bump sets 1.
			return cur.moveToNext()?cur.getInt(cur.getColumnIndex("priority")):0;
		} finally {
			CommonUtils.closeCursor(cur);
		}
	}

	/**
	 * Only status 0 or 1 rows of subtype 1 move to 1000; resetFailedAll later returns 1000, 1010
	 * and 1020 to 0.
	 */
	public int pauseAll(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("status", 1000);
		return db.update(tableName, cv, "(status=1 or status=0) and transfer_subtype=1", null);
	}

	/**
	 * Same rows as pauseAll, but they get status 1020; resetFailedAll also returns these to 0.
	 */
	public int suspendAll(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("status", 1020);
		return db.update(tableName, cv, "(status=1 or status=0) and transfer_subtype=1", null);
	}
	
	public int resetPending(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		// Sets status 0 on rows already at 0, so no status changes, but the count of matching rows
		// is still returned.
		return db.update(tableName, cv, "status=0 and transfer_subtype=1", null);
	}

	public int resetErrorStates(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		// The OR clause is wrapped in parentheses so the subtype test applies to both statuses;
		// without them, and would bind only to the last equality.
		return db.update(tableName, cv, "("+CommonUtils.buildOrClause("status", new int[]{4444, 1010})+") and transfer_subtype=1", null);
	}

	public int resetFailedAll(SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		return db.update(tableName, cv, "(status=1000 or status=1010 or status=1020) and transfer_subtype=1", null);
	}
	
	/**
	 * The subtype is appended as a bare number; resetHeldBySubtype and resetWaitingBySubtype undo
	 * this by moving 1100 back to 0.
	 */
	public int markHeldBySubtype(SQLiteDatabase db, int subType) {
		ContentValues cv = new ContentValues();
		cv.put("status", 1100);
		String where = "(status=1 or status=0)";
		return db.update(tableName, cv, where + " and transfer_subtype=" + subType, null);
	}
	
	public int resetHeldBySubtype(SQLiteDatabase db,int subType) {
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		return db.update(tableName, cv, "status=1100 and transfer_subtype=" + subType, null);
	}
	
	/**
	 * Returns null for no types. Example: types (2,4) give "transfer_subtype in (2,4)".
	 */
	private String buildSubtypeClause(int... types){
		String where = null;
		if(types.length>0){
			StringBuffer sb = new StringBuffer();
			sb.append("transfer_subtype");
			sb.append(" in (");
			for(int i:types){
				sb.append(i);
				// Every type is followed by a comma, e.g. 2 and 4 give "transfer_subtype in (2,4,"
				// before the trim below.
				sb.append(",");
			}
			// Drops the trailing comma left after the last type.
			sb.delete(sb.length()-1, sb.length());
			sb.append(")");
			where = sb.toString();
		}
		return where;
	}
	
	public int resetByTypes(SQLiteDatabase db, int... types) {
		ContentValues cv = new ContentValues();
		String where = buildSubtypeClause(types);
		cv.put("status", 0);
		// With no types the clause ends in the text "null", which SQLite reads as false, so no
		// rows change.
		return db.update(tableName, cv, "status!=10000 and " + where, null);
	}
	
	public int holdByTypes(SQLiteDatabase db, int... types) {
		ContentValues cv = new ContentValues();
		cv.put("status", 1100);
		String where = buildSubtypeClause(types);
		// With no types, the clause ends the same way as in resetByTypes.
		return db.update(tableName, cv, "(status=0 or status=1) and " + where, null);
	}
	
	public int resetWaitingBySubtype(SQLiteDatabase db,int subType) {
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		return db.update(tableName, cv, "status=1100 and transfer_subtype=" + subType, null);
	}
	
	/**
	 * Works like markHeldBySubtype but takes the target status as an argument; only rows at 0 or 1
	 * change.
	 */
	public int setStatusBySubtype(SQLiteDatabase db,int subType,int status) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		String where = "(status=1 or status=0)";
		return db.update(tableName, cv, where + " and transfer_subtype=" + subType, null);
	}
	
	public int countSubtype(SQLiteDatabase db,int subType){
		StringBuilder sb = new StringBuilder();
		sb.append("select count(*)");
		sb.append(" from ").append(this.tableName);
		// Counts the subtype's rows at every status, finished ones included.
		sb.append(" where ").append("transfer_subtype").append("=").append(subType);
		Cursor c = db.rawQuery(sb.toString(), null);
		try {
			// count(*) always returns one row, so skipping the moveToNext check is harmless here.
			c.moveToNext();
			return c.getInt(0);
		} finally {
			CommonUtils.closeCursor(c);
		}
	}
	
	public int countCompletedSubtype(SQLiteDatabase db,int subType){
		StringBuilder sb = new StringBuilder();
		sb.append("select _id");
		sb.append(" from ").append(this.tableName);
		sb.append(" where ").append("transfer_subtype").append("=").append(subType);
		// Same result as countSubtypeStatus with status 10000.
		sb.append(" and ").append("status").append("=").append(10000);
		Cursor c = db.rawQuery(sb.toString(), null);
		try {
			return c.getCount();
		} finally {
			CommonUtils.closeCursor(c);
		}
	}
	
	public UploadJob findLatestFinished(SQLiteDatabase db,int subType){
		// Newest by the finished column, limited to one row; returns null when the subtype has no
		// row at 10000.
		Cursor cursor = db.query(this.tableName, UploadColumns.UPLOAD_COLUMNS, "transfer_subtype="+subType+" and status=10000", null, null, null, "finished desc", "1");
		try{
			return cursor.moveToNext()?readTask(cursor):null;
		}finally{
			CommonUtils.closeCursor(cursor);
		}
	}
	
	public int countSubtypeStatus(SQLiteDatabase db,int subType,int status){
		StringBuilder sb = new StringBuilder();
		sb.append("select _id");
		sb.append(" from ").append(this.tableName);
		sb.append(" where ").append("transfer_subtype").append("=").append(subType);
		sb.append(" and ").append("status").append("=").append(status);
		Cursor c = db.rawQuery(sb.toString(), null);
		try{
			return c.getCount();
		}finally{
			CommonUtils.closeCursor(c);
		}
	}
	
	public Cursor queryPendingOrdered(SQLiteDatabase db){
		// All rows except finished ones, oldest id first; the caller closes the cursor.
		return db.query(this.tableName, UploadColumns.UPLOAD_COLUMNS, activeFilter, null, null, null, "_id asc");
	}
	
	public ArrayList<UploadJob> listBySubtypes(SQLiteDatabase db,int limit,int... subType) {
		// Limit is written as "0,limit", so rows are taken from the start, highest status first.
		Cursor c = db.query(this.tableName, UploadColumns.UPLOAD_COLUMNS, "transfer_subtype in "+CommonUtils.formatIntList(subType)+" and "+activeFilter, null, null, null, "status desc ", " 0,"+limit);
		ArrayList<UploadJob> jobs = new ArrayList<UploadJob>(c.getCount());
		try {
			while (c.moveToNext()) {
				jobs.add(readTask(c));
			}
		} finally {
			CommonUtils.closeCursor(c);
		}
		return jobs;
	}
	
	public boolean hasPathPrefix(SQLiteDatabase db,String fullPrefix) {
		// The prefix is not escaped, so '%' or '_' in it act as LIKE wildcards.
		Cursor c = db.query(this.tableName,UploadColumns.UPLOAD_COLUMNS, "fpath like ? and (" + activeFilter + ")", new String[]{fullPrefix + "%"},null, null, "status desc limit 1", null);
		try {
			 // Any matching row that is not finished gives true; the limit placed inside the order
			 // text keeps the result to one row.
			 return c.moveToNext()?true:false;
		} finally {
			CommonUtils.closeCursor(c);
		}
	}

	public HashMap<String, UploadJob> mapByPathPrefix(SQLiteDatabase db,String fullPrefix) {
		Cursor c = db.query(this.tableName,UploadColumns.UPLOAD_COLUMNS, "fpath like ? and (" + activeFilter + ")", new String[]{fullPrefix + "%"},null, null, "status desc ", null);
		HashMap<String, UploadJob> jobs = new HashMap<>();
		try {
			while (c.moveToNext()) {
				UploadJob item = readTask(c);
				// Jobs with the same path overwrite each other; because rows come in descending
				// status, the lowest status is kept.
				jobs.put(item.fpath, item);
			}
		} finally {
			CommonUtils.closeCursor(c);
		}
		return jobs;
	}
	
	public UploadJob findById(long jobId,SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			// The id is appended as a number; when no row matches, null comes from the fallback
			// after the finally.
			cursor = db.query(this.tableName,UploadColumns.UPLOAD_COLUMNS, "_id=" + jobId, null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				return readTask(cursor);
			}
		} finally {
			CommonUtils.closeCursor(cursor);
		}
		return null;
	}
	
	public long sumRemainingSize(SQLiteDatabase db,String filter){
		long size = 0;
		Cursor cursor = null;
		try {
			// The filter is raw where text from the caller with no bound arguments; a null filter
			// selects every row.
			cursor = db.query(this.tableName,UploadColumns.UPLOAD_COLUMNS, filter, null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				do{
					UploadJob item = readTask(cursor);
					// Example: fsize 3,000,000 with 2 done blocks leaves 3,000,000 - 1,048,576 =
					// 1,951,424. The product is long arithmetic, so large block counts stay exact.
					size += (item.fsize-item.doneBlocks*512L*1024L);
				}while(cursor.moveToNext());
				// An empty result returns 0 through the fallback below.
				return size;
			}
		} finally {
			CommonUtils.closeCursor(cursor);
		}
		return 0;
	}
	
	/**
	 * 找到一个最新完成的任务
	 */
	public UploadJob findLatestCompleted(SQLiteDatabase db) {
		// Same as findLatestFinished, but it takes the newest finished row across subtypes 2 and 4
		// together.
		Cursor cursor = db.query(this.tableName, UploadColumns.UPLOAD_COLUMNS, 
				"status=10000"+
				" and transfer_subtype in "
				+CommonUtils.formatIntList(new int[]{2, 4}),
				 null, null, null, "finished desc", "1");
		try{
			return cursor.moveToNext()?readTask(cursor):null;
		}finally{
			CommonUtils.closeCursor(cursor);
		}
	}
	

	public void deleteSubtypeRows(int subType,SQLiteDatabase db) {
		try{
			StringBuffer sb = new StringBuffer("");
			// The varargs call passes one type, so the clause is never null here.
			String where = this.buildSubtypeClause(subType);
			sb.append(where);
			sb.append(" and status!=10000");
			
			// Delete errors are swallowed, so a caller cannot tell whether any rows went.
			db.delete(this.tableName, sb.toString(), null);
		}catch(Exception e){
			
		}
	}
	
	public void deleteNetworkTasks(SQLiteDatabase db) {
		try{
			StringBuffer sb = new StringBuffer("");
			// Two types give "transfer_subtype in (2,4)"; rows at 10000 are kept.
			String where = this.buildSubtypeClause(2, 4);
			sb.append(where);
			sb.append(" and status!=10000");
			
			db.delete(this.tableName, sb.toString(), null);
		}catch(Exception e){
			
		}
	}
	
	public int countActiveByTypes(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("select _id");
		sb.append(" from ").append(this.tableName);
		// Same subtypes and statuses as queryActiveByTypes, but the rows are counted instead of
		// returned.
		String where = "transfer_subtype in "+CommonUtils.formatIntList(new int[]{2, 4})+" and status in "
				+CommonUtils.formatIntList(new int[]{1, 0});
		sb.append(" where ").append(where);
		
		Cursor c = db.rawQuery(sb.toString(), null);
		try {
			return c.getCount();
		} finally {
			CommonUtils.closeCursor(c);
		}
	}
	
	public int countCompletedByTypes(SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("select _id");
		sb.append(" from ").append(this.tableName);
		// Matches the rows of queryCompletedByTypes, counted instead of returned.
		String where = "transfer_subtype in "+CommonUtils.formatIntList(new int[]{2, 4})+" and status=10000";
		sb.append(" where ").append(where);
		
		Cursor c = db.rawQuery(sb.toString(), null);
		try {
			return c.getCount();
		} finally {
			CommonUtils.closeCursor(c);
		}
	}
	
	public Cursor queryActiveByTypes(SQLiteDatabase db){
		String where = "transfer_subtype in "+CommonUtils.formatIntList(new int[]{2, 4})+" and status in "
				+CommonUtils.formatIntList(new int[]{1, 0});
		
		// Uses the short columns projection; the caller closes the cursor.
		return db.query(this.tableName, columns, where, null, null, null, null);
	}
	
	public Cursor queryCompletedByTypes(SQLiteDatabase db){
		String where = "transfer_subtype in "+CommonUtils.formatIntList(new int[]{2, 4})+" and status in "
				+CommonUtils.formatIntList(new int[]{10000});
		
		return db.query(this.tableName, columns, where, null, null, null, null);
	}
	
	/**
	 * 获取未完成任务的数量
	 * @param db
	 * @param needCalcSize 未使用
	 * @return
	 */
	public TransferStats loadStats(SQLiteDatabase db,boolean needCalcSize) {
		Cursor cur = null;
		TransferStats stats = new TransferStats();
		try {
			StringBuffer sql = new StringBuffer("");
			sql.append("select count(_id)");
			sql.append(" from "+this.tableName);
			// Counts rows at status 0 or 1 across every subtype, unlike countActiveByTypes, which
			// also limits to subtypes 2 and 4; totalBytes stays at TransferStats' initial value.
			sql.append(" where (status=0 or status=1)");
			
			cur = db.rawQuery(sql.toString(), null);
			// The count query yields one row, so the loop sets the count once.
			while(cur.moveToNext()){
				stats.pendingCount = cur.getInt(0);
			}
			
		} finally {
			CommonUtils.closeCursor(cur);
		}
		return stats;
	}
	
	/**
	 * 获取未完成任务的数量和剩余大小
	 * @param db
	 * @param needCalcSize 是否需要计算大小
	 * @return
	 */
	public TransferStats loadStatsDetail(SQLiteDatabase db,boolean needCalcSize) {
		Cursor cur = null;
		TransferStats stats = new TransferStats();
		long totalSize = 0;
		try {
			// A null column list selects every column, so progress, fsize and status can be read
			// by name.
			cur = db.query(this.tableName,null, "(status=0 or status=1)", null, null, null, null);
			if (cur != null) {
				// pendingCount is set from the row count whatever needCalcSize is, so only the
				// byte total depends on the flag.
				stats.pendingCount = cur.getCount();
				if (needCalcSize) {
					while (cur.moveToNext()) {
						long progress = cur.getLong(cur.getColumnIndex("progress"));
						long size = cur.getLong(cur.getColumnIndex("fsize"));
						int status = cur.getInt(cur.getColumnIndex("status"));
						// Only status 1 subtracts sent blocks; status 0 counts the full size, and
						// the last branch zeroes any other status, though the where clause lets
						// through only 0 and 1.
						if(status==1){
							// progress counts 512KB blocks already sent
							size -= 512L * progress * 1024L;
						}else if(status!=0){
							size = 0;
						}
						// Example: a status 1 row with fsize 5,000,000 and progress 3 adds
						// 5,000,000 - 1,572,864 = 3,427,136, while a status 0 row of the same size
						// adds all 5,000,000.
						totalSize += size;
					}
				}
			}
		} finally {
			CommonUtils.closeCursor(cur);
		}
		// Set even when needCalcSize is false, in which case the total stays 0.
		stats.totalBytes = totalSize;
		return stats;
	}
	
}
