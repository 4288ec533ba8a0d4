/*
 * Caches a mailbox folder tree in the SQLite table mail_box_nodes_v1, one row per node linked to
 * its parent through pid, with the root stored under pid "0". Callers create the table first, then
 * refreshRoot installs the root and replaceChildren swaps in a folder's listing, while readers
 * such as listChildren, findByNid, collectNodes and queryFiles rebuild FileNode objects through
 * readNode. Writes go either through insertNode's ContentValues or through compileInsert plus
 * bindNode, whose parameter positions must stay in step. Methods close the cursors they read
 * themselves, while queryChildren and queryFiles hand theirs to the caller to close.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api2.GroupParser;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Condition;
import com.qihoo.yunpan.mailbox.MailBoxNode;

import java.util.ArrayList;
import java.util.HashSet;

public class MailBoxNodeDao{
    /**
     * Projection for queryChildren: only each child's name and countsize, for callers that need
     * sizes without whole nodes.
     */
    public static final String[] SIZE_COLUMNS= new String[] { "name",
            "countsize" };
    /**
     * Monitor held by replaceChildren so its delete-then-insert transactions don't interleave; no
     * other method in this class takes it.
     */
    public static final Object LOCK=new Object();
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Column definitions come from MailBoxNodeTable.COLUMNS; IF NOT EXISTS makes repeat calls
        // harmless.
        sb.append("CREATE TABLE IF NOT EXISTS ").append("mail_box_nodes_v1").append(" ( ").append(CommonUtils.keyValuePairsToString(MailBoxNodeTable.COLUMNS)).append(')');
        db.execSQL(sb.toString());
        sb=new StringBuilder();
        // Index on pid, because most lookups here (children, root, folder walks) filter by parent
        // id.
        sb.append("CREATE INDEX IF NOT EXISTS IDX_pid ON mail_box_nodes_v1 ( pid ) ");
        db.execSQL(sb.toString());
    }

    /**
     * Unlike tryClearTable, lets any SQLException reach the caller.
     */
    public static void clearAll(SQLiteDatabase db) {
        db.delete("mail_box_nodes_v1", null, null);
    }



    /**
     * Returns the direct children of node, or null if any step throws, so callers can tell a
     * failed read from an empty folder, which gives an empty list.
     */
    public static ArrayList<FileNode> listChildren(FileNode node,SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            ArrayList<FileNode> nodeList = new ArrayList<FileNode>();


            cursor = db.query("mail_box_nodes_v1", NodeProjection.PROJECTION, "pid" + "=?",
                    CommonUtils.asArray(node.nid), null, null, null);


            while (cursor.moveToNext()) {
                FileNode child = readNode(cursor, null, true);
                child.from_db_cache=true;
                // Child paths are derived from the parent node and the child's name rather than
                // walked up through the database.
                child.fullServerPath=GroupParser.buildFullPath(node,child.name);
                // Hides the .360SysLib entry in any letter case; the row is still stored, just not
                // listed.
                if(child.name.compareToIgnoreCase(".360SysLib")!=0)
                	nodeList.add(child);

            }

            return nodeList;
        } catch (Exception e) {

            return null;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    /**
     * Keeps the cached tree only while the root's nid matches: no stored root means insert node; a
     * different nid means wipe the whole table then insert; the same nid writes nothing and
     * returns true. A failed wipe makes the && skip the insert and return false.
     */
    public static boolean refreshRoot(FileNode node,SQLiteDatabase db) {
        boolean result = true;
        /**检查根目录是不是一样的**/
        FileNode dbRoot = getRoot(db);
        if(dbRoot ==null){
            result = result && saveNode(node, db);
        }else if(!dbRoot.nid.equals(node.nid)){
            result = tryClearTable(db) && result;
            result = result && saveNode(node, db);
        }
        return result;
    }

    /**
     * The root is the row whose pid is "0"; only the first match is used and its path is fixed to
     * "/". A query error yields null, the same as no root.
     */
    public static FileNode getRoot(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query("mail_box_nodes_v1", NodeProjection.PROJECTION, "pid" + "='"
                    + 0 + "'", null, null, null, null);

            if (cursor.moveToFirst()) {
                FileNode fileNode = readNode(cursor, null, true);
                fileNode.from_db_cache=true;
                fileNode.fullServerPath="/";
                return fileNode;
            }

            return null;
        } catch (Exception e) {
            return null;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    /**
     * Reports an SQLException as false instead of throwing, so refreshRoot can skip its insert.
     */
    private static boolean tryClearTable(SQLiteDatabase db) {
        boolean ok=false;
        try
        {
        	db.execSQL("delete from mail_box_nodes_v1");
        	ok=true;
        } catch (SQLException e) {
            ok=false;
        }
        return ok;
    }

    public static boolean saveNode(FileNode node, SQLiteDatabase db) {
        // insertNode returns the new row id or -1 on failure, so any positive id counts as saved.
        return insertNode(node, db)> 0;
    }


    /**
     * Reads update_key from one child row of pid (query limited to 1); no children, a null key or
     * a query error all give an empty string.
     */
    public static String getUpdateKey(String pid, SQLiteDatabase db) {
        Cursor cursor = null;
        String update_key="";
        try {
            cursor = db.query("mail_box_nodes_v1", NodeProjection.PROJECTION, "pid" + "=?",
                    CommonUtils.asArray(pid), null, null, null, "1");

            while (cursor.moveToNext()) {
                FileNode fileNode = readNode(cursor, null, false);
                update_key=fileNode.update_key;
                break;
            }
            if(update_key==null)
            	update_key="";
            return update_key;
        } catch (Exception e) {
            return update_key;
        } finally {
            CommonUtils.closeCursor(cursor);
        }

    }


    /**
     * Depth-first gather of file nodes under parentId into nodeContainer. Files of this level are
     * added first; directories, when includesDir is set, are only remembered, visited after this
     * cursor is closed, and never added themselves. Without includesDir no recursion happens, so
     * only direct files come back. condition is asked after each added file and before each
     * subfolder with the running count; a false answer stops this level, and each caller level
     * asks again before its next folder.
     */
    public static void collectNodes(String parentId, ArrayList<FileNode> nodeContainer, boolean includesDir,
                                    boolean fillPath, SQLiteDatabase db, Condition condition) {
        Cursor cursor = db.query("mail_box_nodes_v1", NodeProjection.PROJECTION, "pid" + "=?",
                CommonUtils.asArray(parentId), null, null, null);
        ArrayList<FileNode> dirContainer = includesDir ? new ArrayList<FileNode>() : null;

        try {
            // One resolver per level, used only when fillPath is set and a file has no path yet.
            PathResolver pathResolver = new PathResolver(db);
            while (cursor.moveToNext()) {
                FileNode node = readNode(cursor, null, true);
                if (node.type == NodeTypes.TYPE_FILE) {
                    nodeContainer.add(node);

                    if (fillPath && TextUtils.isEmpty(node.fullServerPath)) {
                        node.fullServerPath = PathResolver.buildPath(pathResolver.getAncestorsWithRoot(node));
                    }

                    // 遍历的时候持续检查条件：
                    if (condition != null) {
                        if (!condition.check(node.name, nodeContainer.size())) {
                            // Returning inside try still runs the finally, so the cursor is
                            // closed.
                            return;
                        }
                    }

                } else if (includesDir) {
                    dirContainer.add(node);
                }
            }
        } finally {
            CommonUtils.closeCursor(cursor);
        }

        if (includesDir && dirContainer.size() != 0) {
            // 递归读取子文件夹
            for (FileNode node : dirContainer) {
                if (condition != null) {
                    if (!condition.check(node.name, nodeContainer.size())) {
                        // 还没递归到底就收到有条件来提示我们已经ok了
                        break;
                    }
                }
                collectNodes(node.nid, nodeContainer, includesDir, fillPath, db, condition);
            }
        }
    }

    /**
     * 根据nid查找数据
     */
    public static FileNode findByNid(String nid, SQLiteDatabase db, FileNode dest) {
        // Fills dest when given, otherwise a new MailBoxNode, from the first row with this nid;
        // returns null when none match, leaving dest untouched.
        Cursor cursor = db.query("mail_box_nodes_v1", NodeProjection.PROJECTION, "nid" + "=?",
                CommonUtils.asArray(nid), null, null, null);

        FileNode fileNode = null;
        try {
            while (cursor.moveToNext()) {
                if(dest ==null)
                    fileNode = new MailBoxNode();
                else
                    fileNode=dest;
                readNode(cursor, fileNode, true);
                break;
            }

            return fileNode;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    /**
     * 从数据库中移除节点的所有直接子节点
     */
    public static void clearChildren(String pid, SQLiteDatabase db) {
        // Runs replaceChildren's transaction with nothing to insert, so only the delete takes
        // effect.
        replaceChildren(pid, new ArrayList<FileNode>(), db);
    }

    /**
     * 替换所有子节点
     */
    public static void replaceChildren(String pid, ArrayList<FileNode> children, SQLiteDatabase db) {
        synchronized (LOCK){
            // Delete and inserts share one transaction: if any bind or insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, leaving the old
            // children in place.
            db.beginTransaction();
            try {
                db.delete("mail_box_nodes_v1", "pid" + "=?", CommonUtils
                        .asArray(pid));
                // Plain insert (replace is false), compiled once and rebound for each child by
                // bindNode; rows under other parents are untouched.
                SQLiteStatement insertStmt = compileInsert("mail_box_nodes_v1", db, false);
                for (FileNode child : children) {
                    bindNode(child, insertStmt);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * First child of pid whose name matches exactly, or null.
     */
    public static FileNode findChild(String pid, String name, SQLiteDatabase db) {
        Cursor cursor = db.query("mail_box_nodes_v1", NodeProjection.PROJECTION, "pid" + "=? AND "
                + "name" + "=?", new String[] { pid, name }, null, null, null);

        try {
            while (cursor.moveToNext()) {
                return readNode(cursor, null, true);
            }

            return null;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    public static void renameNode(String nodeId, String newName, SQLiteDatabase db) {
        ContentValues values = new ContentValues(1);
        values.put("name", newName);
        db.update("mail_box_nodes_v1", values, "nid=?", CommonUtils.asArray(nodeId));
    }

    /**
     * Maps the row by column position, so the indexes must follow NodeProjection.PROJECTION's
     * order. With includeAllFields false, countSize, mtime, modifyTime and createTime keep
     * whatever the passed node held, or what a new MailBoxNode sets.
     */
    public static final FileNode readNode(Cursor cursor, FileNode fileNode, boolean includeAllFields) {
        if (fileNode == null) {
            fileNode = new MailBoxNode();
        }
        fileNode.id = cursor.getLong(0);
        fileNode.name = cursor.getString(1);
        fileNode.type = cursor.getLong(2);
        fileNode.pid = cursor.getString(3);
        fileNode.nid = cursor.getString(4);
        fileNode.fileCategory = cursor.getInt(5);
        fileNode.version = cursor.getLong(10);
        fileNode.update_key = cursor.getString(13);
        fileNode.fileHash = cursor.getString(12);
        fileNode.nv = cursor.getLong(11);

        if (includeAllFields) {
            fileNode.countSize = cursor.getLong(9);
            fileNode.mtime = cursor.getString(8);
            fileNode.modifyTime = cursor.getLong(6);
            fileNode.createTime = cursor.getLong(7);
        }
        return fileNode;
    }

    /**
     * True only when exactly one row had this nid; zero matches or several both give false.
     */
    public static boolean deleteNode(String nid, SQLiteDatabase db) {
        return db
                .delete("mail_box_nodes_v1", "nid" + "=?", CommonUtils.asArray(nid)) == 1;
    }

    /**
     * Removes the node whose nid is parentNid together with its direct children (grandchildren
     * stay); true if at least one row went.
     */
    public static boolean deleteRelated(String parentNid, SQLiteDatabase db) {
        return db.delete("mail_box_nodes_v1", "pid" + "=? or "
                + "nid" + "=?", CommonUtils.asArray(parentNid, parentNid)) >= 1;
    }

    /**
     * Null strings are left out of the insert rather than written, while numeric fields are always
     * written; mtime goes to the uploadtime column. Returns the row id, or -1 on failure as
     * SQLiteDatabase.insert does.
     */
    public static long insertNode(FileNode fileNode, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        if (fileNode.name != null)
            values.put("name", fileNode.name);
        if (fileNode.nid != null)
            values.put("nid", fileNode.nid);
        if (fileNode.pid != null)
            values.put("pid", fileNode.pid);
        if (fileNode.fileHash != null)
            values.put("filehash", fileNode.fileHash);
        values.put("type", fileNode.type);
        values.put("createtime", fileNode.createTime);
        values.put("modifytime", fileNode.modifyTime);
        values.put("uploadtime", fileNode.mtime);
        values.put("countsize", fileNode.countSize);
        values.put("version", fileNode.version);
        values.put("filecategory", fileNode.fileCategory);

        values.put("nv", fileNode.nv);
        values.put("update_key", fileNode.update_key);
        return db.insert("mail_box_nodes_v1", null, values);
    }

    /**
     * A null value binds as SQL NULL, since bindString rejects null.
     */
    private static void bindOptionalString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        } else {
            stmt.bindNull(index);
        }
    }

    /**
     * Positions 1 to 13 must follow the column order in compileInsert, e.g. 6 is uploadtime,
     * filled from mtime. clearBindings first so no value from the previous child carries over;
     * execute runs one insert per call.
     */
    public static void bindNode(FileNode node, SQLiteStatement insertStmt) {
        insertStmt.clearBindings();
        bindOptionalString(insertStmt, 1, node.name);
        bindOptionalString(insertStmt, 2, node.nid);
        bindOptionalString(insertStmt, 3, node.pid);
        insertStmt.bindLong(4, node.createTime);
        insertStmt.bindLong(5, node.modifyTime);
        bindOptionalString(insertStmt, 6, node.mtime);
        insertStmt.bindLong(7, node.countSize);
        bindOptionalString(insertStmt, 8, node.fileHash);
        insertStmt.bindLong(9, node.version);

        insertStmt.bindLong(10, node.nv);
        insertStmt.bindLong(11, node.type);
        insertStmt.bindLong(12, node.fileCategory);
        bindOptionalString(insertStmt, 13, node.update_key);
        insertStmt.execute();
    }

    /**
     * clauseStrings[0] is spliced in as the column list and clauseStrings[1] as the placeholder
     * list; replace=true turns the statement into insert or replace.
     */
    public static SQLiteStatement compileInsert(String tableName, SQLiteDatabase db, boolean replace) {
        String[] clauseStrings = CommonUtils.buildPlaceholders("name", "nid",
                "pid", "createtime", "modifytime",
                "uploadtime", "countsize", "filehash",
                "version",
                "nv", "type", "filecategory", "update_key");

        return db.compileStatement("insert " + (replace ? "or replace" : "") + " into " + tableName + clauseStrings[0]
                + "values " + clauseStrings[1]);
    }


    /**
     * Walks up through findByNid, prepending "/name" for each ancestor, and stops after an
     * ancestor whose pid is empty or "0". Example: node b with pid R, where R is named r with pid
     * "0", gives "/r/b". If an ancestor row is missing, the path built so far is kept.
     */
    public static void buildFullPath(FileNode node, SQLiteDatabase db) {
        StringBuilder path = new StringBuilder();
        path.append('/').append(node.name);
        if (TextUtils.isEmpty(node.pid) || "0".equals(node.pid)) {
            node.fullServerPath = path.toString();
            return;
        }

        FileNode parent = findByNid(node.pid, db,null);
        while (parent != null) {
            path.insert(0, parent.name).insert(0, '/');
            String pid = parent.pid;
            if (TextUtils.isEmpty(pid) || "0".equals(pid))
                break;
            parent = findByNid(parent.pid, db, null);
        }
        node.fullServerPath = path.toString();

    }

    /**
     * The caller must close the returned cursor; its rows hold only name and countsize.
     */
    public static Cursor queryChildren(String nodeId, SQLiteDatabase db) {
        return db.query("mail_box_nodes_v1", SIZE_COLUMNS, "pid=?", CommonUtils.asArray(nodeId),
                null, null, null);
    }

    /**
     * Files in folder and every folder below it, newest modifytime first. A non-empty types adds a
     * filecategory filter, e.g. types {1, 3} keeps only files in those two categories. The caller
     * closes the cursor.
     */
    public static Cursor queryFiles(FileNode folder, SQLiteDatabase db, int... types) {
        String where = "type=" + NodeTypes.TYPE_FILE + " and " + "pid" + " in "
                + CommonUtils.toSqlInList(collectFolderIds(folder, null, db));
        if (types.length > 0) {
            where += (" and " + "filecategory" + " in " + CommonUtils.formatIntList(types));
        }
        String orderBy = "modifytime" + " desc";
        return db.query("mail_box_nodes_v1", NodeProjection.PROJECTION, where, null, null, null, orderBy);
    }

    /**
     * Breadth-first: each pass records the current level's ids, then queries directories whose pid
     * lies in that level to form the next one, ending when a pass finds none. Example: start A, A
     * holds B and C, B holds D; passes yield {B,C}, {D}, {}, so the result is {A,B,C,D}. The start
     * folder is always included.
     */
    public static HashSet<String> collectFolderIds(FileNode folder, String filterStr, SQLiteDatabase db) {
        HashSet<String> folderIds = new HashSet<String>();
        HashSet<String> tmpPids = new HashSet<String>(30);
        tmpPids.add(folder.nid);

        String where = "type=" + NodeTypes.TYPE_DIR + " and "
                + "pid" + " in " + CommonUtils.toSqlInList(tmpPids);
        // 名称过滤只作用于第一层查询
        String[] whereArgs = null;
        // The prefix is a LIKE pattern, so % or _ inside filterStr also act as wildcards.
        if (filterStr != null) {
            where += (" and " + "name" + " like ?");
            whereArgs = new String[] { filterStr + "%" };
        }

        Cursor cursor = null;

        while (tmpPids.size() > 0) {
            folderIds.addAll(tmpPids);
            try {
                cursor = db.query("mail_box_nodes_v1", CommonUtils.asArray("nid"), where,
                        whereArgs, null, null, null);
                // Cleared only after where was built from it, so the set can be refilled with the
                // next level.
                tmpPids.clear();

                while (cursor.moveToNext()) {
                    tmpPids.add(cursor.getString(0));
                }

                where = "type=" + NodeTypes.TYPE_DIR + " and " + "pid"
                        + " in " + CommonUtils.toSqlInList(tmpPids);
                // Later levels have no ? placeholder, so whereArgs must go back to null as well.
                whereArgs = null;
            } finally {
                CommonUtils.closeCursor(cursor);
            }
        }
        return folderIds;
    }
}
