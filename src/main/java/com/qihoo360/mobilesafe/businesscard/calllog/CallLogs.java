/*
 * Exports the call log through a listener, oldest call first. It imports backed-up calls one at a
 * time after doImportInit has loaded the existing log into a key set. Import keys on number, type
 * and date, so a call already present, or already imported in this run, is skipped. getAddCount
 * reports how many inserts succeeded. cancel stops either direction between items and is never
 * reset on the instance.
 */
package com.qihoo360.mobilesafe.businesscard.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

import java.util.HashSet;

/**
 * Reads the phone's call log out for a backup and writes backed-up calls back, skipping calls
 * the log already has (same number, date and type).
 */
public class CallLogs {

    private static final String TAG = "CallLogs";

    /**
     * Column order is relied on: rows are read by index 0 to 4 as number, type, date, duration and
     * new.
     */
    private static final String[] PROJECTION = {CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
            CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.NEW};

    /**
     * Hears the export of the call log, one call at a time; false stops the export.
     */
    public interface CallLogListlener {

        boolean onExportInit(int totalCount);

        /**
         * index is zero-based; returning false ends the export early, which still counts as
         * success.
         */
        boolean onExportProc(int index, int total, CallLogItem item);

        /**
         * Called once per doExport, from finally, even when the export fails or the listener
         * refuses it.
         */
        void onExportFinished();
    }

    private final Context mContext;

    /**
     * Volatile because cancel can be called from a thread other than the one running the export or
     * import.
     */
    private volatile boolean mCancelled;

    /**
     * Filled by doImportInit, which must run before doImportItem, and grown by each imported call.
     */
    private HashSet<String> mExisting;

    private int mAddCount;

    public CallLogs(Context context) {
        mContext = context;
    }

    /**
     * Counts rows using only the _ID column; returns 0 when the query returns null or throws.
     */
    public static int getCount(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] {CallLog.Calls._ID}, null, null, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
            return 0;
        } finally {
            DataUtils.closeCursor(cursor);
        }
    }

    public void cancel() {
        mCancelled = true;
    }

    /**
     * Hands every call to the listener, oldest first. False when the log can't be read or the
     * listener refuses to start.
     */
    public boolean doExport(CallLogListlener listener) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, PROJECTION, null,
                    null, CallLog.Calls.DATE + " ASC");
            if (cursor == null || !listener.onExportInit(cursor.getCount())) {
                return false;
            }
            int total = cursor.getCount();
            // One item is reused and reset for every row, so a listener must copy anything it
            // keeps.
            CallLogItem item = new CallLogItem();
            // A cancel stops between rows and still returns true.
            for (int i = 0; !mCancelled && cursor.moveToNext(); i++) {
                item.reset();
                item.setNumber(cursor.getString(0));
                item.setType(cursor.getInt(1));
                item.setDate(cursor.getLong(2));
                item.setDuration(cursor.getInt(3));
                item.setNew(cursor.getInt(4));
                if (!listener.onExportProc(i, total, item)) {
                    break;
                }
            }
            return true;
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
            return false;
        } finally {
            listener.onExportFinished();
            DataUtils.closeCursor(cursor);
        }
    }

    /**
     * For example, number "5551234", type 2 and date 1000 give "5551234|2|1000"; duration and the
     * new flag are not part of the key.
     */
    private static String key(String number, int type, long date) {
        return number + "|" + type + "|" + date;
    }

    /**
     * Reads the calls the log has, so doImportItem can skip them.
     */
    public boolean doImportInit() {
        // Resets the count and the key set so each import starts from the log as it is now.
        mAddCount = 0;
        mExisting = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, PROJECTION, null, null, null);
            if (cursor == null) {
                return false;
            }
            while (cursor.moveToNext()) {
                mExisting.add(key(cursor.getString(0), cursor.getInt(1), cursor.getLong(2)));
            }
            return true;
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
            return false;
        } finally {
            DataUtils.closeCursor(cursor);
        }
    }

    public void doImportItem(CallLogItem item) {
        // add returns false when the key was already there. The key is added before the insert, so
        // a failed insert is not retried for the same call.
        if (mCancelled || !mExisting.add(key(item.number(), item.type(), item.date()))) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, item.number());
        values.put(CallLog.Calls.TYPE, item.type());
        values.put(CallLog.Calls.DATE, item.date());
        values.put(CallLog.Calls.DURATION, item.duration());
        values.put(CallLog.Calls.NEW, item.isNew());
        // Only inserts that return a row URI are counted.
        if (mContext.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values) != null) {
            mAddCount++;
        }
    }

    public int getAddCount() {
        return mAddCount;
    }
}
