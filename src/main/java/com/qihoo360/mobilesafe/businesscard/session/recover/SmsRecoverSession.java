/*
 * Restores messages: recover() turns its input into a file path, prepares SmsDataAccessor, and
 * lets TLVFileParser walk the file, calling back into this class for the header, each tag start,
 * each field and each tag end. A new SmsInfo is created at every "S" start, filled field by field
 * in handleData, and inserted at its end unless the phone already has it. After parsing, the
 * insertions are committed and the dates of the touched threads are refreshed. The accessor,
 * current SmsInfo and parser are fields shared between recover() and the callbacks, and cancel()
 * reaches the accessor and the parser through them.
 */
package com.qihoo360.mobilesafe.businesscard.session.recover;

import android.content.Context;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.sms.SmsDataAccessor;
import com.qihoo360.mobilesafe.businesscard.sms.SmsInfo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;
import com.qihoo360.mobilesafe.businesscard.util.tlv.TLVFileParser;
import com.qihoo360.mobilesafe.businesscard.util.tlv.core.TLVAttr;
import com.qihoo360.mobilesafe.businesscard.util.tlv.core.TLVNotify;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Restores messages from the TLV block SmsReaderSession wrote, skipping those the phone has,
 * then brings the threads' dates up to date.
 */
public class SmsRecoverSession extends RecoverBaseSession implements TLVNotify {

    private static final String TAG = "SmsRecoverSession";

    /**
     * Hears the refresh of the restored threads' dates; false from refreshOneThread stops it.
     */
    public interface RefreshThreadDateCallback {

        void setCount(int count);

        boolean refreshOneThread();

        void over();
    }

    private SmsDataAccessor accessor;

    private SmsInfo smsInfo;

    private TLVFileParser tlvParse;

    public SmsRecoverSession(Context context, int restoreMode) {
        super(context, restoreMode);
    }

    @Override
    protected boolean recover(Object data) {
        String dataFile = null;
        if (data instanceof String) {
            dataFile = (String) data;
        } else if (data instanceof byte[]) {
            // Bytes are first written to the restore temp file for this session id, for example
            // r_2.dat, so the parser always reads from a file.
            dataFile = DataUtils.getZDDataPath(false, getSessionId(), false, false);
            DataUtils.writeByteFile((byte[]) data, new File(dataFile));
        }
        // Any other input, null included, fails before the state changes to running.
        if (dataFile == null) {
            return false;
        }
        mCount = 0;
        setState(3);
        accessor = SmsDataAccessor.getInstance();
        // The accessor must be prepared before parsing, because handleTagEnd inserts through it.
        accessor.initRecover(getContext().getContentResolver());
        boolean result = true;
        try {
            tlvParse = new TLVFileParser(this);
            tlvParse.startParse(dataFile);
            accessor.commitInsertion(getContext());
            // Runs only when parsing threw nothing; the callback's refreshOneThread returns false
            // once the session is cancelled, which stops the refresh.
            SmsDataAccessor.refreshThreadDate(true, accessor.getAllRecoverThreads(),
                    getContext().getContentResolver(), new RefreshThreadDateCallback() {
                        public void setCount(int count) {
                        }

                        public boolean refreshOneThread() {
                            return !isCancelled();
                        }

                        public void over() {
                        }
                    });
        } catch (Exception e) {
            result = false;
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
        } finally {
            // Recorded even when parsing throws, so the caller still gets the accessor's duplicate
            // count.
            setDuplicatedCount(accessor.getDuplicatedSms());
        }
        // Cleared so that a later cancel() does not reach a finished parser.
        tlvParse = null;
        return result;
    }

    @Override
    public boolean handleHeaderBody(ByteBuffer header) {
        // Reads exactly as many bytes as the magic text, then a 4-byte int; both must match what
        // SmsReaderSession.builderHeaderBody wrote, or false is returned.
        byte[] buffer = new byte["360BKUP_SMS".length()];
        header.get(buffer);
        return "360BKUP_SMS".equals(new String(buffer)) && header.getInt() == 1;
    }

    @Override
    public int handleTagStart(int level, String tag) {
        // Returning STOP on cancel ends the walk early; tags other than "S" continue without
        // creating anything.
        if (isCancelled()) {
            return STOP;
        }
        if (tag.equals("S")) {
            smsInfo = new SmsInfo();
        }
        return CONTINUE;
    }

    @Override
    public void handleData(TLVAttr attr) {
        // Only fields whose parent is an "S" item are taken, and smsInfo was created at that
        // item's start.
        if (!"S".equals(attr.parentTag())) {
            return;
        }
        String tag = attr.tag();
        if (tag.equals("TID")) {
            smsInfo.mThreadId = attr.getInt();
        } else if (tag.equals("ADD")) {
            smsInfo.mAddress = attr.getString();
        } else if (tag.equals("DAT")) {
            smsInfo.mDate = attr.getLong();
        } else if (tag.equals("PRO")) {
            smsInfo.mProtocol = attr.getInt();
        } else if (tag.equals("REA")) {
            smsInfo.mRead = attr.getInt();
        } else if (tag.equals("STA")) {
            smsInfo.mStatus = attr.getInt();
        } else if (tag.equals("TYP")) {
            smsInfo.mType = attr.getInt();
        } else if (tag.equals("SUB")) {
            smsInfo.mSubject = attr.getString();
        } else if (tag.equals("BOD")) {
            smsInfo.mBody = attr.getString();
        } else if (tag.equals("SC")) {
            smsInfo.mServiceCenter = attr.getString();
        } else if (tag.equals("LCK")) {
            smsInfo.mLocked = attr.getInt();
        } else if (tag.equals("GID")) {
            smsInfo.mGid = attr.getLong();
        }
    }

    @Override
    public void handleTagEnd(int level, String tag) {
        // mCount grows only when the insert returns true, so messages the phone already holds are
        // not counted; every 11th counted message sends the running state again as a progress
        // tick.
        if (tag.equals("S") && accessor.insertSmsRecordSkipIfAlreadyExists(getContext(), smsInfo, false)) {
            ++mCount;
            if (mCount % 11 == 0) {
                setState(3);
            }
        }
    }

    @Override
    public void handleFinished(int success) {
    }

    @Override
    public void cancel() {
        // The cancelled state is set first so callbacks already running see isCancelled() and
        // stop; then the accessor and the parser, if recover() has set them, are told to stop too.
        super.cancel();
        if (accessor != null) {
            accessor.cancelRecover();
        }
        if (tlvParse != null) {
            tlvParse.cancel();
        }
    }
}
