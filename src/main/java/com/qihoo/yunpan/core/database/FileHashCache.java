/*
 * Caches a content hash for each local file path together with the file's modification time, so a
 * hash is reused only while the file is unchanged. putHash creates the table and its localpath
 * index if needed, then updates or inserts the row. getHash returns the stored hash only when the
 * recorded mtime matches. Both methods are synchronized on the class, so a put and a get never
 * interleave.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.util.CommonUtils;

public class FileHashCache {

	private static void createTable(SQLiteDatabase database) {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ").append("file_hash_cache_v1")
				.append(" ( ")
				.append(CommonUtils.keyValuePairsToString(FileHashCacheTable.COLUMNS)).append(')');
		database.execSQL(builder.toString());
        database.execSQL("CREATE INDEX IF NOT EXISTS IDX_localpath ON file_hash_cache_v1 ( localpath ) ");
    }

    public synchronized static boolean putHash(String filePath, String hash, long mtime,
			SQLiteDatabase database) {
		createTable(database);
		ContentValues values = new ContentValues();
		try {
            CommonUtils.buildContentValues(values, new Object[] { "localpath",
                    filePath, "hash", hash, "mtime",
					Long.valueOf(mtime) });
			// Updating first and inserting only when no row matched keeps a single row per path.
			if (database.update("file_hash_cache_v1", values, "localpath=?",
                    CommonUtils.asArray(new String[] { filePath })) == 0) {
                database.insert("file_hash_cache_v1", null, values);
            }
			return true;
        } catch (Exception e) {
        }
        return false;
	}

    public synchronized static String getHash(String filePath, long mtime,
			SQLiteDatabase database) {
		Cursor cursor = null;
		try {
            cursor = database.query("file_hash_cache_v1", HashColumns.PROJECTION,
                    "localpath=?", CommonUtils.asArray(new String[] { filePath }),
					null, null, null);
			if (cursor.moveToNext()) {
                String hash = cursor.getString(2);
				// A different mtime means the file changed after it was hashed, so the cached hash
				// is treated as absent.
				if (cursor.getLong(3) != mtime) {
					return null;
				}
				return hash;
            }
		} catch (Exception e) {
            return null;
		} finally {
			CommonUtils.closeCursor(cursor);
		}
		return null;
	}
}
