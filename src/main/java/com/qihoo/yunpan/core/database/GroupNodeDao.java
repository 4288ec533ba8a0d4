/*
 * Caches directory listings in one SQLite table per gid and scid. replaceChildNodes creates that
 * table and a pid index if needed. Inside one transaction it then deletes every row under a parent
 * nid and inserts the new children through a precompiled statement. clearChildNodes only deletes.
 * queryChildNodes turns a parent's rows back into FileNode objects. queryNodeVersion reads nv from
 * one row under a pid. readFileNode reads by position in GroupNodeProjection.PROJECTION, while
 * bindFileNode binds by position in the 17-name list in compileInsertStatement, so each mapping
 * must change together with its list.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.qihoo.yunpan.core.api2.GroupParser;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

public class GroupNodeDao {
    private static void createGroupNodeTable(String gid, int scid, SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(getGroupNodeTableName(gid, scid)).append(" ( ").append(CommonUtils.keyValuePairsToString(GroupNodeTable.COLUMNS)).append(')');
        db.execSQL(sql.toString());
        // The pid index serves the "pid=?" lookups used by every query and delete in this class.
        String sql1 = "CREATE INDEX IF NOT EXISTS IDX_pid ON " + getGroupNodeTableName(gid, scid) + " ( pid ) ";
        db.execSQL(sql1);
    }

    private static String getGroupNodeTableName(String gid, int scid) {
        // For example gid "g1" and scid 3 give "group_nodelist_v7_g1_3".
        return "group_nodelist_v7_" + gid + "_" + String.valueOf(scid);
    }

    /**
     * Returns an empty list when the parent has no cached rows. Returns null on any exception,
     * such as the table not existing because nothing was ever replaced for this gid and scid.
     */
    public static ArrayList<FileNode> queryChildNodes(String gid, int scid, FileNode parent, SQLiteDatabase db) {
        ArrayList<FileNode> result = null;
        Cursor cursor = null;
        try {
            // "type desc" puts rows with larger type values first.
            cursor = db.query(getGroupNodeTableName(gid, scid), GroupNodeProjection.PROJECTION, "pid=?", new String[]{String.valueOf(parent.nid)}, null, null, "type desc");
            result = new ArrayList<FileNode>(cursor.getCount());
            while (cursor.moveToNext()) {
                FileNode childNode = readFileNode(cursor, null);
                // gid, scid and the full server path are not stored in the row, so they are filled
                // from the arguments and from the parent.
                childNode.gid = gid;
                childNode.scid = scid;
                childNode.from_db_cache = true;
                childNode.fullServerPath = GroupParser.buildFullPath(parent, childNode.name);
                // Rows named .360SysLib in any letter case are skipped, so the list can be shorter
                // than its initial capacity.
                if (childNode.name.compareToIgnoreCase(".360SysLib") != 0)
                    result.add(childNode);
            }
        } catch (Exception e) {
            return null;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Matches rows whose pid equals nid, so it reads nv from a child of that node rather than from
     * the node itself. Without ordering, whichever row SQLite returns first is used. Returns 0
     * when there are no rows or the query throws.
     */
    public static long queryNodeVersion(String gid, int scid, String nid, SQLiteDatabase db) {
        long result = 0;
        Cursor cursor = null;
        try {
            cursor = db.query(getGroupNodeTableName(gid, scid), GroupNodeProjection.PROJECTION, "pid=?", new String[]{String.valueOf(nid)}, null, null, null, "1");
            if (cursor.moveToNext()) {
                FileNode node = readFileNode(cursor, null);
                result = node.nv;
            }
        } catch (Exception e) {

        } finally {
            CommonUtils.closeCursor(cursor);
        }

        return result;
    }

    /**
     * Fills the given node, or a new one when null. Positions 13 and 15 of the projection are not
     * read.
     */
    private static final FileNode readFileNode(Cursor cursor, FileNode node) {
        if (node == null)
            node = new FileNode();
        node.id = cursor.getLong(0);
        node.name = cursor.getString(1);
        node.type = cursor.getLong(2);
        node.pid = cursor.getString(3);
        node.nid = cursor.getString(4);
        node.fileCategory = cursor.getInt(5);
        node.nv = cursor.getLong(9);
        node.modifyTime = cursor.getLong(6);
        node.createTime = cursor.getLong(7);
        node.countSize = cursor.getLong(8);
        node.qid = cursor.getString(10);
        node.owner_name = cursor.getString(11);
        node.thumb1 = cursor.getString(12);
        node.thumb2 = cursor.getString(14);

        node.is_check_dir = cursor.getLong(16);
        node.is_locked = cursor.getLong(17);

        return node;
    }

    private static boolean deleteChildNodes(String gid, int scid, String parentNid, SQLiteDatabase db) {
        String whereClause = "pid=?";
        int count = db.delete(getGroupNodeTableName(gid, scid), whereClause, CommonUtils.asArray(parentNid));
        // True only when exactly one row was removed; deleting a parent with three children
        // returns false. The callers in this class ignore the result.
        return count == 1;
    }

    /**
     * The statement is compiled with replace false, so it performs a plain insert. If any bind or
     * insert throws, endTransaction rolls back without the success flag, so the delete is undone
     * and the old children stay cached.
     */
    public synchronized static void replaceChildNodes(String gid, int scid, String parentNid, ArrayList<FileNode> childNodes, SQLiteDatabase db) {
        createGroupNodeTable(gid, scid, db);
        SQLiteStatement sqLiteStatement = compileInsertStatement(db, gid, scid, false);
        db.beginTransaction();
        try {
            // Old children are removed inside the same transaction as the inserts, so they are
            // replaced atomically.
            deleteChildNodes(gid, scid, parentNid, db);
            for (FileNode node : childNodes) {
                bindFileNode(node, sqLiteStatement);
            }
            // Reached only after every child has been inserted.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized static void clearChildNodes(String gid, int scid, String parentNid, SQLiteDatabase db) {

        // Unlike replaceChildNodes this does not create the table, so clearing a gid and scid that
        // were never cached throws to the caller.
        db.beginTransaction();
        try {
            deleteChildNodes(gid, scid, parentNid, db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void bindNullableString(SQLiteStatement sqLiteStatement, int col, String value) {
        // SQLiteStatement.bindString rejects null, so a missing string is bound as SQL NULL
        // instead.
        if (value != null)
            sqLiteStatement.bindString(col, value);
        else
            sqLiteStatement.bindNull(col);
    }

    private static void bindFileNode(FileNode node, SQLiteStatement sqLiteStatement) {
        // Clears bindings so no value from the previous node carries into this insert.
        sqLiteStatement.clearBindings();
        bindNullableString(sqLiteStatement, 1, node.name);
        bindNullableString(sqLiteStatement, 2, node.nid);
        bindNullableString(sqLiteStatement, 3, node.pid);

        bindNullableString(sqLiteStatement, 4, node.qid);
        bindNullableString(sqLiteStatement, 5, node.owner_name);
        sqLiteStatement.bindLong(6, node.type);
        sqLiteStatement.bindLong(7, node.createTime);
        sqLiteStatement.bindLong(8, node.modifyTime);
        sqLiteStatement.bindLong(9, node.countSize);
        sqLiteStatement.bindLong(10, node.nv);
        sqLiteStatement.bindLong(11, node.fileCategory);

        bindNullableString(sqLiteStatement, 12, node.thumb1);
        // Positions 13 and 15 (thumb1time, thumb2time) are always written as 0.
        sqLiteStatement.bindLong(13, 0);
        bindNullableString(sqLiteStatement, 14, node.thumb2);
        sqLiteStatement.bindLong(15, 0);
        sqLiteStatement.bindLong(16, node.is_check_dir);
        sqLiteStatement.bindLong(17, node.is_locked);
        // Each call executes one insert row for this node.
        sqLiteStatement.execute();
    }

    private static SQLiteStatement compileInsertStatement(SQLiteDatabase db, String puid, int scid, boolean replace) {
        String[] columns = CommonUtils.buildPlaceholders("name", "nid", "pid", "owner_qid", "owner_name", "type", "createtime", "modifytime", "countsize", "dir_version", "filecategory", "thumb1", "thumb1time", "thumb2", "thumb2time", "is_check", "is_locked");
        // The SQL is the table name followed by columns[0], then "values ", then columns[1], both
        // built by buildPlaceholders from the 17 names above; replace true would make it "insert
        // or replace".
        String sql = "insert " + (replace ? "or replace" : "") + " into " + getGroupNodeTableName(puid, scid) + columns[0] + "values " + columns[1];
        return db.compileStatement(sql);
    }
}
