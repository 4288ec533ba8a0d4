/*
 * Builds a transfer_v1 view over the download_disk table alone and answers cursor and count
 * queries over it by status code. Most cursor queries also keep only type 6 rows whose nid is
 * shared in link_share_v1 under the current account's qid, which buildLinkShareFilter reads from
 * GlobalManager on every call. The count helpers, queryUnfinishedTransfers and
 * queryFailedTransfers skip that filter. TransferViewDao creates a view with the same name from
 * both transfer tables; each create call swallows the error when the view exists, so whichever
 * runs first on a database decides what the view contains. Returned cursors are open and belong to
 * the caller.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * Static helpers that read the transfer_v1 view; every query here returns or counts rows from that
 * view, never from a base table directly.
 */
public class DownloadTransferViewDao {
    /**
     * Log tag for the row dump of link_share_v1 and transfer_v1.
     */
    private static final String TAG = "DbGlobalTransfer";

    /**
     * Any failure, including the view already existing, is swallowed, so calling this on every
     * open leaves an existing view untouched.
     */
    public static final void createTransferView(SQLiteDatabase db) {
        String sql = "";
        try {
            StringBuffer sb = new StringBuffer(sql);
            // Same column list that TransferViewDao uses for its view, followed here by one
            // constant transfer_type column.
            String columns = CommonUtils.joinWithComma("_id", "nid", "status", "stage", "local_file", "fpath", "display_progress", "created", "job_uri", "fsize", "finished", "transfer_subtype", "error_num", "error_desc", "type");
            // Every row of the view gets transfer_type 2, so a transfer_type of 1 never matches
            // rows coming from download_disk.
            sb.append("create view ").append("transfer_v1").append(" as ").append("select ").append(columns).append(",").append(2).append(" as ").append("transfer_type").append(" from ").append("download_disk");
            db.execSQL(sb.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Passing status 1 routes to the unpaged branch of queryTransfersPage, so id and finished are
     * ignored here.
     */
    public static final Cursor queryActiveTransfers(SQLiteDatabase db) {
        return queryTransfersPage(0, 0, 1, db);
    }

    /**
     * Status 1000 also takes the unpaged branch: every matching type 6 row under the current
     * owner, ordered by transfer_type.
     */
    public static final Cursor queryStatus1000Transfers(SQLiteDatabase db) {
        return queryTransfersPage(0, 0, 1000, db);
    }

    /**
     * No type or owner filter: every row of the view whose status is not 10000, including failed
     * 4444 rows.
     */
    public static final Cursor queryUnfinishedTransfers(SQLiteDatabase db) {
        return queryTransfersNotEqualStatus(10000, db);
    }

    /**
     * Matches statuses 0, 1000, 1020 and 1010 for type 6 rows under the current owner, in
     * ascending status within each transfer_type.
     */
    public static final Cursor queryPendingTransfers(SQLiteDatabase db) {
        return queryTransfersByStatuses(db, 0, 1000, 1020, 1010);
    }

    public static final Cursor queryPendingFileTransfers(SQLiteDatabase db) {
        // Status 1 is included here, unlike queryPendingTransfers, and rows come back in _id order
        // rather than by transfer_type.
        String whereClause1 = "(status=0 or status=1 or status=1000 or status=1020 or status=1010) and " + buildLinkShareFilter() + " and type=6";
        return db.query("transfer_v1", TransferTable.COLUMNS, whereClause1, null, null, null, "_id asc");
    }

    /**
     * Statuses 1 and 0 only, with the same type 6 and owner filter as the other list queries.
     */
    public static final Cursor queryWaitingTransfers(SQLiteDatabase db) {
        return queryTransfersByTwoStatuses(db, 1, 0);
    }

    /**
     * isM1 true counts transfer_type 1, false counts 2.
     */
    public static final Long countCompletedByType(SQLiteDatabase db, boolean isM1) {
        String sql = "";
        StringBuffer sb = new StringBuffer(sql);
        // The count is always a single row, so simpleQueryForLong returns 0 on an empty view
        // rather than throwing.
        sb.append("select count(_id) from ").append("transfer_v1").append(" where status=10000");
        // For example, isM1 false builds "select count(_id) from transfer_v1 where status=10000
        // and transfer_type=2".
        sb.append(" and ").append("transfer_type").append("=").append(isM1 ? 1 : 2);
        try {
            SQLiteStatement statement = db.compileStatement(sb.toString());
            return Long.valueOf(statement.simpleQueryForLong());
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Counts status 1000 rows of every type and owner, so it can exceed the number of rows
     * queryStatus1000Transfers returns.
     */
    public static final Long countStatus1000Transfers(SQLiteDatabase db) {
        String sql = "";
        StringBuffer sb = new StringBuffer(sql);
        sb.append("select count(_id) from ").append("transfer_v1").append(" where status=1000");
        try {
            SQLiteStatement statement = db.compileStatement(sb.toString());
            return Long.valueOf(statement.simpleQueryForLong());
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Same shape as countStatus1000Transfers for status 1020, again without the type or owner
     * filter.
     */
    public static final Long countStatus1020Transfers(SQLiteDatabase db) {
        String sql = "";
        StringBuffer sb = new StringBuffer(sql);
        sb.append("select count(_id) from ").append("transfer_v1").append(" where status=1020");
        try {
            SQLiteStatement statement = db.compileStatement(sb.toString());
            return Long.valueOf(statement.simpleQueryForLong());
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Status 1010 counterpart of the counts above, with no type or owner filter.
     */
    public static final Long countStatus1010Transfers(SQLiteDatabase db) {
        String sql = "";
        StringBuffer sb = new StringBuffer(sql);
        sb.append("select count(_id) from ").append("transfer_v1").append(" where status=1010");
        try {
            SQLiteStatement statement = db.compileStatement(sb.toString());
            return Long.valueOf(statement.simpleQueryForLong());
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Unlike queryWaitingTransfers, this count ignores type and owner, so the two disagree when
     * other accounts or types have waiting rows.
     */
    public static final Long countWaitingTransfers(SQLiteDatabase db) {
        String sql = "";
        StringBuffer sb = new StringBuffer(sql);
        // No parentheses are needed because this is the only condition.
        sb.append("select count(_id) from ").append("transfer_v1").append(" where status=1 or status=0");
        try {
            SQLiteStatement statement = db.compileStatement(sb.toString());
            return Long.valueOf(statement.simpleQueryForLong());
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * transferType is concatenated into the SQL as a number; indexChained only acts as a
     * zero/non-zero flag.
     */
    public static final Long countUnfinishedByType(SQLiteDatabase db, int transferType, int indexChained) {
        String sql = "";
        StringBuffer sb = new StringBuffer(sql);
        // For example, transferType 2 with indexChained 1 gives "... where transfer_type=2 and
        // (status!=10000 and status!=4444)", while indexChained 0 leaves out the 4444 test.
        sb.append("select count(_id) from ").append("transfer_v1");
        sb.append(" where transfer_type=" + transferType);
        // The opening parenthesis is closed on both branches below, so the added 4444 test stays
        // grouped with the 10000 test.
        sb.append(" and (status!=10000");
        // a non-zero flag also leaves out the 4444 status
        if (indexChained == 0)
            sb.append(")");
        else
            sb.append(" and status!=4444)");
        try {
            SQLiteStatement statement = db.compileStatement(sb.toString());
            return Long.valueOf(statement.simpleQueryForLong());
        } catch (Throwable e) {
            throw e;
        }
    }

    public static final Cursor queryFailedTransfers(SQLiteDatabase db) {
        int intConds[] = {
                4444
        };
        // With one value the OR clause holds a single status test; these rows are not limited by
        // type or owner.
        String whereClause = CommonUtils.buildOrClause("status", intConds);
        // Ordered by transfer_type ascending, so any type 1 rows in the view come before type 2
        // rows.
        return db.query("transfer_v1", TransferTable.COLUMNS, whereClause, null, null, null, "transfer_type asc");
    }

    /**
     * lastId is the largest finished _id saved when the completed list was last cleared
     * ("last_del_jobid"), so only rows finished since then are shown; lastFinished is not used by
     * the query.
     */
    public static final Cursor queryCompletedPage(int lastId, int lastFinished, SQLiteDatabase db) {
        // For example, lastId 40 returns at most 20 finished type 6 rows with _id above 40, newest
        // finished first.
        return queryTransfersPage(lastId, lastFinished, 10000, db);
    }

    /**
     * Only status 10000 is paged, 20 rows at a time from offset 0, with _id>id excluding rows
     * already loaded; every other status returns all matching rows.
     */
    private static final Cursor queryTransfersPage(int id, int finished, int status, SQLiteDatabase db) {
        // The owner filter is built before the branch, so both the paged and the unpaged query
        // carry it.
        String linkShareFilter = buildLinkShareFilter();

        String whereClause = "";
        if (status == 10000) {
            StringBuffer sb = new StringBuffer(whereClause);
            sb.append("status=" + status).append(" and type=6").append(" and _id>" + id).append(" and " + linkShareFilter);
            // The limit rides in the order-by argument, which Android appends after ORDER BY, so
            // the final SQL ends "order by finished desc, transfer_type asc limit 0,20".
            return db.query("transfer_v1", TransferTable.COLUMNS, sb.toString(), null, null, null, "finished desc, transfer_type asc limit 0,20");
        } else {
            StringBuffer sb = new StringBuffer(whereClause);
            sb.append("status=" + status).append(" and type=6").append(" and " + linkShareFilter);
            return db.query("transfer_v1", TransferTable.COLUMNS, sb.toString(), null, null, null, "transfer_type asc");
        }
    }

    /**
     * Exactly four statuses are read; fewer throws ArrayIndexOutOfBoundsException and extra ones
     * are ignored.
     */
    private static final Cursor queryTransfersByStatuses(SQLiteDatabase db, int... status) {
        final String linkShareFilter = buildLinkShareFilter();
        String whereClause = "";
        StringBuffer sb = new StringBuffer(whereClause);
        // The parentheses keep the OR chain together, because AND binds tighter. Statuses 0, 1000,
        // 1020 and 1010 give "(status=0 or status=1000 or status=1020 or status=1010) and type=6
        // and nid in (...)".
        sb.append("(").append("status=" + status[0]).append(" or ").append("status=" + status[1]).append(" or ").append("status=" + status[2]).append(" or ").append("status=" + status[3]).append(")").append(" and type=6").append(" and " + linkShareFilter);
        return db.query("transfer_v1", TransferTable.COLUMNS, sb.toString(), null, null, null, "transfer_type asc, status asc");
    }

    /**
     * The built sb is passed to the query, so rows are limited by the link-share owner filter.
     */
    private static final Cursor queryTransfersByTwoStatuses(SQLiteDatabase db, int... status) {
        String whereClause = "";
        StringBuffer sb = new StringBuffer(whereClause);
        // Fewer than two statuses throw ArrayIndexOutOfBoundsException; {1, 0} gives "(status=1 or
        // status=0) and type=6 and nid in (...)".
        sb.append("(" + "status=" + status[0] + " or " + "status=" + status[1] + ")").append(" and type=6").append(" and " + buildLinkShareFilter());
        return db.query("transfer_v1", TransferTable.COLUMNS, sb.toString(), null, null, null, "transfer_type asc, status asc");
    }

    /**
     * status is concatenated as a number, and no type or owner filter is added.
     */
    private static final Cursor queryTransfersNotEqualStatus(int status, SQLiteDatabase db) {
        return db.query("transfer_v1", TransferTable.COLUMNS, "status!=" + status, null, null, null, "transfer_type asc");
    }

    /**
     * Limits rows to nids shared under the current account; when logged out, qid "0" matches rows
     * saved before login.
     */
    private static String buildLinkShareFilter() {
        String qid = "0";
        // Login state is read on each call, so a new account applies to the next query without
        // rebuilding the view.
        if (GlobalManager.getInstance().isLoggedIn()) {
            qid = GlobalManager.getInstance().getUser().userCenterUser.qid;
        }
        // qid is concatenated unquoted, so it is compared as a numeric literal.
        String linkShareFilter = "nid in (select nid from link_share_v1 where qid = " + qid + ")";

        return linkShareFilter;
    }

    /**
     * Logs every row of link_share_v1 and transfer_v1 at debug level.
     */
    private static void dumpTransferTables() {
        // Reads the session's database from GlobalManager instead of taking one as an argument.
        SQLiteDatabase db = GlobalManager.getInstance().getSession().dataStore.getDatabase();
        Cursor cursor = db.query("link_share_v1", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                sb.append(cursor.getColumnName(i) + ":" + cursor.getString(i) + ",");
            }

            // Writes one line per row, with columns joined as name:value and a trailing comma.
            Log.d(TAG, sb.toString());
        }
        cursor.close();
        cursor = db.query("transfer_v1", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                sb.append(cursor.getColumnName(i) + ":" + cursor.getString(i) + ",");
            }
            Log.d(TAG, sb.toString());
        }
        cursor.close();
    }
}
