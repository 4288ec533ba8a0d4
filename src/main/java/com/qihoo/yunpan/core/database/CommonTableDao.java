/*
 * Caches lists of file nodes and categorized thumbnail entries in one generic table, with rows
 * told apart by a type string. Every save deletes the rows for its type and then inserts the new
 * batch inside a transaction. Every read walks a cursor by fixed column position, so the field
 * order written by saveAll and saveNodes must match the indexes read by readThumbs and readNodes.
 * Thumbnail, default and node rows use different type keys, so they can share the table.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.CategorizedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

public class CommonTableDao {
    /**
     * Target of every query, delete and insert in this class; it is fixed when the object is
     * built, so one instance serves one table.
     */
    private String tableName;

    public CommonTableDao(String tableName) {
        this.tableName = tableName;
    }

    public Cursor queryDefault(SQLiteDatabase db) {
        // Rows saved by saveDefault carry type "100".
        return db.query(tableName, CommonTable.allColumns, "type=?",
                CommonUtils.asArray(new String[] {
                    "100"
                }), null, null, null);
    }

    /**
     * Returns an open cursor that the caller must close. Rows match the type exactly, so "3" does
     * not return thumbnail rows stored as "3x".
     */
    public Cursor queryByType(String type, SQLiteDatabase db) {
        return db.query(tableName, CommonTable.allColumns, "type=?",
                CommonUtils.asArray(new String[] {
                    type
                }), null, null, null);
    }

    /**
     * Thumbnail rows are stored under type plus "x" by saveByType, so reads go through the same
     * suffix.
     */
    public Cursor queryByTypeSuffixed(String type, SQLiteDatabase db) {
        String suffixedType = withSuffix(type);
        return db.query(tableName, CommonTable.allColumns, "type=?",
                CommonUtils.asArray(new String[] {
                    suffixedType
                }), null, null, null);
    }

    /**
     * Pairs with saveNodes: pass the same unsuffixed type that was used when saving. No matching
     * rows gives an empty list, never null.
     */
    public ArrayList<FileNode> readNodes(String type, SQLiteDatabase db) {
        ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        // The cursor is read to the end and closed here.
        Cursor c = queryByType(type, db);
        try {
        while (c.moveToNext()) {
            FileNode node = new FileNode();
            // Column indexes assume CommonTable.allColumns starts with id and type, so
            // string_field_1 is index 2; saveNodes writes the same order.
            node.name = c.getString(2);
            node.nid = c.getString(3);
            node.pid = c.getString(4);
            node.fileHash = c.getString(5);
            node.createTime = c.getLong(6);
            node.modifyTime = c.getLong(7);
            node.mtime = c.getString(8);

            node.countSize = c.getLong(9);
            node.version = c.getLong(10);
            node.fullServerPath = c.getString(11);
            node.nv = c.getLong(12);
            node.type = c.getLong(13);
            nodes.add(node);
        }
        } finally {
            c.close();
        }

        return nodes;
    }

    /**
     * Pass the plain type, as given to saveByType. The query adds the suffix, while fileCategory
     * is parsed from the plain value, so type "3" reads rows stored as "3x" and sets fileCategory
     * 3.
     */
    public ArrayList<CategorizedNode> readThumbs(String type, SQLiteDatabase db) {
        ArrayList<CategorizedNode> thumbs = new ArrayList<CategorizedNode>();
        Cursor c = queryByTypeSuffixed(type, db);
        try {
        while (c.moveToNext()) {
            CategorizedNode thumb = new CategorizedNode();
            // Indexes 2 to 7 match string_field_1 to string_field_6 as written by saveAll.
            thumb.nid = c.getString(2);
            thumb.thumb1 = c.getString(3);
            thumb.name = c.getString(4);
            thumb.sourceId = c.getInt(5);
            thumb.modifyTime = c.getLong(6);
            thumb.fullServerPath = c.getString(7);

            // saveAll does not store a type for the entry, so every entry read here is given 1.
            thumb.type = 1;
            // Integer.valueOf throws NumberFormatException when type is not numeric.
            thumb.fileCategory = Integer.valueOf(type);

            thumbs.add(thumb);
        }
        } finally {
            c.close();
        }

        return thumbs;
    }

    /**
     * Matches the stored type exactly, so callers working with thumbnail rows must pass the
     * suffixed value, as saveAll does with tempPrefix.
     */
    public void deleteByType(String type, SQLiteDatabase db) {
        db.delete(tableName, "type=?", CommonUtils.asArray(new String[] {
            type
        }));
    }

    public void saveDefault(ArrayList<CategorizedNode> transfers, SQLiteDatabase db) {
        // A null transfers list throws in the loop after the old "100" rows are already deleted.
        saveAll(transfers, db, "100");
    }

    /**
     * For example, "3" is stored as "3x", which is the value readThumbs queries.
     */
    public void saveByType(ArrayList<CategorizedNode> transfers, String type, SQLiteDatabase db) {
        saveAll(transfers, db, withSuffix(type));
    }

    /**
     * tempPrefix is written verbatim as the type column, so the caller chooses the final key:
     * saveDefault passes "100" and saveByType passes a suffixed type. Rows with that key are fully
     * replaced by the new list.
     */
    public void saveAll(ArrayList<CategorizedNode> transfers, SQLiteDatabase db,
            String tempPrefix) {
        // The delete runs before the transaction opens, so if inserting fails the old rows for
        // this type stay deleted.
        deleteByType(tempPrefix, db);

        ContentValues cv = new ContentValues();
        try {
            db.beginTransaction();
            for (CategorizedNode thumb : transfers) {
                // One ContentValues is reused and cleared per row to avoid an allocation per
                // insert.
                cv.clear();
                // The array alternates column name and value. sourceId is widened to Long on write
                // and read back with getInt, and the field order must stay in step with
                // readThumbs.
                CommonUtils.putValues(cv, new Object[] {"type", tempPrefix,
                        "string_field_1", thumb.nid,
                        "string_field_2", thumb.thumb1,
                        "string_field_3", thumb.name,
                        "string_field_4", Long.valueOf(thumb.sourceId),
                        "string_field_5", thumb.modifyTime,
                        "string_field_6", thumb.fullServerPath});
                db.insert(tableName, null, cv);
            }

            // Without this call endTransaction rolls back every insert in the batch.
            db.setTransactionSuccessful();
        } finally {
            // Runs even when an insert throws, and commits the batch only if
            // setTransactionSuccessful was reached.
            if (db != null)
                db.endTransaction();
        }
    }

    /**
     * Pairs with readNodes: string_field_1 to string_field_12 hold name through type and are read
     * back at cursor indexes 2 to 13. A null list throws after the old rows are already deleted.
     */
    public void saveNodes(ArrayList<FileNode> nodes, String type, SQLiteDatabase db) {
        // Old rows of this type are replaced, not merged; the delete is outside the transaction.
        deleteByType(type, db);

        ContentValues cv = new ContentValues();

        // The check runs before each insert with count already incremented, so up to limit + 1
        // rows are stored: 1001 for a limit of 1000.
        int limit = 1000;
        int count = 0;
        try {
            db.beginTransaction();
            for (FileNode node : nodes) {
                cv.clear();
                if (count > limit)
                    break;
                CommonUtils.putValues(cv, new Object[] {"type", type,
                        "string_field_1", node.name,
                        "string_field_2", node.nid,
                        "string_field_3", node.pid,
                        "string_field_4", node.fileHash,
                        "string_field_5", node.createTime,
                        "string_field_6", node.modifyTime,
                        "string_field_7", node.mtime,
                        "string_field_8", node.countSize,
                        "string_field_9", node.version,
                        "string_field_10", node.fullServerPath,
                        "string_field_11", node.nv,
                        "string_field_12", node.type});
                db.insert(tableName, null, cv);
                count++;
            }

            // Marks the batch for commit; if an insert throws, this is skipped and the finally
            // block rolls back.
            db.setTransactionSuccessful();
        } finally {
            if (db != null)
                db.endTransaction();
        }
    }

    // Thumbnail rows are stored under the type with an "x" appended
    private String withSuffix(String type) {
        return type + "x";
    }
}
