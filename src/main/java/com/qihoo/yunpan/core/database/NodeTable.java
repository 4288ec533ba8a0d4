/*
 * Reads rows through NodeProjection.PROJECTION, and readNode turns them into FileNode objects; its
 * fixed column indexes tie it to that projection. Rows are written one at a time by insertNode, or
 * in bulk by compileInsert plus bindNode, whose bind positions must follow compileInsert's column
 * list. Tree walks follow pid links: collectChildren recurses depth first, collectDescendantNids
 * goes level by level, and updateFullPath climbs parent by parent. Only replaceChildren takes the
 * shared lock.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.api2.GroupParser;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Condition;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Node list schema shared by the mailbox and safe box tables.
 *
 * Static helpers over the nodes_v3 table, where each row is one FileNode and pid holds the nid of
 * its parent folder.
 */
public class NodeTable {
	/**
	 * The methods below write the literal nodes_v3 instead of this constant, so renaming the table
	 * means changing both.
	 */
	public static final String TABLE_NAME = "nodes_v3";
	public static final String RECENT_PHOTOS_TABLE = "nodes_recently_photos_v3";
	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String NODE_ID = "nid";
	public static final String PARENT_ID = "pid";
	public static final String CREATE_TIME = "createtime";
	public static final String MODIFY_TIME = "modifytime";
	public static final String UPLOAD_TIME = "uploadtime";
	public static final String COUNT_SIZE = "countsize";
	public static final String FILE_HASH = "filehash";
	public static final String VERSION = "version";
	public static final String NV = "nv";
	public static final String TYPE = "type";
	public static final String FILE_CATEGORY = "filecategory";
	public static final String UPDATE_KEY = "update_key";
	
	/**
	 * 14 name/type pairs, which createTable passes to CommonUtils.keyValuePairsToString.
	 * uploadtime is TEXT because insertNode and bindNode store the string mtime in it.
	 */
	public static final String[] COLUMNS = CommonUtils.asArray(new String[] { ID, "INTEGER PRIMARY KEY AUTOINCREMENT", NAME, "TEXT", NODE_ID, "TEXT", PARENT_ID, "TEXT", 
			CREATE_TIME, "INTEGER", MODIFY_TIME, "INTEGER", UPLOAD_TIME, "TEXT", COUNT_SIZE, "TEXT", FILE_HASH, "TEXT", 
			VERSION, "INTEGER", NV, "TEXT", TYPE, "INTEGER", FILE_CATEGORY, "INTEGER", UPDATE_KEY, "TEXT" });

    private static final String dbName = "db";

    /**
     * Shared static monitor; in this class only replaceChildren holds it, around its whole
     * delete-and-insert transaction.
     */
    public static final Object lock = new Object();

