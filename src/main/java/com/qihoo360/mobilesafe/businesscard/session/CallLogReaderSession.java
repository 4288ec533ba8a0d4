/*
 * Exports the device call log into a temporary TLV file, compresses it (gzip when
 * DataEnv.bUseStream is set, zip otherwise) and returns the compressed file wrapped in a BackupVo.
 * load() sets the temp path and runs CallLogs.doExport with this session as its listener. The
 * callbacks share the tlvBuilder and tempFileName fields: onExportInit opens the builder and
 * writes the header, onExportProc appends one record per item, and onExportFinished closes the
 * list and the file. The temp file is deleted after every load attempt, so only the compressed
 * output remains.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import android.content.Context;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.calllog.CallLogItem;
import com.qihoo360.mobilesafe.businesscard.calllog.CallLogs;
import com.qihoo360.mobilesafe.businesscard.env.DataEnv;
import com.qihoo360.mobilesafe.businesscard.model.BackupVo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;
import com.qihoo360.mobilesafe.businesscard.util.tlv.TLVFileBuilder;
import com.qihoo360.mobilesafe.businesscard.util.tlv.core.TLVHeaderNotify;

import java.io.File;
import java.nio.ByteBuffer;

public class CallLogReaderSession extends BackupReaderBaseSession implements CallLogs.CallLogListlener, TLVHeaderNotify {
    private static final String TAG = "CallLogReaderSession";

    /**
     * Kept as a field so cancel() can reach the export that is running.
     */
    CallLogs calllog;

    /**
     * Path of the uncompressed TLV file; load() sets it before exporting, and onExportInit refuses
     * to start while it is null.
     */
    String tempFileName;


    /**
     * Open from onExportInit until onExportFinished, which closes it and sets it back to null.
     */
    TLVFileBuilder tlvBuilder;

    public CallLogReaderSession(Context context, int sessionId, String cacheReason) {
        super(context, sessionId, cacheReason);

    }

    @Override
    public BackupVo load() {
        // Reset so a count left from an earlier run cannot make an empty export look successful.
        mCount = 0;
        tempFileName = DataUtils.getZDDataPath(true, 9, false, false);
        String tlvFileName = null;
        // If doExport returns false, tlvFileName stays null and load returns null; the finally
        // block deletes the temp file on success, cancel or exception alike.
        try {
            calllog = new CallLogs(getContext());
            if (calllog.doExport(this)) {
                if (isCancelled()) {
                    return null;
                }
                // An empty call log produces no backup at all rather than an empty file.
                if (mCount == 0) {// 没有数据
                    if (DevEnv.bBackupDebug) {
                        Log.i(TAG, "calllog load empty error");
                    }
                    return null;
                }
                // Stream mode gzips to a path built from the session id; otherwise ZipFile picks
                // and returns its own output name.
                if (DataEnv.bUseStream) {
                    tlvFileName = DataUtils.getZDDataPath(true, getSessionId(), true, false);
                    DataUtils.GzipOneFile(new File(tempFileName), new File(tlvFileName));
                } else {
                    tlvFileName = DataUtils.ZipFile(new File(tempFileName));
                }
            }
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.i(TAG, "loadContacts failed.", e);
            }
            // Any failure in export or compression discards the result.
            tlvFileName = null;
        } finally {
            (new File(tempFileName)).delete();
        }

        // Both checks are needed: mCount can be non-zero while tlvFileName is null after a
        // compression failure.
        if (tlvFileName != null && mCount != 0) {
            BackupVo vo = new BackupVo(getSessionId(), tlvFileName, getCount());
            return vo;
        }

        return null;

    }

    @Override
    public boolean findChange() {
        return false;
    }

    @Override
    public void setChange(boolean hasChanged) {

    }

    @Override
    public boolean refresh() {
        // Only refreshes the total count from the call log provider; it always reports success.
        readTotalCount();
        return true;
    }

    @Override
    public void cancel() {
        // super.cancel() runs first so isCancelled() is already true, and the export callbacks
        // return false, when the exporter is told to stop.
        super.cancel();
        if (calllog != null) {
            calllog.cancel();
        }

    }

    @Override
    public boolean onExportInit(int totalCount) {
        // Returns false without creating a builder when cancelled or when load() has not set a
        // path.
        if (isCancelled() || tempFileName == null) {
            return false;
        }

        tlvBuilder = new TLVFileBuilder();
        // Passing this as the header notifier makes builderHeaderBody supply the file header.
        if (!tlvBuilder.open(tempFileName, false, CallLogReaderSession.this)) {
            return false;
        }
        setTotalCount(totalCount);

        // Order matters: the count fields come first, then the "RL" list that wraps every record;
        // onExportFinished closes that list.
        writeCallLogHeader(totalCount);

        tlvBuilder.appendItemStart("RL", 7);
        return true;
    }

    @Override
    public boolean onExportProc(int index, int total, CallLogItem item) {
        if (isCancelled()) {
            return false;
        }

        // The index is zero-based, so index 0 gives mCount 1 and after the last item mCount equals
        // the number of records written.
        mCount = index + 1;

        writeCallLog(item);
        // State updates happen only at mCount 11, 22, 33 and so on, not for every record.
        if (mCount % 11 == 0) {
            setState(3);
        }
        return true;
    }

    @Override
    public void onExportFinished() {
        // The null check covers an onExportInit that returned before creating the builder, and
        // nulling it afterwards stops a second close.
        if (tlvBuilder != null) {
            tlvBuilder.appendItemEnd("RL");

            tlvBuilder.close();
            tlvBuilder = null;
        }
    }

    @Override
    public void builderHeaderBody(ByteBuffer header) {
        // getBytes() uses the platform default charset; the marker string is followed by the int
        // 1.
        header.put("360BKUP_CALLLOG".getBytes());
        header.putInt(1);
    }

    private void readTotalCount() {
        setTotalCount(CallLogs.getCount(getContext()));
    }

    private void writeCallLogHeader(int nCount) {
        tlvBuilder.appendInt("RC", nCount);
        tlvBuilder.appendInt("PLF", 2);
    }

    private void writeCallLog(CallLogItem calllog) {
        // Each record is one "R" item with five fields; the casts to byte keep only the low 8 bits
        // of type and isNew.
        tlvBuilder.appendItemStart("R", 6);

        tlvBuilder.appendString("ADD", calllog.number());
        tlvBuilder.appendByte("TYP", (byte) calllog.type());
        tlvBuilder.appendLong("DAT", calllog.date());
        tlvBuilder.appendInt("DU", calllog.duration());
        tlvBuilder.appendByte("NEW", (byte) calllog.isNew());

        tlvBuilder.appendItemEnd("R");
    }
}
