/*
 * Manages a cache table of recent photo nodes. It creates the table from NodeTable's column list,
 * clears it, reads up to 300 rows with the newest uploads first, replaces all its rows at once,
 * and deletes single rows by nid. Rows that are read come back as FileNode objects marked as taken
 * from the database cache.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

/**
 * Same columns as nodes_v3, in a separate table. Reads and writes go through the NodeTable
 * helpers, so the column order rules there apply here too.
 */
public class RecentPhotoTable {
    public static void clearTable(SQLiteDatabase db)
    {
        db.delete("nodes_recently_photos_v3", null, null);
    }
    public static void createTable(SQLiteDatabase db)
    {
        StringBuilder builder = new StringBuilder();
        // IF NOT EXISTS means a repeated call leaves an existing table unchanged.
        builder.append("CREATE TABLE IF NOT EXISTS ").append("nodes_recently_photos_v3").append(" ( ").append(CommonUtils.keyValuePairsToString(NodeTable.COLUMNS)).append(')');
        db.execSQL(builder.toString());
    }
    public static Cursor queryAll( SQLiteDatabase db)
    {
       // The limit is appended to the order clause, so at most 300 rows are returned, and the
       // empty selection matches every row.
       return db.query("nodes_recently_photos_v3", NodeProjection.PROJECTION, "", null, null, null, "uploadtime desc limit 0,300");
    }
    public static ArrayList<FileNode> listRecent(SQLiteDatabase db, String where, String order) {
        Cursor c = null;
        ArrayList<FileNode> childNodes;
        try {
            childNodes = new ArrayList();
            c = db.query("nodes_recently_photos_v3", NodeProjection.PROJECTION, "", null, null, null, "uploadtime desc limit 0,300");
            while (c.moveToNext()) {
                FileNode node = NodeTable.readNode(c, null, true);
                node.from_db_cache = true;
                // Nodes named .360SysLib, in any letter case, are skipped, so the list can hold
                // fewer rows than the query returned.
                if( node.name.compareToIgnoreCase(".360SysLib") != 0)
                childNodes.add(node);
            }
            return childNodes;
        } catch (Exception e) {
            // Any failure gives null rather than a partial list, so callers must check for null.
            return null;
        } finally {
            CommonUtils.closeCursor(c);
        }
    }
    /**
     * Uses NodeTable.lock, so this rewrite never overlaps with replaceChildren. The whole table
     * is replaced in one transaction.
     */
    public static void replaceRecent(ArrayList<FileNode> fileNodes, SQLiteDatabase db) {
        synchronized (NodeTable.lock) {
            db.beginTransaction();
            try {
                // The empty where clause removes every row before the new set is inserted.
                db.delete("nodes_recently_photos_v3", "", null);
                SQLiteStatement statement = NodeTable.compileInsert("nodes_recently_photos_v3",db, false);
                for( FileNode fileNode : fileNodes ){
                    NodeTable.bindNode(fileNode,statement);
                }
                // Unless this line is reached, endTransaction rolls back, so a failed insert keeps
                // the old rows.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
    public static boolean deleteByNid(String nid, SQLiteDatabase db) {
        // Returns true only when exactly one row was removed, and false when no row matched.
        return db.delete("nodes_recently_photos_v3", "nid=?", CommonUtils.asArray(nid)) == 1;
    }
}
