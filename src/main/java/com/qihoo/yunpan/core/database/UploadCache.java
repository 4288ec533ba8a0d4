/*
 * Records bucket-and-image pairs in the upload_cache table, whose single primary-key column holds
 * bucketId + "_" + imgUri. createTable is safe to repeat because of IF NOT EXISTS. insert and both
 * lookups swallow every exception; a lookup that fails reports false.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UploadCache {

    private static final String TABLE_NAME = "upload_cache";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // The key column is declared with no type, only PRIMARY KEY.
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" ( ")
                .append(UploadCacheColumns.KEY)
                .append(" PRIMARY KEY")
                .append(')');
        db.execSQL(builder.toString());
    }

    public static void clear(SQLiteDatabase db){
        db.delete(TABLE_NAME, null, null);
    }

    public static void insert(SQLiteDatabase db, String bucketId, String imgUri) {
        try {
            ContentValues values = new ContentValues();
            values.put(UploadCacheColumns.KEY, makeKey(bucketId, imgUri));
            // Inserting a key that already exists fails the primary-key constraint;
            // SQLiteDatabase.insert reports that by returning -1 rather than throwing.
            db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
        }
    }

    public static boolean contains(SQLiteDatabase db, String bucketId, String imgUri) {
        try {
            Cursor c = db.query(TABLE_NAME, null, UploadCacheColumns.KEY + "=?", new
                    String[]{makeKey(bucketId, imgUri)}, null, null, null);
            int count = c.getCount();
            c.close();
            return count > 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True when the image is recorded under either bucket; both keys are bound as arguments of one
     * OR query.
     */
    public static boolean containsEither(SQLiteDatabase db, String bucketIdA, String bucketIdB,
            String imgUri) {
        try {
            Cursor c = db.query(TABLE_NAME, null, UploadCacheColumns.KEY + "=? or " + UploadCacheColumns.KEY + "=?", new
                    String[]{makeKey(bucketIdA, imgUri), makeKey(bucketIdB, imgUri)}, null, null, null);
            int count = c.getCount();
            c.close();
            return count > 0;
        } catch (Exception e) {
        }
        return false;
    }

    private static String makeKey(String bucketId, String imgUri) {
        // A null bucketId or imgUri is appended as the text "null".
        return new StringBuilder().append(bucketId).append("_").append(imgUri).toString();
    }
}
