/*
 * Restores call-log entries from a tag-length-value backup file. recover takes a file path, or raw
 * bytes that it first writes to a session data file, prepares a CallLogs importer and passes the
 * file to a TLVFileParser that calls back into this session. The header callback accepts only the
 * fixed marker followed by version 1. The tag callbacks share one CallLogItem: it is reset at each
 * R record, filled from the record's child tags, and imported at the record's end if chk() passes.
 * callLog, callLogItem and tlvParse live only for one recover call, and cancel forwards to the
 * parser while it exists.
 */
package com.qihoo360.mobilesafe.businesscard.session.recover;

import android.content.Context;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.calllog.CallLogItem;
import com.qihoo360.mobilesafe.businesscard.calllog.CallLogs;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;
import com.qihoo360.mobilesafe.businesscard.util.tlv.TLVFileParser;
import com.qihoo360.mobilesafe.businesscard.util.tlv.core.TLVAttr;
import com.qihoo360.mobilesafe.businesscard.util.tlv.core.TLVNotify;

import java.io.File;
import java.nio.ByteBuffer;

public class CallLogRecoverSession extends RecoverBaseSession implements TLVNotify {
    private final String TAG = "CollLogRecoverSession";
    CallLogs callLog;
    CallLogItem callLogItem;
    TLVFileParser tlvParse;

    public CallLogRecoverSession(Context context, int restoreMode) {
        super(context, restoreMode);
    }

    @Override
    protected boolean recover(Object data) {
        // False is returned for null input, input that yields no path, a failed importer init, or
        // an exception while parsing.
        boolean result = false;

        if (data == null) {
            return result;
        }

        // Counters are reset so that mCount counts only the records imported by this call.
        mCount = 0;
        setDuplicatedCount(0);
        setState(3);

        String dataFile = null;

        if (data instanceof String) {
            dataFile = (String) data;
        } else if (data instanceof byte[]) {
            byte[] bytes = (byte[]) data;
            // Byte input is written to a path derived from the session id, so the parser always
            // reads from a file.
            dataFile = DataUtils.getZDDataPath(false, getSessionId(), false, false);

            DataUtils.writeByteFile(bytes, new File(dataFile));
        }

        // Input that is neither a String nor a byte array leaves dataFile null and ends here.
        if (dataFile == null || dataFile.length() <= 0) {
            return result;
        }

        if (callLog == null) {
            callLog = new CallLogs(getContext());
        }

        // doImportInit must succeed before handleTagEnd can import any item.
        if (!callLog.doImportInit()) {
            return result;
        }

        if (callLogItem == null) {
            callLogItem = new CallLogItem();
        }

        try {
            // Only a thrown exception turns the result back to false.
            result = true;
            tlvParse = new TLVFileParser(this);
            tlvParse.startParse(dataFile);
        } catch (Exception e) {
            result = false;
            if (DevEnv.bBackupDebug) {
                Log.i(TAG, "", e);
            }
        } finally {
            // This runs in finally so the duplicate count is set even when parsing throws: for
            // example, getCount() of 10 and an add count of 7 give 3.
            setDuplicatedCount(getCount() - callLog.getAddCount());
        }
        // These are cleared so the next recover builds fresh objects and a later cancel skips the
        // finished parser.
        callLog = null;
        callLogItem = null;
        tlvParse = null;

        return result;
    }

    @Override
    public boolean handleHeaderBody(ByteBuffer header) {
        // The buffer is the marker's length, so the header must start with exactly those bytes,
        // followed by a 4-byte int version.
        byte[] buffer = new byte["360BKUP_CALLLOG".length()];

        header.get(buffer);
        if (!"360BKUP_CALLLOG".equals(new String(buffer))) {
            return false;
        }
        int version = header.getInt();
        if (1 != version) {
            return false;
        }
        return true;
    }

    @Override
    public int handleTagStart(int level, String tag) {
        int result;
        // Cancellation is checked at every tag start. The method returns 101 when cancelled, 100
        // for a DEV tag and 0 otherwise.
        if (isCancelled()) {
            result = 101;
        } else if (tag.equals("DEV")) {
            result = 100;
        } else {
            if (tag.equals("R")) {
                // The item is reset at the start of each R record so that fields from the previous
                // record do not leak into this one.
                callLogItem.reset();
            }
            result = 0;
        }
        return result;
    }

    @Override
    public void handleData(TLVAttr tlvAttr) {
        // RC supplies the total record count. Other fields count only when their parent tag is R,
        // and unknown tags are ignored.
        if (tlvAttr.tag().equals("RC")) {
            setTotalCount(tlvAttr.getInt());
        } else {
            String parentTagName = tlvAttr.parentTag();
            if (parentTagName != null && parentTagName.equals("R")) {
                if (tlvAttr.tag().equals("ADD")) {
                    callLogItem.setNumber(tlvAttr.getString());
                } else if (tlvAttr.tag().equals("TYP")) {
                    callLogItem.setType(tlvAttr.getByte());
                } else if (tlvAttr.tag().equals("DAT")) {
                    callLogItem.setDate(tlvAttr.getLong());
                } else if (tlvAttr.tag().equals("DU")) {
                    callLogItem.setDuration(tlvAttr.getInt());
                } else if (tlvAttr.tag().equals("NEW")) {
                    callLogItem.setNew(tlvAttr.getByte());
                }
            }
        }
    }

    @Override
    public void handleTagEnd(int level, String tag) {
        if (tag.equals("R")) {
            // Records that fail chk() are neither counted nor imported, but the item is still
            // reset.
            if (callLogItem.chk()) {
                ++mCount;
                callLog.doImportItem(callLogItem);
                // State 3 is sent again after every 11 imported records, for example the 11th and
                // the 22nd.
                if (mCount % 11 == 0) {
                    setState(3);
                }
            }
            callLogItem.reset();
        }
    }

    @Override
    public void handleFinished(int success) {
    }

    @Override
    public void cancel() {
        super.cancel();
        // callLog is null outside a running recover, so the duplicate count is updated only during
        // one.
        if (callLog != null) {
            setDuplicatedCount(getCount() - callLog.getAddCount());
        }
        if (tlvParse != null) {
            tlvParse.cancel();
        }
    }
}
