/*
 * Static helpers read and write a tree of nodes in the SQLite table safe_box_nodes_v1, where each
 * row has its own nid and its parent's pid. Queries map each cursor row into a FileNode through
 * readNode, which reads by column position. Writes go either through ContentValues or through a
 * statement compiled by compileInsert and filled by bindNode, which uses the same column order.
 * Tree walks either query level by level (collectFolderIds, collectChildren) or follow pid links
 * upward one row at a time (fillFullPath). The caller supplies the database and must run
 * createTable before any query.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api2.GroupParser;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Condition;
import com.qihoo.yunpan.safebox.core.SafeboxNode;

import java.util.ArrayList;
import java.util.HashSet;

public class SafeboxNodeDb {

    /**
     * Lighter projection used by queryChildren when only names and sizes are needed.
     */
    public static final String NAME_AND_SIZE_COLUMNS[] = {
            "name", "countsize"
    };
    /**
     * Within this class only replaceChildren holds this monitor, so concurrent replacements of
     * child sets run one at a time.
     */
    public static final Object lock = new Object();

    public static void deleteAll(SQLiteDatabase db) {
        db.delete("safe_box_nodes_v1", null, null);
    }

    public static void createTable(SQLiteDatabase db) {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("CREATE TABLE IF NOT EXISTS ").append("safe_box_nodes_v1").append(" ( ").append(CommonUtils.keyValuePairsToString(SafeBoxNodeTable.COLUMNS)).append(')');
        db.execSQL(stringbuilder.toString());
        String s = "";
        // Indexes pid because most lookups here filter on pid=?.
        db.execSQL((new StringBuilder()).append("CREATE INDEX IF NOT EXISTS IDX_pid ON ").append("safe_box_nodes_v1").append(" ( ").append("pid").append(" ) ").append(s).toString());
    }

    /**
     * Returns null rather than an empty list when any exception occurs, so callers must tell
     * failure apart from a folder with no children.
     */
    public static ArrayList<FileNode> listChildren(FileNode fs, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<FileNode> list = null;
        try {
            list = new ArrayList<FileNode>();
            cursor = db.query("safe_box_nodes_v1", NodeProjection.PROJECTION, "pid=?", new String[]{fs.nid}, null, null, null);
            FileNode newfs = null;
            while (cursor.moveToNext()) {
                newfs = readNode(cursor, null, true);
                newfs.from_db_cache = true;
                // The path is built from the parent node passed in, not from stored rows.
                newfs.fullServerPath = GroupParser.buildFullPath(fs, newfs.name);
                if (newfs.name.compareToIgnoreCase(".360SysLib") != 0) {
                    list.add(newfs);
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return list;
    }

    public static String getUpdateKey(String pid, SQLiteDatabase database) {
        Cursor cursor = null;
        String Key = "";
        try {
            // The trailing "1" limits the query to one row, so the key comes from whichever child
            // SQLite returns first; with no children, a null key or an error the result is the
            // empty string.
            cursor = database.query("safe_box_nodes_v1", NodeProjection.PROJECTION, "pid=?", new String[]{pid}, null, null, null, "1");
            if (cursor.moveToNext()) {
                Key = readNode(cursor, null, false).update_key;
                if (Key == null) {
                    Key = "";
                }
            }
        } catch (Exception e) {
            // a failed lookup yields an empty key
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return Key;
    }

    /**
     * Searches depth-first: the files at each level are appended first, then folders are descended
     * only when includeEmptyFolder is true. Otherwise only direct child files are collected.
     */
    public static void collectChildren(String id, ArrayList<FileNode> files, boolean includeEmptyFolder, boolean fillFullPath, SQLiteDatabase db, Condition condition) {
        String sql = "pid=?";
        Cursor cursor = db.query("safe_box_nodes_v1", NodeProjection.PROJECTION, sql, new String[]{id}, null, null, null);
        ArrayList<FileNode> list = (includeEmptyFolder) ? new ArrayList<FileNode>() : null;
        try {
            PathResolver pathResolver = new PathResolver(db);
            while (cursor.moveToNext()) {
                FileNode fs = readNode(cursor, null, true);
                // Any type other than FILE is treated as a folder.
                if (fs.type == NodeType.FILE) {
                    files.add(fs);
                    if (fillFullPath && TextUtils.isEmpty(fs.fullServerPath)) {
                        fs.fullServerPath = PathResolver.buildPath(pathResolver.getAncestorsWithRoot(fs));
                    }
                    // A false check ends this call only; parent levels call the condition again
                    // before each further descent.
                    if (condition != null && !condition.check(fs.name, files.size())) {
                        return;
                    }
                } else if (includeEmptyFolder) {
                    list.add(fs);
                }
            }
        } finally {
            CommonUtils.closeCursor(cursor);
        }

        // Recursion starts after this level's cursor is closed, so cursors from different levels
        // are never open at the same time.
        if (includeEmptyFolder && list.size() != 0) {
            for (FileNode node : list) {
                if (condition != null && !condition.check(node.name, files.size())) {
                    return;
                }
                collectChildren(node.nid, files, includeEmptyFolder, fillFullPath, db, condition);
            }

        }
    }

    /**
     * When input is given it is filled in place and returned; otherwise a plain FileNode is
     * created. If no row matches, the result is null and input is left unchanged.
     */
    public static FileNode findByNid(String nid, SQLiteDatabase db, FileNode input) {
        Cursor cursor = db.query("safe_box_nodes_v1", NodeProjection.PROJECTION, "nid=?", new String[]{nid}, null, null, null);
        FileNode fn = null;
        try {
            if (cursor.moveToNext()) {
                if (input == null) {
                    input = new FileNode();
                }
                fn = readNode(cursor, input, true);
            }
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return fn;
    }

    /**
     * Removes only rows whose pid equals nid; rows below those children stay in the table.
     */
    public static void deleteChildren(String nid, SQLiteDatabase db) {
        replaceChildren(nid, new ArrayList<FileNode>(), db);
    }

    /**
     * Runs the delete and the inserts in one transaction. If any step throws,
     * setTransactionSuccessful is skipped, so endTransaction rolls back and the old children
     * remain. Inserted rows keep each node's own pid, which is not set to nid here.
     */
    public static void replaceChildren(String nid, ArrayList<FileNode> list, SQLiteDatabase db) {
        SQLiteStatement stmt1 = null;
        synchronized (lock) {
            db.beginTransaction();
            try {
                db.delete("safe_box_nodes_v1", "pid=?", CommonUtils.asArray(new String[]{
                        nid
                }));
                stmt1 = compileInsert("safe_box_nodes_v1", db, false);
                for (FileNode node : list) {
                    bindNode(node, stmt1);
                }

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return;
        }
    }


    /**
     * The list passed in is reused: its ids are turned into the IN clause, then it is cleared and
     * refilled with FileNode results. Ids that have no row are dropped, and results follow table
     * order, not input order.
     */
    public static ArrayList<FileNode> queryByNids(ArrayList nids,
                                                  SQLiteDatabase db) {
        Cursor cursor = db.query("safe_box_nodes_v1", NodeProjection.PROJECTION,
                "nid in " + CommonUtils.toSqlInList(nids), null, null, null, null);
        nids.clear();
        try {
            while (cursor.moveToNext()) {
                nids.add(readNode(cursor, new FileNode(), true));
            }
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return nids;
    }

    public static ArrayList<FileNode> listPage(SQLiteDatabase db, int offset, int length) {
        // bundled sample images are left out of the listing
        String localContents[] = {
                "0.新手介绍.png", "1.备份照片.png", "2.备份通讯录.png", "3.手机电脑同步.png",
                "4.在线看视频.png", "5.文件共享群.png", "6.超大空间.png"
        };

        // Returns files only, newest nv first, paged by SQLite's "limit offset, length"; for
        // example offset 20 and length 10 give the 21st to 30th rows.
        Cursor c = db.query("safe_box_nodes_v1", NodeProjection.PROJECTION, "type='" + NodeType.FILE + "' and name not in "
                + CommonUtils.toSqlInListArray(localContents), null, null, null, "nv desc limit " + offset + ", " + length);
        ArrayList<FileNode> nodes;
        try {
            nodes = new ArrayList<FileNode>(c.getCount());
            while (c.moveToNext()) {
                nodes.add(readNode(c, null, true));
            }
        } finally {
            CommonUtils.closeCursor(c);
        }
        return nodes;
    }

    /**
     * When several rows share the parent and name, only the first row returned is used.
     */
    public static FileNode findByParentAndName(String parentNid, String name,
                                               SQLiteDatabase db) {
        Cursor cursor = db.query("safe_box_nodes_v1", NodeProjection.PROJECTION,
                "pid=?" + " AND " + "name=?", new String[]{parentNid, name}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return readNode(cursor, null, true);
            }
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return null;
    }


    /**
     * Updates only the name column.
     */
    public static void renameNode(String nid, String newName, SQLiteDatabase wd) {
        ContentValues values = new ContentValues(1);
        values.put("name", newName);
        wd.update("safe_box_nodes_v1", values, "nid" + "=?",
                new String[]{nid});
    }


    /**
     * Column indexes follow NodeProjection.PROJECTION order; reordering that projection breaks every
     * read here.
     */
    public static final FileNode readNode(Cursor cursor, FileNode dst,
                                          boolean excludeNid) {
        // Without a target, rows are read as SafeboxNode.
        if (dst == null) {
            dst = new SafeboxNode();
        }
        dst.id = cursor.getLong(0);
        dst.name = cursor.getString(1);
        dst.type = cursor.getLong(2);
        dst.pid = cursor.getString(3);
        dst.nid = cursor.getString(4);
        dst.fileCategory = cursor.getInt(5);
        dst.version = cursor.getLong(10);
        dst.update_key = cursor.getString(13);
        dst.fileHash = cursor.getString(12);
        dst.nv = cursor.getLong(11);
        // When false, columns 6 to 9 are not read and those four fields keep whatever dst already
        // held.
        if (excludeNid) {
            dst.countSize = cursor.getLong(9);
            dst.mtime = cursor.getString(8);
            dst.modifyTime = cursor.getLong(6);
            dst.createTime = cursor.getLong(7);
        }
        return dst;
    }

    /**
     * Reports true only when exactly one row was removed; zero rows, or several rows with the same
     * nid, give false. Child rows are not touched.
     */
    public static boolean deleteNode(String nid, SQLiteDatabase db) {
        boolean isOK = false;
        String SqlWhere = "nid=?";
        String args[] = CommonUtils.asArray(new String[]{
                nid
        });
        int result = db.delete("safe_box_nodes_v1", SqlWhere, args);
        if (result == 1) {
            isOK = true;
        }
        return isOK;
    }


    /**
     * Null string fields are left out of the values, so their columns take the table default;
     * update_key is put even when null. SQLiteDatabase.insert returns the new row id, or -1 on
     * failure.
     */
    public static long insertNode(FileNode filenode, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        if (filenode.name != null) {
            cv.put("name", filenode.name);
        }
        if (filenode.nid != null) {
            cv.put("nid", filenode.nid);
        }
        if (filenode.pid != null) {
            cv.put("pid", filenode.pid);
        }
        if (filenode.fileHash != null) {
            cv.put("filehash", filenode.fileHash);
        }
        cv.put("type", filenode.type);
        cv.put("createtime", filenode.createTime);
        cv.put("modifytime", filenode.modifyTime);
        cv.put("uploadtime", filenode.mtime);
        cv.put("countsize", filenode.countSize);
        cv.put("version", filenode.version);
        cv.put("filecategory", filenode.fileCategory);
        cv.put("nv", filenode.nv);
        cv.put("update_key", filenode.update_key);
        long id = db.insert("safe_box_nodes_v1", null, cv);
        return id;
    }

    /**
     * SQLiteStatement.bindString rejects null, so null values are bound as SQL NULL instead.
     */
    private static void bindOptionalString(SQLiteStatement stmt, int position,
                                           String s) {
        if (s != null)
            stmt.bindString(position, s);
        else
            stmt.bindNull(position);
    }

    /**
     * Positions 1 to 13 must match the column order passed to buildPlaceholders in compileInsert.
     * clearBindings first prevents values from the previous node from carrying over. Each call
     * runs one insert.
     */
    public static void bindNode(FileNode filenode, SQLiteStatement stmt) {
        stmt.clearBindings();
        bindOptionalString(stmt, 1,
                filenode.name);
        bindOptionalString(stmt, 2,
                filenode.nid);
        bindOptionalString(stmt, 3,
                filenode.pid);
        stmt.bindLong(4,
                filenode.createTime);
        stmt.bindLong(5,
                filenode.modifyTime);
        bindOptionalString(stmt, 6, filenode.mtime);
        stmt.bindLong(7,
                filenode.countSize);
        bindOptionalString(stmt, 8,
                filenode.fileHash);

        stmt.bindLong(9, filenode.version);
        stmt.bindLong(10, filenode.nv);
        stmt.bindLong(11, filenode.type);
        stmt.bindLong(12,
                filenode.fileCategory);
        bindOptionalString(stmt, 13,
                filenode.update_key);
        stmt.execute();
    }

    /**
     * The column names below are listed in the same order bindNode binds them. With replace true
     * the statement becomes "insert or replace", so a row that conflicts with a constraint is
     * overwritten instead of making the insert fail.
     */
    public static SQLiteStatement compileInsert(String tablename, SQLiteDatabase db, boolean replace) {
        String[] s = CommonUtils.buildPlaceholders("name",
                "nid", "pid",
                "createtime", "modifytime",
                "uploadtime", "countsize",
                "filehash", "version",
                "nv", "type",
                "filecategory", "update_key");
        StringBuilder b = new StringBuilder();
        b.append("insert ");
        if (replace) {
            b.append("or replace");
        }
        // The two strings from buildPlaceholders are spliced after the table name and after
        // "values".
        b.append(" into ").append(tablename).append(s[0]);
        b.append("values ").append(s[1]);
        return db.compileStatement(b.toString());
    }


    /**
     * Builds the path by prepending ancestor names while following pid upward, with one query per
     * level. For example, "a.txt" with pid 5, where row 5 is "docs" with pid "0", gives
     * "/docs/a.txt". A missing ancestor stops the walk and leaves a partial path.
     */
    public static void fillFullPath(FileNode source, SQLiteDatabase db) {
        StringBuilder path = new StringBuilder();
        path.append('/').append(source.name);

        // An empty pid or "0" marks a top-level node.
        if (TextUtils.isEmpty(source.pid) || "0".equals(source.pid)) {
            source.fullServerPath = path.toString();
            return;
        }

        FileNode fileNode = SafeboxNodeDb.findByNid(source.pid, db, null);
        while (fileNode != null) {
            path.insert(0, fileNode.name).insert(0, '/');

            String pid = fileNode.pid;
            if (TextUtils.isEmpty(pid) || "0".equals(pid)) {
                break;
            }
            fileNode = SafeboxNodeDb.findByNid(fileNode.pid, db, null);
        }
        source.fullServerPath = path.toString();
    }

    /**
     * Returns an open cursor over name and countsize that the caller must close.
     */
    public static Cursor queryChildren(String nid, SQLiteDatabase db) {
        return db.query("safe_box_nodes_v1", NAME_AND_SIZE_COLUMNS, "pid=?", new String[]{nid}, null, null, null);
    }

    /**
     * Matches files whose parent is fn or any folder below it. An empty categoryFilter adds no
     * category clause. The caller closes the returned cursor.
     */
    public static Cursor queryFilesByCategory(FileNode fn,
                                              SQLiteDatabase db, int... categoryFilter) {
        String sql2 = "type=0 and pid in " + CommonUtils.toSqlInList(SafeboxNodeDb.collectFolderIds(fn, null, db));
        if (categoryFilter.length > 0) {
            sql2 += (" and filecategory in " + CommonUtils.formatIntList(categoryFilter));
        }

        return db.query("safe_box_nodes_v1", NodeProjection.PROJECTION, sql2, null, null, null, "modifytime desc");
    }

    // walks the folder tree level by level, collecting the base folder and all subfolder ids
    public static HashSet<String> collectFolderIds(FileNode base, String keyword, SQLiteDatabase db) {
        HashSet<String> inNids = new HashSet<String>();
        HashSet<String> outNids = new HashSet<String>(30);

        inNids.add(base.nid);
        String sql = "type=" + NodeType.FOLDER + " and pid in "
                + CommonUtils.toSqlInList(inNids);
        String[] keywordArgs = null;
        // The name prefix filter applies only to the base's direct subfolders; deeper levels are
        // not filtered.
        if (null != keyword) {
            sql += " and name like ?";
            keywordArgs = new String[]{keyword + "%"};
        }

        Cursor cursor = null;
        while (inNids.size() > 0) {
            outNids.addAll(inNids);
            try {
                cursor = db.query("safe_box_nodes_v1",
                        CommonUtils.asArray(new String[]{"nid"}), sql, keywordArgs, null,
                        null, null);
                inNids.clear();
                while (cursor.moveToNext()) {
                    inNids.add(cursor.getString(0));
                }
                // The rebuilt clause has no placeholder, so keywordArgs must be cleared, or the
                // extra bind argument would make the query fail.
                sql = "type=" + NodeType.FOLDER + " and pid in "
                        + CommonUtils.toSqlInList(inNids);
                keywordArgs = null;
            } finally {
                CommonUtils.closeCursor(cursor);
            }
        }
        return outNids;
    }
}
