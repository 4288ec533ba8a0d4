/*
 * Stores and reads string values by key in the group_config_v1 SQLite table. The save method
 * creates the table if it is absent. It then updates the row for the key and inserts a new row
 * only when no row matched, so each call acts as an upsert stamped with the current time in
 * milliseconds. Loading queries at most one row by key and returns its stored value, or null when
 * the key is absent or the query throws.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.util.CommonUtils;

public class GroupConfigDao {
    public static final String GROUP_LIST_USER_TABLE = "group_list_user";
    public static final String GROUP_LIST_HOT_TABLE = "group_list_hot";
    public static final String TRENDS_TABLE = "trends";
    public static final String FRIEND_LIST_TABLE = "friend_list";
    public static final String XIANGCE_ALBUM_MY_LIST_TABLE = "xiangce_album_my_list";
    public static final String XIANGCE_ALBUM_SHARE_LIST_PREFIX = "xiangce_album_share_list_";
    public static final String XIANGCE_ALBUM_HOTS_LIST_TABLE = "xiangce_album_hots_list";
    public static final String XIANGCE_ALBUM_NEAR_LIST_TABLE = "xiangce_album_near_list";
    public static final String XIANGCE_MEMBER_LIST_PREFIX = "xiangce_member_list_";
    public static final String XIANGCE_TIMELINE_INDEX_TABLE = "xiangce_timeline_index_v2";
    public static final String XIANGCE_TIMELINE_SECTION_TABLE = "xiangce_timeline_section_v2";
    public static final String XIANGCE_CONTRACT_LIST_TABLE = "xiangce_contract_list";
    public static final String XIANGCE_FRIEND_SHARE_LIST_TABLE = "xiangce_friend_share_list";
    public static final String XIANGCE_FRIEND_NEAR_LIST_TABLE = "xiangce_friend_near_list";
    public static final String XIANGCE_PHOTO_WITH_COMMENT_TABLE = "xiangce_photo_with_comment";

    private static void createGroupConfigTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // Column definitions come from GroupConfigTable.COLUMNS rendered by
        // CommonUtils.keyValuePairsToString; IF NOT EXISTS makes repeating this on every save
        // harmless.
        sql.append("CREATE TABLE IF NOT EXISTS ").append("group_config_v1").append(" ( ").append(CommonUtils.keyValuePairsToString(GroupConfigTable.COLUMNS)).append(')');
        db.execSQL(sql.toString());
    }

    /**
     * Synchronized on the class so concurrent saves in this process cannot interleave the
     * update-then-insert pair and insert the same key twice. Returns false only when something in
     * the try block throws.
     */
    public static synchronized boolean saveGroupConfig(String key, String value, SQLiteDatabase db) {
        // Runs before the update because updating a table that does not exist yet would throw.
        createGroupConfigTable(db);
        boolean result = true;
        ContentValues values = new ContentValues();
        try {
            // The timestamp is stored as a decimal string of epoch milliseconds, not as an
            // integer.
            CommonUtils.buildContentValues(values, "key", key, "val", value, "time", String.valueOf(System.currentTimeMillis()));
            final String where = "key=?";
            int updateCount = db.update("group_config_v1", values, where, new String[]{String.valueOf(key)});
            // Zero updated rows means the key has no row yet, so the same values are inserted
            // instead.
            if (updateCount == 0) {
                db.insert("group_config_v1", null, values);
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public static String loadGroupConfig(String key, SQLiteDatabase db) {
        String result = null;
        Cursor cursor = null;
        try {
            final String where = "key=?";
            // The limit "1" caps the result at one row even if duplicate keys exist.
            cursor = db.query("group_config_v1", GroupConfigColumns.PROJECTION, where, new String[]{String.valueOf(key)}, null, null, null, "1");
            if (cursor.moveToNext()) {
                // Index 2 is the position of the value in GroupConfigColumns.PROJECTION; the value
                // is null when no row matched.
                result = cursor.getString(2);
            }
        } catch (Exception e) {

        } finally {
            // Runs even when query threw, in which case cursor is still null here.
            CommonUtils.closeCursor(cursor);
        }
        return result;
    }
}
