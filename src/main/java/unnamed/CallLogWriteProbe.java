/*
 * Checks whether the call log provider accepts a value in a given column by inserting a test call
 * record and then deleting it. canWrite looks in a map first and probes only when the column is
 * missing. Because the lock is held, each column is probed at most once per instance, and a false
 * answer is kept just like a true one.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测通话记录是否支持写入指定的列
 *
 */
public class CallLogWriteProbe {

    /**
     * Maps each column name to its probe result; it is only read and written inside the
     * synchronized block in canWrite.
     */
    private final Map<String, Boolean> cache;
    private final Context canWriteField;
    private final Uri callLogUri;

    public CallLogWriteProbe(Context mContext) {
        canWriteField = mContext;
        callLogUri = CallLog.Calls.CONTENT_URI;
        cache = new HashMap<String, Boolean>();
    }

    /**
     * 探测是否能写入指定的 column
     */
    public boolean canWrite(String column) {
        // The lock is held for the whole probe, so two threads cannot insert test rows for the
        // same column at the same time.
        synchronized (cache) {
            boolean result;
            if (cache.containsKey(column)) {
                return cache.get(column);
            }
            result = tryInsertCallLog(canWriteField, callLogUri, column);
            cache.put(column, result);
            return result;
        }
    }

    private boolean tryInsertCallLog(Context context, Uri callLogUri, String column) {
        ContentValues values = new ContentValues();
        values.put(column, "1");
        values.put("number", "123456789");
        values.put("date", System.currentTimeMillis());
        values.put("duration", 0);
        values.put("type", 1);
        values.put("new", 0);
        ContentResolver resolver = context.getContentResolver();
        try {
            Uri uri = resolver.insert(callLogUri, values);
            if (uri != null) {
                Log.i("CallLogProbe", uri.toString());
                // Deletes by number across the whole call log, not by the returned uri. A true
                // result needs exactly one deleted row, so if an entry with the same number
                // already exists the count is 2 and the probe reports false. Any exception from
                // insert or delete is logged and also gives false.
                int nums = resolver.delete(CallLog.Calls.CONTENT_URI, "number=?", new String[]{"123456789"});
                if (nums == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.i("CallLogProbe", "", e);
        }
        return false;
    }
}