    public static void clearTable(SQLiteDatabase db) {
        db.delete("nodes_v3", null, null);
    }
    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append("nodes_v3").append(" ( ").append(CommonUtils.keyValuePairsToString(NodeTable.COLUMNS)).append(')');
        db.execSQL(builder.toString());
        // The pid index backs the pid=? lookups of listChildren, collectChildren, replaceChildren
        // and the other child queries.
        db.execSQL("CREATE INDEX IF NOT EXISTS IDX_pid ON nodes_v3 ( pid ) ");
    }

    /**
     * Returns the stored children of fd with their sizes and times, each marked as from the
     * database cache and given a full path built from fd. Returns an empty list when fd has no
     * children. Returns null when anything throws, including a child row whose name is null.
     */
    public static ArrayList<FileNode> listChildren(FileNode fd, SQLiteDatabase db) {
        Cursor c = null;
        ArrayList<FileNode> childNodes;
        try {
            childNodes = new ArrayList();
            // String.valueOf turns a null nid into the text null, so the query runs instead of
            // throwing.
            c = db.query("nodes_v3", NodeProjection.PROJECTION, "pid=?", new String[]{String.valueOf(fd.nid)}, null, null, null);
            while (c.moveToNext()) {
                FileNode node = readNode(c, null, true);
                node.from_db_cache = true;
                node.fullServerPath = GroupParser.buildFullPath(fd, node.name);
                // Only an exact, case-insensitive match of .360SysLib is skipped; a name that
                // merely contains it is kept.
                if( node.name.compareToIgnoreCase(".360SysLib") != 0)
                childNodes.add(node);
            }
            return childNodes;
        } catch (Exception e) {
            return null;
        } finally {
            CommonUtils.closeCursor(c);
        }
    }

    /**
     * Reads update_key from the first child row of nid, not from nid's own row; the query asks for
     * at most one row and has no ordering, so any child may supply it. Returns an empty string for
     * no children, a null key or any exception.
     */
    public static String getUpdateKey(String nid, SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = db.query("nodes_v3", NodeProjection.PROJECTION, "pid=?", new String[]{String.valueOf(nid)}, null,
                    null, null, "1");
            String update_key = "";
            if (c.moveToNext()) {
                update_key = readNode(c, null, false).update_key;
                update_key = update_key == null ? ""
                        : update_key;
            }
            return update_key;
        } catch (Exception e) {
            return "";
        } finally {
            CommonUtils.closeCursor(c);
        }
    }

    /**
     * Appends the type 0 files under nid to childNodes. When includeFolder is set, it then does
     * the same for every subfolder, depth first; any non-zero type counts as a folder.
     * condition.check gets a name and the current list size. When it returns false, collection
     * stops at this level, and the caller's loop checks again before entering its next folder.
     */
    public static void collectChildren(String nid, ArrayList<FileNode> childNodes, boolean includeFolder, boolean includeFullPath, SQLiteDatabase db, Condition condition) {
        Cursor c = db.query("nodes_v3", NodeProjection.PROJECTION, "pid=?", new String[]{String.valueOf(nid)}, null, null, null);
        ArrayList<FileNode> folders = includeFolder ? new ArrayList<>() : null;
        try {
            PathResolver resolver = new PathResolver(db);
            while (c.moveToNext()) {
                FileNode node = readNode(c, null, true);
                if (node.type == 0) {
                    childNodes.add(node);
                    // Only a path that is still empty is computed, through
                    // resolver.getAncestorsWithRoot and PathResolver.buildPath.
                    if (includeFullPath && TextUtils.isEmpty(node.fullServerPath)) {
                        node.fullServerPath = PathResolver.buildPath(resolver.getAncestorsWithRoot(node));
                    }
                    // The check runs after the add, so the size passed counts this file: a check
                    // that fails at size 10 stops with 10 files collected.
                    if (condition != null && !condition.check(node.name, childNodes.size())) {
                        return;
                    }
                } else if (includeFolder) {
                    folders.add(node);
                }
            }
        } finally {
            CommonUtils.closeCursor(c);
        }

        if (!includeFolder || folders.size() == 0) {
            return;
        }
        for (FileNode folder : folders) {
            if (condition != null && !condition.check(folder.name, childNodes.size())) {
                return;
            }
            // Recursion starts only after this level's cursor is closed, so only one cursor is
            // open at a time down the chain.
            collectChildren(folder.nid, childNodes, includeFolder, includeFullPath, db,condition);
        }
    }

    /**
     * Uses only the first row with this nid. On a hit it fills file, or a new node when file is
     * null, and returns it. On a miss it returns null and leaves file untouched.
     */
    public static FileNode loadByNid(String nid, SQLiteDatabase db, FileNode file) {
        Cursor cursor = db.query("nodes_v3", NodeProjection.PROJECTION, "nid=?", new String[]{String.valueOf(nid)}, null, null, null);
        FileNode fileNode = null;
        try {
            boolean ok = cursor.moveToNext();
            if (ok) {
                if (file == null) {
                    file = new FileNode();
                }
                fileNode = readNode(cursor, file, true);
            }
            return fileNode;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    /**
     * Passes an empty replacement list, so the deletion runs inside the same locked transaction.
     */
    public static void deleteByPid(String pid, SQLiteDatabase db) {
        replaceChildren(pid, new ArrayList<>(), db);
    }

    /**
     * Swaps all children of pid for childNodes in one transaction under lock. If a bind or insert
     * throws, endTransaction runs without the success mark and rolls back the delete too, so the
     * old children remain.
     */
    public static void replaceChildren(String pid, ArrayList<FileNode> childNodes, SQLiteDatabase db) {
        synchronized (lock) {
            db.beginTransaction();
            try {
                db.delete("nodes_v3", "pid=?", CommonUtils.asArray(pid));
                // A plain insert; the schema's only key is _id, so rows that share a nid do not
                // conflict.
                SQLiteStatement statement = compileInsert("nodes_v3",db, false);
                for( FileNode fileNode : childNodes ){
                    bindNode(fileNode,statement);
                }
                // Without this mark, endTransaction rolls everything back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Reuses the passed list: nids go in, and the same list comes back holding the matching
     * FileNode objects in database order. nids that have no row simply disappear.
     */
    public static ArrayList<FileNode> fillByNids(ArrayList nids, SQLiteDatabase db) {
        Cursor cursor = db.query("nodes_v3", NodeProjection.PROJECTION, "nid in " + CommonUtils.toSqlInList(nids), null, null, null, null);
        // Cleared only after the query text has been built from the list.
        nids.clear();
        try {
            while (cursor.moveToNext()) {
                nids.add(readNode(cursor, new FileNode(), true));
            }
            return nids;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    /**
     * Seven exact names that listRootNodesPage leaves out.
     */
    private  static final  String[] names = {"0.新手介绍.png", "1.备份照片.png", "2.备份通讯录.png", "3.手机电脑同步.png", "4.在线看视频.png", "5.文件共享群.png", "6.超大空间.png"};
    /**
     * Filters only by type 0 and the excluded names, not by pid, and pages by nv descending. For
     * offset 20 and size 10, the order clause ends with limit 20, 10, which returns the 21st to
     * 30th rows.
     */
    public static ArrayList<FileNode> listRootNodesPage(SQLiteDatabase db, int offset, int size) {
        Cursor cursor = db.query("nodes_v3", NodeProjection.PROJECTION, "type='0' and name not in " + CommonUtils.toSqlInListArray(names), null, null, null, "nv desc limit " + offset + ", " + size);
        ArrayList<FileNode> nodes;
        try {
            nodes = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                nodes.add(readNode(cursor, null, true));
            }
            return nodes;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }
    public static FileNode findByName(String pid, String name, SQLiteDatabase database) {
        Cursor c = database.query("nodes_v3", NodeProjection.PROJECTION, "pid=? AND name=?", new String[]{String.valueOf(pid), String.valueOf(name)}, null, null, null);
        try {
            if (c.moveToNext()) {
                return readNode(c, null, true);
            }
            return null;
        } finally {
            CommonUtils.closeCursor(c);
        }
    }
    public static void renameNode(String nid, String newName, SQLiteDatabase db) {
        ContentValues values = new ContentValues(1);
        values.put("name", newName);
        db.update("nodes_v3", values, "nid=?", new String[]{String.valueOf(nid)});
    }

    /**
     * Column positions here must match the order of NodeProjection.PROJECTION. With readInfo
     * false, size and time fields keep whatever the passed-in node already had.
     */
    public final static FileNode readNode(Cursor cursor, FileNode node, boolean readInfo) {
        if (node == null) {
            node = new FileNode();
        }
        node.id = cursor.getLong(0);
        node.name = cursor.getString(1);
        node.type = cursor.getLong(2);
        node.pid = cursor.getString(3);
        node.nid = cursor.getString(4);
        node.fileCategory =  cursor.getInt(5);
        node.version = cursor.getLong(10);
        node.update_key = cursor.getString(13);
        node.fileHash = cursor.getString(12);
        node.nv = cursor.getLong(11);
        if (readInfo) {
            node.countSize = cursor.getLong(9);
            node.mtime = cursor.getString(8);
            node.modifyTime = cursor.getLong(6);
            node.createTime = cursor.getLong(7);
        }
        return node;
    }

    public static final String[] summaryColumns = {"name", "countsize"};

    /**
     * True only when exactly one row was deleted. Zero rows, or several rows sharing the nid, give
     * false even though those rows are gone.
     */
    public static boolean deleteByNid(String nid, SQLiteDatabase db) {
        return db.delete("nodes_v3", "nid=?", CommonUtils.asArray(nid)) == 1;
    }
    /**
     * A null name, nid, pid or fileHash is left out, so that column stays NULL; update_key and
     * mtime are put even when null, and mtime goes into uploadtime. Returns the new row id, or -1
     * when SQLiteDatabase.insert fails.
     */
    public static long insertNode(FileNode node, SQLiteDatabase db)
    {
        ContentValues v = new ContentValues();
        if( node.name != null )
            v.put("name", node.name);
        if( node.nid != null )
            v.put("nid", node.nid);
        if( node.pid != null )
            v.put("pid", node.pid);
        if( node.fileHash != null )
            v.put("filehash", node.fileHash);
        v.put("type", node.type);
        v.put("createtime", node.createTime);
        v.put("modifytime", node.modifyTime);
        v.put("uploadtime", node.mtime);
        v.put("countsize", node.countSize);
        v.put("version", node.version);
        v.put("filecategory", node.fileCategory);
        v.put("nv", node.nv);
        v.put("update_key", node.update_key);
        return db.insert("nodes_v3", null, v);
    }
    /**
     * bindString rejects null, so a null value is bound as SQL NULL instead.
     */
    private static void bindText(SQLiteStatement statement, int position, String val) {
        if (val != null) {
            statement.bindString(position, val);
        } else {
            statement.bindNull(position);
        }
    }
    // Bind order must match the column order used in compileInsert
    public static void bindNode(FileNode entity, SQLiteStatement statement) {
        // The statement is reused for every node, so the old values are cleared first.
        statement.clearBindings();
        bindText(statement, 1, entity.name);
        bindText(statement, 2, entity.nid);
        bindText(statement, 3, entity.pid);
        statement.bindLong(4, entity.createTime);
        statement.bindLong(5, entity.modifyTime);
        bindText(statement, 6, entity.mtime);
        statement.bindLong(7, entity.countSize);
        bindText(statement, 8, entity.fileHash);
        statement.bindLong(9, entity.version);
        statement.bindLong(10, entity.nv);
        statement.bindLong(11, entity.type);
        statement.bindLong(12, entity.fileCategory);
        bindText(statement, 13, entity.update_key);
        statement.execute();
    }
    /**
     * Builds an insert over 13 fixed columns, whose order defines bind positions 1 to 13 in
     * bindNode. placeholders[0] follows the table name and placeholders[1] follows values. With
     * replace true, the verb becomes insert or replace. The caller owns the returned statement.
     */
    public  static SQLiteStatement compileInsert(String table, SQLiteDatabase db, boolean replace)
    {
        String[] columns = {"name", "nid", "pid",
                "createtime", "modifytime", "uploadtime", "countsize",
                "filehash", "version", "nv", "type","filecategory","update_key"
        };
        String[] placeholders = CommonUtils.buildPlaceholders(columns);
        String sql = new StringBuilder().append("insert ").append(replace ? "or replace" : "").append(" into ").append(table).append(placeholders[0]).append("values ").append(placeholders[1]).toString();
       SQLiteStatement statement =  db.compileStatement(sql);
        return statement;
    }
    /**
     * Starts with /name for the node and prepends /parent for each ancestor that loadByNid finds.
     * It stops at a pid that is empty or 0, or at a missing row. Example: c under b under a, with
     * a's pid 0, gives /a/b/c; if b's row is missing, c gives /c.
     */
    public static void updateFullPath(FileNode node, SQLiteDatabase db) {
        StringBuilder fullNameBuilder = new StringBuilder();
        fullNameBuilder.append('/').append(node.name);
        if (!TextUtils.isEmpty(node.pid) && !"0".equals(node.pid)) {
            FileNode parent = loadByNid(node.pid, db, null);
            for (; parent != null; parent = loadByNid(parent.pid, db, null)) {
                fullNameBuilder.insert(0, parent.name).insert(0, '/');
                if (TextUtils.isEmpty(parent.pid) || "0".equals(parent.pid)) {
                    break;
                }
            }
            node.fullServerPath = fullNameBuilder.toString();
            return;
        }
        node.fullServerPath = fullNameBuilder.toString();
    }
    /**
     * The caller must close the returned cursor.
     */
    public static Cursor queryNameAndSize(String nid, SQLiteDatabase db) {
        return db.query("nodes_v3", summaryColumns, "pid=?", new String[]{String.valueOf(nid)}, null, null, null);
    }


    /**
     * Finds files under folder at any depth. collectDescendantNids gathers the folder and all its
     * subfolders, and rows of type 0 whose pid is in that set are returned, newest modifytime
     * first. With no fileTypes, every category is kept. The caller closes the cursor.
     */
    public static Cursor queryFilesByCategory(FileNode folder, SQLiteDatabase database, int... fileTypes) {
        HashSet<String> nids = collectDescendantNids(folder, null, database);
        String where = "type=0 and pid in " + CommonUtils.toSqlInList(nids);
        if (fileTypes.length > 0) {
            where = where + " and filecategory in " + CommonUtils.formatIntList(fileTypes);
        }

        return database.query("nodes_v3", NodeProjection.PROJECTION, where, null, null, null, "modifytime desc");
    }

    // Walks the folder tree level by level, collecting the nid of the start folder and its subfolders
    public static HashSet<String> collectDescendantNids( FileNode start, String nameStartsWith ,SQLiteDatabase db) {
        HashSet<String> currentNids = new HashSet<String>();
        HashSet<String> nids = new HashSet<String>(30);
        Cursor cursor = null;
        // The start folder is always part of the result.
        currentNids.add( start.nid);
        String where = "type=1 and pid in " + CommonUtils.toSqlInList(currentNids);
        String[] whereArgs = null;
        // The name prefix applies to the first query only, so only direct subfolders of start must
        // match. Example: with prefix x and subfolders x1 and y under start, x1 and all its
        // descendants are kept and y is dropped.
        if( nameStartsWith != null){
            where += " and name like ?";
            whereArgs = new String[]{nameStartsWith + "%"};
        }
        // Ends when a level finds no subfolders; the HashSet drops duplicate nids.
        while (currentNids.size() > 0) {
            nids.addAll(currentNids);
            try {
                cursor = db.query( "nodes_v3",
                        CommonUtils.asArray("nid"), where, whereArgs, null, null, null);
                currentNids.clear();
                while (cursor.moveToNext()) {
                    String nid = cursor.getString(0);
                    currentNids.add(nid);
                }
                where = "type=1 and pid in " + CommonUtils.toSqlInList(currentNids);
                // Later levels run without the name filter; the where clause built just above asks
                // for children of the nids found in this pass.
                whereArgs = null;
            }finally {
                CommonUtils.closeCursor(cursor);
            }
        }
        return nids;
    }

}
