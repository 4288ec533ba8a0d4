/*
 * Stores chat messages, the files and photos shared in them, and a separate comment list in four
 * SQLite tables, and turns rows back into ChatInfo, AlbumPhoto, MediaItem and CommentItem objects.
 * Objects reach ContentValues through the put methods, and cursors come back through the read
 * methods, which use fixed column positions. A chat links to its attachments in two ways.
 * share_nids holds file hashes joined by '|', which readChatInfo resolves against chat_photo_node
 * or chat_file_node depending on content_type. chat_file_node rows also carry a chat_id equal to
 * the chat row's id. Most reads and deletes filter on the qid of the user held by GlobalManager.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.AlbumPhoto;
import com.qihoo.yunpan.album.model.ChatStatusCache;
import com.qihoo.yunpan.album.model.ContactUtils;
import com.qihoo.yunpan.album.model.MediaItem;
import com.qihoo.yunpan.core.api2.CommentItem;
import com.qihoo.yunpan.core.api2.TimeStatus;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ChatDao
{
    /**
     * Created on first use by getInstance. The synchronized methods below lock on this one shared
     * object.
     */
    private static ChatDao instance = null;

    public static ChatDao getInstance()
    {
        if (instance == null)
        {
            instance = new ChatDao();
        }
        return instance;
    }

    /**
     * A single StringBuilder is shared by the four builders, and each one clears it before use.
     * Because of IF NOT EXISTS, running this on a database that already has the tables leaves them
     * and their rows as they are.
     */
    public static void createTables(SQLiteDatabase db)
    {
        StringBuilder sb = new StringBuilder();
        createChatInfoTable("chat_info", sb, db);
        createChatFileNodeTable("chat_file_node", sb, db);
        createChatPhotoNodeTable("chat_photo_node", sb, db);
        createPracomInfoTable("pracom_infoV2", sb, db);
    }

    /**
     * The column order here fixes the positions that readChatInfo reads by index (id 0, qid 1 ...
     * frined_phone_number 12, ext1 13). notice_id is UNIQUE, so a second insert with the same
     * notice id fails instead of adding a row.
     */
    private static void createChatInfoTable(String tableName, StringBuilder sb, SQLiteDatabase db)
    {
        sb.setLength(0);
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ( ");
        sb.append(CommonUtils.keyValuePairsToString(new String[]{
                "id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                "qid", "TEXT",
                "sid", "TEXT",
                "notice_id", "TEXT UNIQUE",
                "content_type", "TEXT",
                "send_receive_type", "TEXT",
                "read_status", "TEXT",
                "friend_qid", "TEXT",
                "friend_showname", "TEXT",
                "content", "TEXT",
                "create_time", "TEXT",
                "share_nids", "TEXT",
                "frined_phone_number", "TEXT",
                "ext1", "TEXT",
                "ext2", "TEXT",
                "ext3", "TEXT"}));
        sb.append(')');
        db.execSQL(sb.toString());
    }

    public static void migrateChatInfoTable(SQLiteDatabase db)
    {
        // Any failure aborts the rest of the migration silently. If the rename succeeded but the
        // copy failed, the old table is renamed back to chat_info so its rows are kept.
        String oldTableName = "__tmp__" + "chat_info";
        boolean renamed = false;
        boolean copied = false;
        try
        {
            StringBuilder sb = new StringBuilder();
            // Clears any temp table left by an earlier failed run, so the rename that follows
            // cannot collide with it.
            db.execSQL("DROP TABLE IF EXISTS " + oldTableName);
            db.execSQL("ALTER TABLE chat_info RENAME TO " + oldTableName);
            renamed = true;

            // Recreates chat_info with the current schema before the copy. REPLACE honours the
            // UNIQUE notice_id, so if two old rows share a notice id, only the row copied last
            // survives.
            createChatInfoTable("chat_info", sb, db);
            sb.setLength(0);
            sb.append("qid").append(",");
            sb.append("sid").append(",");
            sb.append("notice_id").append(",");
            sb.append("content_type").append(",");
            sb.append("send_receive_type").append(",");
            sb.append("read_status").append(",");
            sb.append("friend_qid").append(",");
            sb.append("friend_showname").append(",");
            sb.append("content").append(",");
            sb.append("create_time").append(",");
            sb.append("share_nids").append(",");
            // These four literals fill frined_phone_number, ext1, ext2 and ext3. ext1 therefore
            // becomes "" for migrated rows, and readChatInfo treats any non-null value other than
            // "0" as a chat with files, so "" counts too.
            sb.append("\"\", \"\", \"\", \"\"");

            // The old table has no ext1..ext3 columns. So the select list gives a
            // null id, which AUTOINCREMENT fills, eleven copied columns, and four empty-string
            // literals for frined_phone_number and ext1..ext3. That makes 1 + 11 + 4 = 16 values,
            // one per column of the new table. Any column added to createChatInfoTable needs a
            // matching value here.
            db.execSQL("REPLACE INTO chat_info SELECT null," + sb.toString() + " FROM " + oldTableName);
            copied = true;
            db.execSQL("DROP TABLE IF EXISTS " + oldTableName);
        } catch (Throwable ignored)
        {
            if (renamed && !copied)
            {
                try
                {
                    // Drops the new, partly filled table before renaming the old one back; without
                    // the drop the rename would hit an existing chat_info.
                    db.execSQL("DROP TABLE IF EXISTS chat_info");
                    db.execSQL("ALTER TABLE " + oldTableName + " RENAME TO chat_info");
                } catch (Throwable ignoredToo)
                {
                }
            }
        }
    }

    /**
     * Unlike chat_info, notice_id here has no UNIQUE constraint, so inserting the same comment
     * again adds another row.
     */
    private static void createPracomInfoTable(String tableName, StringBuilder sb, SQLiteDatabase db)
    {
        sb.setLength(0);
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ( ");
        sb.append(CommonUtils.keyValuePairsToString(new String[]{
                "id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                "qid", "TEXT",
                "feed_id", "TEXT",
                "notice_id", "TEXT",
                "friend_qid", "TEXT",
                "friend_showname", "TEXT",
                "src", "TEXT",
                "content", "TEXT",
                "content_type", "TEXT",
                "read_status", "TEXT",
                "create_time", "TEXT"}));
        sb.append(')');
        db.execSQL(sb.toString());
    }

    /**
     * Upgrades an older chat_file_node to the current schema. If chat_id already exists, the first
     * ALTER throws and the catch also skips local_path. That covers tables made by
     * createChatFileNodeTable, which already have both columns.
     */
    public static void addChatFileColumns(SQLiteDatabase db)
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            sb.setLength(0);
            sb.append("ALTER TABLE ").append("chat_file_node").append(" ");
            String alterPrefix = sb.toString();
            // SQLite adds only one column per ALTER TABLE statement
            db.execSQL(alterPrefix + "add column chat_id TEXT");
            db.execSQL(alterPrefix + "add column local_path TEXT");
        } catch (Throwable ignored)
        {
        }
    }

    /**
     * With this column order, readChatFileNode reads favorite at position 13 and chat_id at
     * position 18. nid is UNIQUE, so a replace with a known nid removes the old row, whatever chat
     * it belonged to.
     */
    private static void createChatFileNodeTable(String tableName, StringBuilder sb, SQLiteDatabase db)
    {
        sb.setLength(0);
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ( ");
        sb.append(CommonUtils.keyValuePairsToString(new String[]{
                "id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                "qid", "TEXT",
                "nid", "TEXT UNIQUE",
                "pid", "TEXT",
                "name", "TEXT",
                "type", "TEXT",
                "count_size", "TEXT",
                "status", "TEXT",
                "create_time", "TEXT",
                "modify_time", "TEXT",
                "attribute", "TEXT",
                "file_hash", "TEXT",
                "version", "TEXT",
                "favorite", "TEXT",
                "mtime", "TEXT",
                "scid", "TEXT",
                "file_category", "TEXT",
                "nv", "TEXT",
                "chat_id", "TEXT",
                "local_path", "TEXT"}));
        sb.append(')');
        db.execSQL(sb.toString());
    }

    private static void createChatPhotoNodeTable(String tableName, StringBuilder sb, SQLiteDatabase db)
    {
        sb.setLength(0);
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" ( ");
        // file_hash is UNIQUE and rows are written with replace, so one photo hash is stored once
        // across all chats. queryChatPhotoNodes looks photos up by hash, not by chat_id. Note that
        // this table has no chat_id column, so insertChatPhotoNodes puts none.
        sb.append(CommonUtils.keyValuePairsToString(new String[]{
                "id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                "qid", "TEXT",
                "nid", "TEXT",
                "fname", "TEXT",
                "fsize", "TEXT",
                "status", "TEXT",
                "create_time", "TEXT",
                "modify_time", "TEXT",
                "add_time", "TEXT",
                "ext_time", "TEXT",
                "file_hash", "TEXT UNIQUE",
                "scid", "TEXT",
                "attribute", "TEXT",
                "width", "TEXT",
                "height", "TEXT",
                "longitude", "TEXT",
                "latitude", "TEXT",
                "model", "TEXT"}));
        sb.append(')');
        db.execSQL(sb.toString());
    }

    /**
     * Column names come from the cursor's metadata, so the check works on an empty table too. A
     * missing table or any other error makes the query throw, and the result is false.
     */
    private static boolean tableHasColumn(String key, String table, SQLiteDatabase db)
    {
        boolean has = false;
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("select * from " + table + " limit 1", null);
            if (cursor != null && cursor.getColumnIndex(key) != -1)
            {
                has = true;
            }
        } catch (Exception ignored)
        {
        } finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return has;
    }

    /**
     * Counts the chats that got a row id. For example, three chats where one repeats an existing
     * notice_id give ids {5, -1, 6} and a result of 2.
     */
    public long insertChatInfos(SQLiteDatabase db, List<ChatInfo> chats)
    {
        long[] ids = insertChatInfoIds(db, chats);
        long count = 0;
        for (int i = 0; i < ids.length; ++i)
        {
            count += ids[i] > -1 ? 1 : 0;
        }
        return count;
    }

    /**
     * Every slot is overwritten by insertChatInfo, which gives -1 for a chat that was not stored.
     * The array lines up index for index with the input list.
     */
    public long[] insertChatInfoIds(SQLiteDatabase db, List<ChatInfo> chats)
    {
        long[] ids = new long[chats.size()];
        for (int i = 0; i < ids.length; ++i)
        {
            ids[i] = -1;
        }
        for (int i = 0; i < ids.length; ++i)
        {
            ids[i] = insertChatInfo(db, chats.get(i));
        }
        return ids;
    }

    /**
     * Returns the new row id, or -1 when GlobalManager has no user, the chat is null or the insert
     * fails, for example on a duplicate notice_id. ext1 is not written, so the new row has a null
     * ext1 and readChatInfo reads it as a plain ChatInfo.
     */
    public long insertChatInfo(SQLiteDatabase db, ChatInfo chatInfo)
    {
        long result = -1;
        if (GlobalManager.getInstance().getUser() == null || chatInfo == null)
        {
            return result;
        }
        ContentValues cv = new ContentValues();
        putChatInfo(cv, chatInfo);
        result = db.insert("chat_info", null, cv);
        return result;
    }

    /**
     * Matches on localId, the chat_info primary key. It rewrites the twelve mapped columns and
     * leaves ext1..ext3 as they are.
     */
    public void updateChatInfo(SQLiteDatabase db, ChatInfo chatInfo)
    {
        String where = "id=?";
        String[] whereArgs = {Long.toString(chatInfo.localId)};
        ContentValues cv = new ContentValues();
        putChatInfo(cv, chatInfo);
        db.update("chat_info", cv, where, whereArgs);
    }

    /**
     * All rows go in one transaction. The result is only the row id of the last insert, so an
     * earlier failed item does not show in it, and -1 also means no user or an empty list.
     */
    public long insertPracomInfos(SQLiteDatabase db, List<CommentItem> pracomInfos)
    {
        long result = -1;
        if (GlobalManager.getInstance().getUser() == null || pracomInfos == null || pracomInfos.isEmpty())
        {
            return result;
        }
        ContentValues cv = new ContentValues();
        try
        {
            db.beginTransaction();
            for (CommentItem item : pracomInfos)
            {
                cv.clear();
                putPracomInfo(cv, item);
                result = db.insert("pracom_infoV2", null, cv);
            }
            db.setTransactionSuccessful();
        } finally
        {
            if (db != null)
            {
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Every node row gets the chat's localId as chat_id, so getChatFileNodes can find these nodes
     * by chat. The returned value is the row id from the last replace.
     */
    public synchronized long insertChatFileNodes(SQLiteDatabase db, ChatInfo chatInfo, List<AlbumPhoto> chatFileNodes)
    {
        long result = -1;
        if (GlobalManager.getInstance().getUser() == null || chatFileNodes == null || chatFileNodes.isEmpty())
        {
            return result;
        }
        ContentValues cv = new ContentValues();
        try
        {
            db.beginTransaction();
            for (AlbumPhoto item : chatFileNodes)
            {
                cv.clear();
                putChatFileNode(cv, item);
                cv.put("chat_id", chatInfo.localId);
                result = db.replace("chat_file_node", null, cv);
            }
            // The replaced rows lose local_path, so a chat sent from local files stops being read
            // as one (ext1 "0") in the same transaction.
            updateChatExt1(db, chatInfo, "0");
            db.setTransactionSuccessful();
        } finally
        {
            if (db != null)
            {
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Rows are keyed by the UNIQUE file_hash, so a photo already stored for another chat is
     * overwritten, not duplicated. The result is the row id from the last replace.
     */
    public long insertChatPhotoNodes(SQLiteDatabase db, ChatInfo chatInfo, List<MediaItem> chatPhotoNodes)
    {
        long result = -1;
        if (GlobalManager.getInstance().getUser() == null || chatPhotoNodes == null || chatPhotoNodes.isEmpty())
        {
            return result;
        }
        ContentValues cv = new ContentValues();
        try
        {
            db.beginTransaction();
            for (MediaItem item : chatPhotoNodes)
            {
                cv.clear();
                putChatPhotoNode(cv, item);
                result = db.replace("chat_photo_node", null, cv);
            }
            db.setTransactionSuccessful();
        } finally
        {
            if (db != null)
            {
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Moves the current user's rows with this friend from read_status 1 to 2. These are the rows
     * that getUnreadCount and getUnreadSummaries count.
     */
    public void markChatsRead(SQLiteDatabase db, String fuid)
    {
        String where = "qid=? and friend_qid=? and read_status=?";
        String[] whereArgs = {getCurrentQid(), fuid, String.valueOf(1)};
        ContentValues cv = new ContentValues();
        cv.put("read_status", 2);
        db.update("chat_info", cv, where, whereArgs);
    }

    /**
     * The same fuid is tested against both friend_qid and frined_phone_number, so chats stored
     * under either key are removed. Returns the number of deleted rows.
     */
    public int deleteChatsWithFriend(SQLiteDatabase db, String fuid)
    {
        String where = "qid=? and (friend_qid=? or frined_phone_number=?)";
        String[] whereArgs = {getCurrentQid(), fuid, fuid};
        return db.delete("chat_info", where, whereArgs);
    }

    public void deleteChatByNoticeId(SQLiteDatabase db, String fuid, String noticeId)
    {
        String where = "qid=? and friend_qid=? and notice_id=?";
        String[] whereArgs = {getCurrentQid(), fuid, noticeId};
        db.delete("chat_info", where, whereArgs);
    }

    public void deleteChatByNoticeIds(SQLiteDatabase db, String fuid, String[] noticeIds)
    {
        // The notice ids are written into the SQL as quoted literals by joinSqlValues, so
        // whereArgs only fills the two placeholders for qid and friend_qid.
        String where = "qid=? and friend_qid=? and notice_id in (" + joinSqlValues(noticeIds) + ")";
        String[] whereArgs = {getCurrentQid(), fuid};
        db.delete("chat_info", where, whereArgs);
    }

    /**
     * Deletes by primary key only, with no qid check, and returns 0 or 1.
     */
    public int deleteChatInfo(SQLiteDatabase db, long id)
    {
        String where = "id=?";
        String[] whereArgs = {Long.toString(id)};
        return db.delete("chat_info", where, whereArgs);
    }

    /**
     * 获取最后一条聊天记录的NoticeId
     */
    public String getLastChatNoticeId(SQLiteDatabase db)
    {
        // Returned when the table has no rows.
        String lastNoticeId = "0";
        // notice_id is TEXT, so the order is by string, not by number: "9" sorts above "10". No
        // qid filter is applied, so rows of every account are considered.
        String sql = "select * from chat_info order by notice_id desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    lastNoticeId = cursor.getString(cursor.getColumnIndex("notice_id"));
                }
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return lastNoticeId;
    }

    /**
     * 获取最后一条评论的NoticeId
     */
    public String getLastPracomNoticeId(SQLiteDatabase db)
    {
        String lastNoticeId = "0";
        // Orders by string as well, across all rows of pracom_infoV2.
        String sql = "select * from pracom_infoV2 order by notice_id desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    lastNoticeId = cursor.getString(cursor.getColumnIndex("notice_id"));
                }
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return lastNoticeId;
    }

    /**
     * Gives one entry per friend: the number of unread rows and the largest create_time, compared
     * as text and then read as a long. Returns null, not an empty map, when there are no unread
     * rows.
     */
    public HashMap<String, TimeStatus> getUnreadSummaries(SQLiteDatabase db)
    {
        HashMap<String, TimeStatus> countMap = null;
        String[] columns = {"count(notice_id) as cnt", "friend_qid", "max(create_time) as time"};
        String where = "qid=? and read_status=?";
        String[] whereArgs = {getCurrentQid(), String.valueOf(1)};
        String groupBy = "friend_qid";
        Cursor cursor = db.query("chat_info", columns, where, whereArgs, groupBy, null, null, null);
        if (cursor != null)
        {
            int friendQidIndex, countIndex, timeIndex;
            if (cursor.getCount() > 0)
            {
                countMap = new HashMap<String, TimeStatus>();
                friendQidIndex = cursor.getColumnIndex("friend_qid");
                countIndex = cursor.getColumnIndex("cnt");
                timeIndex = cursor.getColumnIndex("time");
                while (cursor.moveToNext())
                {
                    String friendQid = cursor.getString(friendQidIndex);
                    int count = cursor.getInt(countIndex);
                    long time = cursor.getLong(timeIndex);
                    countMap.put(friendQid, new TimeStatus(time, count));
                }
            }
            cursor.close();
        }
        return countMap;
    }

    /**
     * A count query always yields one row, so the result is 0 when nothing is unread.
     */
    public int getUnreadCount(SQLiteDatabase db, String fuid)
    {
        int count = 0;
        String[] columns = {"count(notice_id) as cnt"};
        String where = "qid=? and friend_qid=? and read_status=?";
        String[] whereArgs = {getCurrentQid(), fuid, String.valueOf(1)};
        Cursor cursor = db.query("chat_info", columns, where, whereArgs, null, null, null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToNext())
                {
                    int index = cursor.getColumnIndex("cnt");
                    count = cursor.getInt(index);
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * No where clause is used, so rows of every qid are grouped, one row per friend_qid, oldest
     * group first.
     */
    public List<ChatInfo> getAllChats(SQLiteDatabase db)
    {
        return queryChats(db, null, null, "friend_qid", "create_time asc");
    }

    public List<ChatInfo> getUnreadChats(SQLiteDatabase db)
    {
        String where = "qid=? and read_status=?";
        String[] whereArgs = {getCurrentQid(), String.valueOf(1)};
        // A limit of -1 adds no LIMIT clause, so every unread chat of the current user is
        // returned, oldest first.
        return queryChats(db, where, whereArgs, 0, -1, "create_time asc");
    }

    /**
     * Deletes every comment row regardless of qid.
     */
    public int clearPracomInfos(SQLiteDatabase db)
    {
        db.beginTransaction();
        int ret = db.delete("pracom_infoV2", null, null);
        db.setTransactionSuccessful();
        db.endTransaction();
        return ret;
    }

    /**
     * Rows are visited oldest first, and put overwrites an earlier entry, so each key ends up with
     * its newest chat. The key is friend_qid, or the phone-number column when friend_qid is empty,
     * and rows with both empty are skipped.
     */
    public HashMap<String, ChatInfo> getChatsByFriendKey(SQLiteDatabase db)
    {
        HashMap<String, ChatInfo> chatMap = new HashMap<String, ChatInfo>();
        Cursor cursor = null;
        try
        {
            String orderBy = "create_time asc";
            cursor = db.query("chat_info", ChatInfoTable.allColumns, null, null, null, null, orderBy);
            while (cursor.moveToNext())
            {
                ChatInfo chat = readChatInfo(db, cursor);
                if (TextUtils.isEmpty(chat.ownerId))
                {
                    if (!TextUtils.isEmpty(chat.shareKey))
                        chatMap.put(chat.shareKey, chat);
                }
                else
                    chatMap.put(chat.ownerId, chat);
            }
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return chatMap;
    }

    /**
     * The latest 100 chats saved together with local files (ext1 = 1), oldest first.
     */
    public List<ChatInfo> getChatsMarkedExt1(SQLiteDatabase db)
    {
        // insertChatInfoWithFiles stores ext1 as the integer 1. The column's TEXT affinity keeps
        // it as "1", so the bound string "1" matches.
        List<String> args = new ArrayList<String>(Arrays.asList(getCurrentQid(), "1"));
        List<ChatInfo> queryChats = queryChats(db, "qid=? and ext1=?", args.toArray(new String[args.size()]), 0, 100);
        List<ChatInfo> chats = queryChats;
        if (chats != null && chats.size() > 1)
        {
            chats = new ArrayList<ChatInfo>();
            // queryChats returns the newest first, and this loop reverses the list. For example,
            // rows created at t3, t2, t1 come out as t1, t2, t3.
            for (int i = queryChats.size() - 1; i >= 0; --i)
            {
                chats.add(queryChats.get(i));
            }
        }
        return chats;
    }

    /**
     * Synchronized with insertChatFileNodes, so a chat's row and its file rows are read on the
     * same side of a replace.
     */
    public synchronized List<ChatInfo> getChatsWithFriend(SQLiteDatabase db, String fuid, String beforeId, int limit)
    {
        String where = "qid=? and friend_qid=?";
        // For a fuid that ContactUtils accepts as a phone number, the match is on
        // frined_phone_number instead of friend_qid.
        if (ContactUtils.isValidPhone(fuid))
        {
            where = "qid=? and frined_phone_number=?";
        }
        List<String> args = new ArrayList<String>(Arrays.asList(getCurrentQid(), fuid));
        // beforeId pages backwards by row id. For example, beforeId "120" with limit 20 gives up
        // to 20 of the newest rows whose id is below 120. A limit of 0 or less means no limit.
        if (!TextUtils.isEmpty(beforeId))
        {
            where += " and id<?";
            args.add(beforeId);
        }

        List<ChatInfo> queryChats = queryChats(db, where, args.toArray(new String[args.size()]), 0, limit);
        List<ChatInfo> chats = queryChats;
        // Lists of zero or one item are returned as they are. Longer lists are copied in reverse,
        // so the page is handed back oldest first.
        if (chats != null && chats.size() > 1)
        {
            chats = new ArrayList<ChatInfo>();
            for (int i = queryChats.size() - 1; i >= 0; --i)
            {
                chats.add(queryChats.get(i));
            }
        }
        return chats;
    }

    public List<CommentItem> getPracomInfos(SQLiteDatabase db, String beforeNoticeId, int limit)
    {
        // With no beforeNoticeId the where clause stays empty and every comment row qualifies.
        // notice_id<? compares as text, in the same order getLastPracomNoticeId uses.
        String where = new String();
        List<String> args = new ArrayList<String>();

        if (!TextUtils.isEmpty(beforeNoticeId))
        {
            where += "notice_id<?";
            args.add(beforeNoticeId);
        }
        return queryPracomInfos(db, where, args.toArray(new String[args.size()]), 0, limit);
    }

    private List<CommentItem> queryPracomInfos(SQLiteDatabase db, String where, String[] whereArgs, int offset, int limit)
    {
        return queryPracomInfos(db, where, whereArgs, offset, limit, "create_time desc");
    }

    private List<CommentItem> queryPracomInfos(SQLiteDatabase db, String where, String[] whereArgs, int offset, int limit, String orderBy)
    {
        List<CommentItem> pracomInfos = new ArrayList<CommentItem>();
        String limitArg = null;
        if (limit > 0)
        {
            // SQLite reads "offset,limit" as skip then take. Offset 0 with limit 20 gives "0,20",
            // the first 20 rows in orderBy order.
            limitArg = offset + "," + limit;
        }

        Cursor cursor = db.query("pracom_infoV2", PracomInfoTable.COLUMNS, where, whereArgs, null, null, orderBy, limitArg);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    pracomInfos.add(readPracomInfo(cursor));
                }
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return pracomInfos;
    }

    /**
     * share_nids (coverThumb) holds file hashes joined by '|'. For example, "h1|h2" becomes
     * file_hash in ('h1','h2'). Rows come back in table order, not in the order of the hashes.
     */
    private List<MediaItem> queryChatPhotoNodes(SQLiteDatabase db, ChatInfo chatInfo)
    {
        List<MediaItem> chatPhotoNodes = new ArrayList<MediaItem>();
        if (!TextUtils.isEmpty(chatInfo.coverThumb))
        {
            String[] fileHashes = chatInfo.coverThumb.split("\\|");
            if (fileHashes != null && fileHashes.length > 0)
            {
                String where = "file_hash in (" + joinSqlValues(fileHashes) + ")";
                Cursor cursor = db.query("chat_photo_node", ChatPhotoNodeTable.allColumns, where, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        MediaItem chatPhotoNode = readChatPhotoNode(cursor, chatInfo);
                        chatPhotoNodes.add(chatPhotoNode);
                    }
                    if (!cursor.isClosed())
                    {
                        cursor.close();
                    }
                }
            }
        }
        return chatPhotoNodes;
    }

    private List<AlbumPhoto> queryChatFileNodes(SQLiteDatabase db, ChatInfo chatInfo)
    {
        List<AlbumPhoto> chatFileNodes = new ArrayList<AlbumPhoto>();
        if (!TextUtils.isEmpty(chatInfo.coverThumb))
        {
            String[] fileHashes = chatInfo.coverThumb.split("\\|");
            if (fileHashes != null && fileHashes.length > 0)
            {
                String where = "file_hash in (" + joinSqlValues(fileHashes) + ")";
                Cursor cursor = db.query("chat_file_node", ChatFileNodeTable.allColumns, where, null, null, null, null);
                if (cursor != null && cursor.getCount() > 0)
                {
                    // file_hash is not unique in chat_file_node, because several chats can hold
                    // the same file. Only the first row for each hash is kept.
                    HashSet<String> set = new HashSet<String>();
                    while (cursor.moveToNext())
                    {
                        AlbumPhoto chatFileNode = readChatFileNode(cursor, chatInfo);
                        if (!set.contains(chatFileNode.fileHash))
                        {
                            set.add(chatFileNode.fileHash);
                            chatFileNodes.add(chatFileNode);
                        }
                    }
                    if (!cursor.isClosed())
                    {
                        cursor.close();
                    }
                }
            }
        }
        return chatFileNodes;
    }

    private List<ChatInfo> queryChats(SQLiteDatabase db, String where, String[] whereArgs, int offset, int limit)
    {
        return queryChats(db, where, whereArgs, offset, limit, "create_time desc");
    }

    /**
     * Uses no limit. With a groupBy, SQLite returns one row per group, and its bare columns come
     * from a row of that group.
     */
    private List<ChatInfo> queryChats(SQLiteDatabase db, String where, String[] whereArgs, String groupBy, String orderBy)
    {
        List<ChatInfo> chats = new ArrayList<ChatInfo>();
        Cursor cursor = db.query("chat_info", ChatInfoTable.allColumns, where, whereArgs, groupBy, null, orderBy, null);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    chats.add(readChatInfo(db, cursor));
                }
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return chats;
    }

    /**
     * Any offset is ignored unless limit is positive, because the LIMIT clause is built only in
     * that case.
     */
    private List<ChatInfo> queryChats(SQLiteDatabase db, String where, String[] whereArgs, int offset, int limit, String orderBy)
    {
        List<ChatInfo> chats = new ArrayList<ChatInfo>();
        String limitArg = null;
        if (limit > 0)
        {
            limitArg = offset + "," + limit;
        }

        Cursor cursor = db.query("chat_info", ChatInfoTable.allColumns, where, whereArgs, null, null, orderBy, limitArg);
        if (cursor != null)
        {
            if (cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    chats.add(readChatInfo(db, cursor));
                }
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return chats;
    }

    /**
     * Returns null when GlobalManager holds no user; callers pass the result straight into their
     * where arguments.
     */
    private String getCurrentQid()
    {
        User user = GlobalManager.getInstance().getUser();
        return user == null ? null : user.userCenterUser.qid;
    }

    /**
     * ChatInfo fields are reused for chat columns: for example, pageSize holds content_type and
     * itemCount holds send_receive_type. readChatInfo must read each column back into the same
     * field.
     */
    private void putChatInfo(ContentValues cv, ChatInfo chatInfo)
    {
        CommonUtils.buildContentValues(cv, new Object[]{"qid", chatInfo.ownerName, //
                "sid", chatInfo.coverUrl, //
                "notice_id", chatInfo.description, //
                "content_type", chatInfo.pageSize, //
                "send_receive_type", chatInfo.itemCount, //
                "read_status", chatInfo.status, //
                "friend_qid", chatInfo.ownerId, //
                "friend_showname", chatInfo.albumId, //
                "content", chatInfo.title, //
                "create_time", chatInfo.createTime, //
                "share_nids", chatInfo.coverThumb, //
                "frined_phone_number", chatInfo.shareKey});
    }

    /**
     * Each CommentItem field goes to the column of the same meaning, and readPracomInfo reads them
     * back at positions 1 to 10.
     */
    private void putPracomInfo(ContentValues cv, CommentItem pracomInfo)
    {
        CommonUtils.buildContentValues(cv, new Object[]{"qid", pracomInfo.qid, //
                "feed_id", pracomInfo.feedId, //
                "notice_id", pracomInfo.noticeId, //
                "friend_qid", pracomInfo.friendQid, //
                "friend_showname", pracomInfo.friendShowname, //
                "src", pracomInfo.src, //
                "content", pracomInfo.content, //
                "content_type", pracomInfo.contentType, //
                "read_status", pracomInfo.readStatus, //
                "create_time", pracomInfo.createTime});
    }

    /**
     * Has no favorite, chat_id or local_path entry, so updateCloudFileNode keeps the row's link to
     * its chat and its local path.
     */
    private void putCloudFileNode(ContentValues cv, FileNode fileNode)
    {
        CommonUtils.buildContentValues(cv, new Object[]{"qid", fileNode.qid, //
                "nid", fileNode.nid, //
                "pid", fileNode.pid, //
                "name", fileNode.name, //
                "type", fileNode.type, //
                "count_size", fileNode.countSize, //
                "status", fileNode.status, //
                "create_time", fileNode.createTime, //
                "modify_time", fileNode.modifyTime, //
                "attribute", fileNode.attribute, //
                "file_hash", fileNode.fileHash, //
                "version", fileNode.version, //
                "mtime", fileNode.mtime, //
                "scid", fileNode.scid, //
                "file_category", fileNode.fileCategory, //
                "nv", fileNode.nv});
    }

    /**
     * localPath is written to the favorite column, not local_path. readChatFileNode reads it back
     * from position 13, which is favorite in the table order.
     */
    private void putChatFileNode(ContentValues cv, AlbumPhoto chatFileNode)
    {
        CommonUtils.buildContentValues(cv, new Object[]{"qid", chatFileNode.qid, //
                "nid", chatFileNode.nid, //
                "pid", chatFileNode.pid, //
                "name", chatFileNode.name, //
                "type", chatFileNode.type, //
                "count_size", chatFileNode.countSize, //
                "status", chatFileNode.status, //
                "create_time", chatFileNode.createTime, //
                "modify_time", chatFileNode.modifyTime, //
                "attribute", chatFileNode.attribute, //
                "file_hash", chatFileNode.fileHash, //
                "version", chatFileNode.version, //
                "favorite", chatFileNode.localPath, //
                "mtime", chatFileNode.mtime, //
                "scid", chatFileNode.scid, //
                "file_category", chatFileNode.fileCategory, //
                "nv", chatFileNode.nv});
    }

    /**
     * Several MediaItem fields are stored in columns named for other data: localPath in width,
     * thumbUrl in height, parentId in longitude, sourceUrl in latitude and remark in model.
     * readChatPhotoNode reads them back from positions 13 to 17.
     */
    private void putChatPhotoNode(ContentValues cv, MediaItem chatPhotoNode)
    {
        CommonUtils.buildContentValues(cv, new Object[]{"qid", chatPhotoNode.qid, //
                "nid", chatPhotoNode.nid, //
                "fname", chatPhotoNode.name, //
                "fsize", chatPhotoNode.countSize, //
                "status", chatPhotoNode.status, //
                "create_time", chatPhotoNode.createTime, //
                "modify_time", chatPhotoNode.modifyTime, //
                "add_time", chatPhotoNode.takenTime, //
                "ext_time", chatPhotoNode.uploadTime, //
                "file_hash", chatPhotoNode.fileHash, //
                "scid", chatPhotoNode.scid, //
                "attribute", chatPhotoNode.attribute, //
                "width", chatPhotoNode.localPath, //
                "height", chatPhotoNode.thumbUrl, //
                "longitude", chatPhotoNode.parentId, //
                "latitude", chatPhotoNode.sourceUrl, //
                "model", chatPhotoNode.remark});
    }

    /**
     * The positions read here must match ChatInfoTable.allColumns, and the query methods pass that
     * array. ext1 is read first because it decides whether a ChatStatusCache or a plain ChatInfo
     * is built.
     */
    private ChatInfo readChatInfo(SQLiteDatabase db, Cursor cursor)
    {
        String ext1 = cursor.getString(13);
        // ext1 other than "0" marks a chat saved together with local files
        boolean isFromUser = ext1 != null && !ext1.equals("0");
        long chatId = cursor.getLong(0);
        ChatInfo chatInfo = isFromUser ? new ChatStatusCache() : new ChatInfo();
        if (isFromUser)
        {
            List<File> files = new ArrayList<File>();
            // Gathers the local files that insertChatInfoWithFiles linked to this chat by chat_id.
            String where = "chat_id=" + chatId;
            Cursor fbCursor = db.query("chat_file_node", new String[]{"local_path"}, where, null, null, null, null);
            while (fbCursor.moveToNext())
            {
                String localPath = fbCursor.getString(fbCursor.getColumnIndex("local_path"));
                File file = new File(localPath);
                files.add(file);
            }
            fbCursor.close();
            ((ChatStatusCache) chatInfo).files = files;
            // ext1 "2" also sets mode to 100; "1" and other values leave mode as it is.
            if (ext1.equals("2"))
            {
                ((ChatStatusCache) chatInfo).mode = 100;
            }
        }
        chatInfo.localId = chatId;
        chatInfo.ownerName = cursor.getString(1);
        chatInfo.coverUrl = cursor.getString(2);
        chatInfo.description = cursor.getString(3);
        chatInfo.ownerId = cursor.getString(7);
        chatInfo.albumId = cursor.getString(8);
        chatInfo.title = cursor.getString(9);
        chatInfo.pageSize = cursor.getInt(4);
        chatInfo.itemCount = cursor.getInt(5);
        chatInfo.status = cursor.getInt(6);
        chatInfo.coverThumb = cursor.getString(11);
        chatInfo.setCreateTime(cursor.getString(10));
        chatInfo.shareKey = cursor.getString(12);

        // The attachment lookups run last, because the node readers copy description, coverUrl and
        // the peer qid from fields set above. A content_type of 20 loads photo nodes and 30 loads
        // file nodes; any other value loads neither.
        if (20 == chatInfo.pageSize)
        {
            chatInfo.selectedItems.addAll(queryChatPhotoNodes(db, chatInfo));
        }
        else if (30 == chatInfo.pageSize)
        {
            chatInfo.items.addAll(queryChatFileNodes(db, chatInfo));
        }
        return chatInfo;
    }

    private CommentItem readPracomInfo(Cursor cursor)
    {
        CommentItem pracomInfo = new CommentItem();
        pracomInfo.qid = cursor.getString(1);
        pracomInfo.feedId = cursor.getString(2);
        pracomInfo.noticeId = cursor.getString(3);
        pracomInfo.friendQid = cursor.getString(4);
        pracomInfo.friendShowname = cursor.getString(5);
        pracomInfo.src = cursor.getString(6);
        pracomInfo.content = cursor.getString(7);
        pracomInfo.contentType = cursor.getInt(8);
        pracomInfo.readStatus = cursor.getInt(9);
        // create_time is stored as text and converted through CommonUtils.parseTimestampMillis.
        pracomInfo.createTime = CommonUtils.parseTimestampMillis(cursor.getString(10));
        return pracomInfo;
    }

    /**
     * When send_receive_type is 1, returns the value stored in qid; otherwise returns friend_qid.
     */
    private String getChatPeerQid(ChatInfo chatInfo)
    {
        return 1 == chatInfo.itemCount ? chatInfo.ownerName : chatInfo.ownerId;
    }

    /**
     * The positions follow the chat_photo_node column order, so 13 to 17 undo the field reuse in
     * putChatPhotoNode. The three fcircle fields are taken from the owning chat, not from the row.
     */
    private MediaItem readChatPhotoNode(Cursor cursor, ChatInfo chatInfo)
    {
        MediaItem chatPhotoNode = new MediaItem();
        chatPhotoNode.qid = cursor.getString(1);
        chatPhotoNode.nid = cursor.getString(2);
        chatPhotoNode.name = cursor.getString(3);
        chatPhotoNode.countSize = cursor.getLong(4);
        chatPhotoNode.status = cursor.getInt(5);
        chatPhotoNode.fileHash = cursor.getString(10);
        chatPhotoNode.scid = cursor.getLong(11);
        chatPhotoNode.attribute = cursor.getLong(12);
        chatPhotoNode.localPath = cursor.getString(13);
        chatPhotoNode.thumbUrl = cursor.getString(14);
        chatPhotoNode.parentId = cursor.getString(15);
        chatPhotoNode.sourceUrl = cursor.getString(16);
        chatPhotoNode.remark = cursor.getString(17);
        chatPhotoNode.fcircleFeedId = chatInfo.description;
        chatPhotoNode.fcircleShareId = chatInfo.coverUrl;
        chatPhotoNode.fcircleQid = getChatPeerQid(chatInfo);
        chatPhotoNode.setCreateTime(cursor.getString(6));
        chatPhotoNode.setModifyTime(cursor.getString(7));
        chatPhotoNode.setTakenTime(cursor.getString(8));
        chatPhotoNode.setUploadTime(cursor.getString(9));
        return chatPhotoNode;
    }

    /**
     * If ChatFileNodeTable.allColumns follows the table order, position 13 is favorite, where
     * putChatFileNode stored localPath. Position 18 is chat_id, so sourceId receives the owning
     * chat's row id.
     */
    private AlbumPhoto readChatFileNode(Cursor cursor, ChatInfo chatInfo)
    {
        AlbumPhoto chatFileNode = new AlbumPhoto();
        chatFileNode.qid = cursor.getString(1);
        chatFileNode.nid = cursor.getString(2);
        chatFileNode.pid = cursor.getString(3);
        chatFileNode.name = cursor.getString(4);
        chatFileNode.type = cursor.getLong(5);
        chatFileNode.countSize = cursor.getLong(6);
        chatFileNode.status = cursor.getInt(7);
        chatFileNode.attribute = cursor.getInt(10);
        chatFileNode.fileHash = cursor.getString(11);
        chatFileNode.version = cursor.getLong(12);
        chatFileNode.localPath = cursor.getString(13);
        chatFileNode.mtime = cursor.getString(14);
        chatFileNode.scid = cursor.getLong(15);
        chatFileNode.fileCategory = cursor.getInt(16);
        chatFileNode.nv = cursor.getLong(17);
        chatFileNode.sourceId = cursor.getLong(18);
        chatFileNode.fcircleFeedId = chatInfo.description;
        chatFileNode.fcircleShareId = chatInfo.coverUrl;
        chatFileNode.fcircleQid = getChatPeerQid(chatInfo);
        chatFileNode.setCreateTime(cursor.getString(8));
        chatFileNode.setModifyTime(cursor.getString(9));
        return chatFileNode;
    }

    /**
     * Strings are single-quoted with any inner quote doubled, so ["a", "o'k"] becomes 'a','o''k'.
     * Integers are written bare. Only these two types produce a value.
     */
    private String joinSqlValues(Object[] sqlValues)
    {
        StringBuilder sb = new StringBuilder();
        int length = sqlValues.length;
        for (int i = 0; i < length; ++i)
        {
            Object value = sqlValues[i];
            if (value instanceof String)
            {
                sb.append("'");
                // escape quotes so a value cannot end the SQL string literal
                sb.append(String.valueOf(sqlValues[i]).replace("'", "''"));
                sb.append("'");
            }
            else if (value instanceof Integer)
            {
                sb.append(String.valueOf(sqlValues[i]));
            }
            if (i < length - 1)
            {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * The chat row is stored with ext1 1, so readChatInfo builds a ChatStatusCache for it. Then
     * one chat_file_node row per file is added, holding only chat_id and the absolute path. Later,
     * updateCloudFileNode fills in those rows.
     */
    public long insertChatInfoWithFiles(SQLiteDatabase db, ChatStatusCache chatWithFiles)
    {
        long result = -1;
        if (GlobalManager.getInstance().getUser() == null || chatWithFiles == null)
        {
            return result;
        }
        ContentValues cv = new ContentValues();
        putChatInfo(cv, chatWithFiles);
        cv.put("ext1", 1);
        result = db.insert("chat_info", null, cv);

        for (int i = 0, count = chatWithFiles.files.size(); i < count; ++i)
        {
            ContentValues bv = new ContentValues();
            bv.put("chat_id", result);
            bv.put("local_path", chatWithFiles.files.get(i).getAbsolutePath());
            db.insert("chat_file_node", null, bv);
        }
        return result;
    }

    public long updateCloudFileNode(SQLiteDatabase db, FileNode fileNode, long chatId, String localPath)
    {
        // Finds the placeholder row made by insertChatInfoWithFiles for this chat and path, then
        // writes the cloud metadata into it. Returns the number of rows updated.
        String where = "chat_id=" + chatId + " and local_path=?";
        ContentValues cv = new ContentValues();
        putCloudFileNode(cv, fileNode);
        return db.update("chat_file_node", cv, where, new String[]{String.valueOf(localPath)});
    }

    public void updateChatExt1(SQLiteDatabase db, ChatInfo chatInfo, String value)
    {
        // The value is stored as given. "0" makes readChatInfo treat the chat as plain again, and
        // "2" adds the mode 100 case.
        String where = "id=" + chatInfo.localId;
        ContentValues cv = new ContentValues();
        cv.put("ext1", value);
        db.update("chat_info", cv, where, null);
    }

    /**
     * Unlike queryChatFileNodes, this selects by chat_id and keeps duplicates. It returns both the
     * rows made by insertChatInfoWithFiles and those replaced in by insertChatFileNodes. The list
     * is empty when the chat has no rows.
     */
    public List<FileNode> getChatFileNodes(SQLiteDatabase db, ChatInfo chatInfo){
        List<FileNode>list=new ArrayList<FileNode>();
        String where = "chat_id = " + chatInfo.localId;
        Cursor cursor = db.query("chat_file_node", ChatFileNodeTable.allColumns, where, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0){
            while (cursor.moveToNext()){
                FileNode node= readChatFileNode(cursor, chatInfo);
                list.add(node);
            }
            if(!cursor.isClosed())
                cursor.close();
        }
        return list;
    }
}
