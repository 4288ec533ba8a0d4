/*
 * Answers the content uris of the phone data authorities by routing each one to a table in its own
 * database. table picks the table name and where turns a trailing numeric segment into an _id
 * filter; query, insert, delete and update all pass through them. Contacts reads are served from
 * views that add display_name and contact_id. The mms-sms thread lookup is answered from a small
 * threads table. rows reads any uri back as sorted strings so tests can compare before and after.
 */
package com.qihoo360.mobilesafe.businesscard.publish;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test helper: the phone's contacts, sms, mms-sms and call-log providers, as far as the backup
 * uses them, over an in-memory SQLite database. One instance serves one authority.
 */
public class PhoneDataProvider extends ContentProvider {

    /**
     * The generic data1 to data15 and sync columns of the contacts data table; only data15 is
     * stored as a BLOB.
     */
    private static final String DATA_COLUMNS = "data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, "
            + "data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, "
            + "data13 TEXT, data14 TEXT, data15 BLOB, data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT";

    /**
     * Created in onCreate, and protected so a subclass can change the schema after super.onCreate,
     * as GroupSmsProvider does.
     */
    protected SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so every instance starts empty and nothing
        // persists between instances.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER,"
                + " duration INTEGER, new INTEGER)");
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person INTEGER,"
                + " date INTEGER, protocol INTEGER, read INTEGER, status INTEGER DEFAULT -1, type INTEGER,"
                + " reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT, locked INTEGER DEFAULT 0)");
        // recipients is UNIQUE, so the thread lookup in query can insert-or-ignore and always read
        // back one id per recipient set.
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY, recipients TEXT UNIQUE)");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT,"
                + " aggregation_mode INTEGER, starred INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                + " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0, "
                + DATA_COLUMNS + ")");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, account_name TEXT, account_type TEXT,"
                + " source_id TEXT, deleted INTEGER DEFAULT 0)");
        // Every raw contact is its own contact: the view reuses the raw _id, takes display_name
        // from the contact's name row, and hides rows marked deleted.
        db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, (SELECT data1 FROM data WHERE raw_contact_id = r._id"
                + " AND mimetype = 'vnd.android.cursor.item/name') AS display_name, NULL AS photo_id, r.starred AS starred"
                + " FROM raw_contacts r WHERE r.deleted = 0");
        // contact_id is simply raw_contact_id, and the join drops data rows whose raw contact is
        // deleted or missing.
        db.execSQL("CREATE VIEW data_view AS SELECT d.*, d.raw_contact_id AS contact_id, c.display_name AS display_name"
                + " FROM data d JOIN contacts c ON c._id = d.raw_contact_id");
        // Raw contact reads are sent to this view instead of the raw_contacts table.
        db.execSQL("CREATE VIEW raw_view AS SELECT r.*, r._id AS contact_id, c.display_name AS display_name"
                + " FROM raw_contacts r JOIN contacts c ON c._id = r._id");
        return true;
    }

    /**
     * The table a uri writes to, and the row id it names, if any.
     */
    private String table(Uri uri) {
        String authority = uri.getAuthority();
        String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        if ("call_log".equals(authority)) {
            return "calls";
        } else if ("sms".equals(authority)) {
            return "sms";
        }
        return first;
    }

    private String where(Uri uri, String selection) {
        // A trailing all-digit segment names one row. For data/12 with selection "mimetype = ?",
        // the result is "(mimetype = ?) AND _id = 12"; the parentheses stop an OR in the caller's
        // selection from escaping the id filter. Without such a segment, the selection passes
        // through unchanged.
        String last = uri.getLastPathSegment();
        if (last != null && TextUtils.isDigitsOnly(last)) {
            String byId = "_id = " + last;
            return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        // Recipients are sorted and joined with spaces, so the same set in any order, say 10086
        // and 10010, maps to the single row "10010 10086". Insert-or-ignore creates that row only
        // the first time.
        if ("threadID".equals(table)) {
            List<String> recipients = new ArrayList<String>(uri.getQueryParameters("recipient"));
            Collections.sort(recipients);
            ContentValues values = new ContentValues();
            values.put("recipients", TextUtils.join(" ", recipients));
            db.insertWithOnConflict("threads", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            return db.query("threads", new String[] {"_id"}, "recipients = ?",
                    new String[] {values.getAsString("recipients")}, null, null, null);
        } else if ("data".equals(table)) {
            // A phones uri lists only phone rows: the mimetype filter is ANDed in front of the
            // caller's selection, which is parenthesized.
            if (uri.getPathSegments().contains("phones")) {
                selection = "mimetype = 'vnd.android.cursor.item/phone_v2'"
                        + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
            }
            // Reads use the view so callers can select display_name and contact_id. Writes still
            // reach the data table, because insert, update and delete call table directly.
            table = "data_view";
        } else if ("raw_contacts".equals(table)) {
            table = "raw_view";
        } else if ("conversations".equals(table)) {
            // No conversations table exists, so callers get a null cursor.
            return null;
        }
        return db.query(table, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 when the row cannot be written; otherwise the new id is
        // appended to the request uri.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * All rows of a table, each as its columns' values joined with '|', sorted.
     */
    public static List<String> rows(android.content.ContentResolver resolver, Uri uri, String[] columns, String selection) {
        List<String> rows = new ArrayList<String>();
        // Cursor column i is columns[i], so values are joined in projection order; a null value is
        // appended as the text "null".
        Cursor c = resolver.query(uri, columns, selection, null, null);
        while (c.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < columns.length; i++) {
                sb.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            rows.add(sb.toString());
        }
        c.close();
        // Sorting makes comparisons independent of row ids and insertion order.
        Collections.sort(rows);
        return rows;
    }
}
