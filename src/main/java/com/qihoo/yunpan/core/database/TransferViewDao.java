/*
 * Reads and counts upload and download transfer records through one SQLite view, transfer_v1,
 * which merges upload_disk and download_disk and tags each row with transfer_type 1 or 2.
 * createTransferView must have run on the database before any query or count here, since every one
 * of them reads transfer_v1. The public query methods pass fixed status codes to a few private
 * builders that write the WHERE clause, order and row limit, and return the Cursor unchanged. The
 * count methods compile a select count(_id) statement and return its single long value.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.util.CommonUtils;

public class TransferViewDao {
	// Builds the transfer view as the union of the upload table (type 1) and the download table (type 2)
	public static final void createTransferView(final SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer("");
		sql.setLength(0);
		try{
			String columns = CommonUtils.joinWithComma("_id", "nid", "status", "stage", "local_file", "fpath",
					"display_progress", "created", "job_uri", "fsize", "finished", "transfer_subtype", "error_num",
					"error_desc", "type");
		    
			// Both selects list the same columns in the same order, as union all requires, and add
			// a constant transfer_type column so each row's source table stays known.
			sql.append("create view ").append("transfer_v1").append(" as ")
				.append("select ").append(columns).append(",").append(1).append(" as ").append("transfer_type")
				.append(" from ").append("upload_disk")
				.append(" union all ")
				.append("select ").append(columns).append(",").append(2).append(" as ").append("transfer_type")
				.append(" from ").append("download_disk");
			
			// Any exception from execSQL, including the one SQLite raises when transfer_v1 already
			// exists, is caught and dropped, so the method returns normally either way.
			db.execSQL(sql.toString());
		}catch(Exception e){
			
		}
	}
	
	public static final Cursor queryRunningUploads(final SQLiteDatabase db){
		// Takes the non-10000 branch: status 1, subtype 1 only, uploads only, oldest finished
		// first.
		return queryUploadsByStatus(0, 1, db);
	}

	public static final Cursor queryFinishedUploads(final SQLiteDatabase db){
		return queryUploadsByStatus(0, 10000, db);
	}

	public static final Cursor queryPendingUploads(final SQLiteDatabase db){
		// Unlike the running query, this accepts subtype 6 as well as 1, and sorts by status so
		// status 0 rows come before 1000, 1010 and 1020.
		return db.query("transfer_v1", TransferTable.COLUMNS,
				"(status=0 or status=1000 or status=1020 or status=1010) and (transfer_subtype=1 or transfer_subtype=6) and transfer_type=1",
				null, null, null, "status asc");
	}

	public static final Cursor queryAllPendingUploads(final SQLiteDatabase db){
		// Same filter with status 1 added, ordered by _id so rows come back in insertion order.
		return db.query("transfer_v1", TransferTable.COLUMNS,
				"(status=0 or status=1 or status=1000 or status=1020 or status=1010) and (transfer_subtype=1 or transfer_subtype=6) and transfer_type=1",
				null, null, null, "_id asc");
	}

	public static final Cursor queryErrorUploads(final SQLiteDatabase db){
		return queryUploadsByStatus(0, 4444, db);
	}

	public static final Cursor queryFinishedUploadsPage(int lastId, int countPerPage, final SQLiteDatabase db){
		// lastId becomes the _id lower bound in the paged branch; the page size is the fixed 20
		// rows set in the callee's order clause.
		return queryUploadsByStatus(lastId, 10000, db);
	}

	public static final Cursor queryNotCompletedUploads(final SQLiteDatabase db){
		// Every upload row whose status is anything but 10000, whatever its subtype.
		return queryTransfersNotStatusOfType(10000, 1, db);
	}

	public static final Cursor queryRunningDownloads(final SQLiteDatabase db){
		return queryDownloadsByStatus(0, 1, db);
	}

	public static final Cursor queryWaitingDownloads(final SQLiteDatabase db){
		return queryDownloadsByStatus(0, 1000, db);
	}

	public static final Cursor queryPendingDownloads(final SQLiteDatabase db){
		// Only subtype 1 counts here, while the upload form also takes subtype 6.
		return db.query("transfer_v1", TransferTable.COLUMNS,
				"(status=0 or status=1000 or status=1020 or status=1010) and transfer_subtype=1 and transfer_type=2",
				null, null, null, "status asc");
	}

	public static final Cursor queryAllPendingDownloads(final SQLiteDatabase db){
		return db.query("transfer_v1", TransferTable.COLUMNS,
				"(status=0 or status=1 or status=1000 or status=1020 or status=1010) and transfer_subtype=1 and transfer_type=2",
				null, null, null, "_id asc");
	}

	public static final Cursor queryErrorDownloads(final SQLiteDatabase db){
		return queryDownloadsByStatus(0, 4444, db);
	}

	public static final Cursor queryDownloadsAfterId(int lastId, int countPerPage, final SQLiteDatabase db){
		return queryDownloadsByStatus(lastId, 10000, db);
	}

	public static final Cursor queryNotCompletedDownloads(final SQLiteDatabase db){
		return queryTransfersNotStatusOfType(10000, 2, db);
	}

	public static final Cursor queryRunningTransfers(final SQLiteDatabase db){
		// Status 1 goes to the non-paged branch, so both transfer types come back, type 1 rows
		// first.
		return queryTransfersByStatusPage(0, 0, 1, db);
	}

	public static final Cursor queryWaitingTransfers(final SQLiteDatabase db){
		return queryTransfersByStatusPage(0, 0, 1000, db);
	}

	public static final Cursor queryNotCompletedTransfers(final SQLiteDatabase db){
		return queryTransfersNotStatus(10000, db);
	}

	public static final Cursor queryActiveTransfers(final SQLiteDatabase db){
		// The argument order only shapes the clause text; results are still sorted by
		// transfer_type, then status.
		return queryTransfersByStatusesOrdered(db, 1, 0, 1000);
	}

	public static final Cursor queryPendingTransfers(final SQLiteDatabase db){
		return queryTransfersByStatuses(db, 0, 1000, 1020, 1010);
	}

	public static final Cursor queryRunningOrReadyTransfers(final SQLiteDatabase db){
		return queryTransfersByTwoStatuses(db, new int[]{1, 0});
	}

	public static final Long countTransfers(final SQLiteDatabase db, final boolean bFinished){
		Long count;
		
		StringBuffer sql = new StringBuffer("");
		// true counts type 1 rows (upload_disk) and false counts type 2 rows (download_disk), both
		// with status 10000.
		sql.append("select count(_id) from ").append("transfer_v1")
		    .append(" where status=10000")
		    .append(" and transfer_type=" + (bFinished ? 1 : 2));
		
		count = db.compileStatement(sql.toString()).simpleQueryForLong();
		
		return count;
	}

	public static final Long countPausedUploads(final SQLiteDatabase db){
		Long count;
		
		StringBuffer sql = new StringBuffer("");
		// No transfer_type filter, so rows with status 1000 from both source tables are counted.
		sql.append("select count(_id) from ").append("transfer_v1")
		    .append(" where status=1000");
		
		count = db.compileStatement(sql.toString()).simpleQueryForLong();
		
		return count;
	}

	public static final Long countTransfersStatus1020(final SQLiteDatabase db){
		Long count;
				
		StringBuffer sql = new StringBuffer("");
		sql.append("select count(_id) from ").append("transfer_v1")
		    .append(" where status=1020");
			
		count = db.compileStatement(sql.toString()).simpleQueryForLong();
		
		return count;
	}

	public static final Long countTransfersStatus1010(final SQLiteDatabase db){
		Long count;
				
		StringBuffer sql = new StringBuffer("");
		sql.append("select count(_id) from ").append("transfer_v1")
		    .append(" where status=1010");
		
		count = db.compileStatement(sql.toString()).simpleQueryForLong();
		
		return count;
	}

	public static final Long countRunningTransfers(final SQLiteDatabase db){
		Long count;
		
		StringBuffer sql = new StringBuffer("");
		sql.append("select count(_id) from ").append("transfer_v1")
		    .append(" where status=1 or status=0");
			
		count = db.compileStatement(sql.toString()).simpleQueryForLong();
		
		return count;
	}

	public static final Long countTransfersByType(final SQLiteDatabase db, final int transferType, final int whatToCount){
		Long count;
		
		StringBuffer sql = new StringBuffer("");
		sql.append("select count(_id) from ");
		sql.append("transfer_v1");
		sql.append(" where transfer_type=" + transferType);
		// For transferType 2 and whatToCount 1 the text becomes "where transfer_type=2 and
		// (status!=10000 and status!=4444)"; with 0 only the 10000 test stays inside the
		// parentheses.
		sql.append(" and (status!=10000");
		
		// A non-zero flag also leaves out failed transfers
		if(whatToCount != 0){
			sql.append(" and status!=4444)");
		}else{
			sql.append(")");
		}
			
		count = db.compileStatement(sql.toString()).simpleQueryForLong();
		
		return count;
	}

	public static final Cursor queryErrorTransfersByType(final SQLiteDatabase db){
		// Ordering by transfer_type lists status 4444 upload rows before download rows.
		return db.query("transfer_v1", TransferTable.COLUMNS, CommonUtils.buildOrClause("status", new int[]{4444}), null, null, null, "transfer_type asc");
	}

	public static final Cursor queryTransfersPage(int lastId, int countPerPage, final SQLiteDatabase db){
		return queryTransfersByStatusPage(lastId, countPerPage, 10000, db);
	}

	private static final Cursor queryUploadsByStatus(final int lastTransferId, final int status, final SQLiteDatabase db){
		Cursor c;
		if(status == 10000){
			StringBuffer selection = new StringBuffer("");
			// _id is passed as a bound argument here, while the download variant writes it into
			// the SQL text.
			selection.append("status=" + status + " and ")
			    .append("transfer_type=1 and _id>?")
			    .append(" and (transfer_subtype=1")
			    .append(" or transfer_subtype=6)");
			
			// query() puts the orderBy text after ORDER BY, so the trailing "limit 0,20" caps the
			// result at the first 20 rows by finished time, newest first.
			c = db.query("transfer_v1", TransferTable.COLUMNS, selection.toString(),
			        new String[]{String.valueOf(lastTransferId)}, null, null, "finished desc limit 0,20");
		}else{
			c = db.query("transfer_v1", TransferTable.COLUMNS,
		            "status=" + status + " and transfer_subtype=1 and transfer_type=1",
		            null, null, null, "finished asc");
		}
		return c;
	}

	private static final Cursor queryDownloadsByStatus(final int lastTransferId, final int status, final SQLiteDatabase db){
		Cursor c;
		if(status == 10000){
			StringBuffer selection = new StringBuffer("");
			// The _id bound excludes rows at or below lastTransferId, so lastTransferId 0 starts
			// from the first page.
			selection.append("(status=" + status + " and ")
			    .append("transfer_type=2 and _id>" + lastTransferId + ")")
			    .append(" and transfer_subtype=1");
			
			c = db.query("transfer_v1", TransferTable.COLUMNS, selection.toString(), null, null, null, "finished desc limit 0,20");
		}else{
			c = db.query("transfer_v1", TransferTable.COLUMNS,
		            "status=" + status + " and transfer_subtype=1 and transfer_type=2",
		            null, null, null, "finished asc");
		}
		return c;
	}

	private static final Cursor queryTransfersByStatusPage(final int lastTransferId, final int countPerPage, final int status, final SQLiteDatabase db){
		Cursor c;
		if(status == 10000){
			StringBuffer selection = new StringBuffer("");
			// SQL binds and tighter than or, so this reads as (type 2 and _id above
			// lastTransferId) or (type 1 and subtype 1 or 6): the _id bound applies only to
			// download rows and the subtype test only to upload rows.
			selection.append("(status=" + status + " and ")
			    .append("transfer_type=2 and _id>" + lastTransferId + ") or ")
			    .append("(status=" + status + " and ")
			    .append("transfer_type=1)")
			    .append(" and (transfer_subtype=1")
			    .append(" or transfer_subtype=6)");
			
			c = db.query("transfer_v1", TransferTable.COLUMNS, selection.toString(), null, null, null, "finished desc, transfer_type asc limit 0,20");
		}else{
			// Neither lastTransferId nor countPerPage enters this branch; it returns every subtype
			// 1 row with the given status, uploads first.
			c = db.query("transfer_v1", TransferTable.COLUMNS, "status=" + status + " and transfer_subtype=1", null, null, null, "transfer_type asc");
		}
		return c;
	}

	private static final Cursor queryTransfersByStatuses(final SQLiteDatabase db, final int... statuses){
		// Reads exactly statuses[0] to statuses[3], so fewer than four values throw
		// ArrayIndexOutOfBoundsException and any beyond four are left out.
		return db.query("transfer_v1", TransferTable.COLUMNS,
	            "(status=" + statuses[0] + " or status=" + statuses[1] + " or status=" + statuses[2] + " or status=" + statuses[3]
	            + ") and (transfer_subtype=1 or transfer_subtype=6)",
	            null, null, null, "transfer_type asc, status asc");
	}

	private static final Cursor queryTransfersByTwoStatuses(final SQLiteDatabase db, final int... statuses){
		// Needs at least two statuses; only the first two are used.
		return db.query("transfer_v1", TransferTable.COLUMNS,
	            "(status=" + statuses[0] + " or status=" + statuses[1] + ") and (transfer_subtype=1 or transfer_subtype=6)",
	            null, null, null, "transfer_type asc, status asc");
	}

	private static final Cursor queryTransfersNotStatus(int status, final SQLiteDatabase db){
		// Matches both transfer types and every subtype.
		return db.query("transfer_v1", TransferTable.COLUMNS, "status!=" + status, null, null, null, "transfer_type asc");
	}

	private static final Cursor queryTransfersNotStatusOfType(int status, int type, final SQLiteDatabase db){
		// Sorted by finished ascending, so the oldest finished values come first.
		return db.query("transfer_v1", TransferTable.COLUMNS, "status!=" + status + " and transfer_type=" + type, null, null, null, "finished asc");
	}

	private static final Cursor queryTransfersByStatusesOrdered(final SQLiteDatabase db, final int... statuses){
		StringBuffer selection = new StringBuffer("");
		// Group the status alternatives so the subtype filter applies to all of them
		selection.append("(");
		int i = 0;
		for(int j = 0; j < statuses.length; j++){
			// i and j advance together, so this picks the last status, which gets no trailing or;
			// (1, 0, 1000) gives "(status=1 or status=0 or status=1000)". An empty array leaves
			// "()", which SQLite cannot parse.
			if(i == statuses.length - 1){
				selection.append("status=" + statuses[j]);
			}else{
				selection.append("status=" + statuses[j] + " or ");
			}
			i++;
		}
		selection.append(")");
		selection.append(" and (transfer_subtype=1")
		    .append(" or transfer_subtype=6)");
		
		return db.query("transfer_v1", TransferTable.COLUMNS, selection.toString(), null, null, null, "transfer_type asc, status asc");
	}
}
