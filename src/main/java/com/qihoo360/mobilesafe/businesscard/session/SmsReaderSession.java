/*
 * Backs up messages: load() opens a TLV file builder with this session as header writer, wraps
 * every message from SmsDataAccessor in an "S" item inside one "SL" item, then gzips the temp file
 * into the block file. The builder field is shared between load() and onSmsInfoCreated, which the
 * accessor calls once per message. The header written by builderHeaderBody is the one
 * SmsRecoverSession checks when it reads the block back.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import android.content.Context;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.model.BackupVo;
import com.qihoo360.mobilesafe.businesscard.sms.SmsDataAccessor;
import com.qihoo360.mobilesafe.businesscard.sms.SmsInfo;
import com.qihoo360.mobilesafe.businesscard.sms.SmsLoadResultReceiver;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;
import com.qihoo360.mobilesafe.businesscard.util.tlv.TLVFileBuilder;
import com.qihoo360.mobilesafe.businesscard.util.tlv.core.TLVHeaderNotify;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Reads the phone's messages into a gzipped TLV block: an "SL" list of "S" items.
 */
public class SmsReaderSession extends BackupReaderBaseSession implements SmsLoadResultReceiver, TLVHeaderNotify {

    private static final String TAG = "SmsReaderSession";

    private TLVFileBuilder tlvBuilder;

    public SmsReaderSession(Context context, int sessionId, String cacheReason) {
        super(context, sessionId, cacheReason);
    }

    @Override
    public BackupVo load() {
        mCount = 0;
        String tempFileName = DataUtils.getZDDataPath(true, getSessionId(), false, false);
        String zipFileName = null;
        tlvBuilder = new TLVFileBuilder();
        try {
            // When the builder cannot open, null is returned at once; the finally block still runs
            // and deletes the temp path.
            if (!tlvBuilder.open(tempFileName, false, this)) {
                return null;
            }
            tlvBuilder.appendItemStart("SL", 1);
            boolean loaded = SmsDataAccessor.getInstance().loadAllSms(this, 0, getContext().getContentResolver());
            tlvBuilder.appendItemEnd("SL");
            // The builder must close cleanly, the load must succeed, nothing may have cancelled
            // the session and at least one message must have been written before a gzip block is
            // made.
            if (tlvBuilder.close() && loaded && !isCancelled() && mCount > 0) {
                zipFileName = DataUtils.getZDDataPath(true, getSessionId(), true, false);
                DataUtils.GzipOneFile(new File(tempFileName), new File(zipFileName));
            }
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
            zipFileName = null;
        } finally {
            tlvBuilder.close();
            new File(tempFileName).delete();
        }
        return zipFileName == null ? null : new BackupVo(getSessionId(), zipFileName, mCount);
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
        setTotalCount(SmsDataAccessor.getInstance().getSmsCount(getContext().getContentResolver()));
        return true;
    }

    @Override
    public boolean onSmsInfoCreated(SmsInfo si) {
        // False once cancelled, which per SmsLoadResultReceiver stops the load.
        if (isCancelled()) {
            return false;
        }
        // The 12 here matches the twelve fields appended below; their tag names are the ones
        // SmsRecoverSession.handleData reads back, and it ignores any tag it does not know, so a
        // renamed tag is lost on restore.
        tlvBuilder.appendItemStart("S", 12);
        tlvBuilder.appendInt("TID", si.mThreadId);
        tlvBuilder.appendString("ADD", si.mAddress);
        tlvBuilder.appendLong("DAT", si.mDate);
        tlvBuilder.appendInt("PRO", si.mProtocol);
        tlvBuilder.appendInt("REA", si.mRead);
        tlvBuilder.appendInt("STA", si.mStatus);
        tlvBuilder.appendInt("TYP", si.mType);
        tlvBuilder.appendString("SUB", si.mSubject);
        tlvBuilder.appendString("BOD", si.mBody);
        tlvBuilder.appendString("SC", si.mServiceCenter);
        tlvBuilder.appendInt("LCK", si.mLocked);
        tlvBuilder.appendLong("GID", si.mGid);
        tlvBuilder.appendItemEnd("S");
        mCount++;
        // Every 11th message sends the running state again, which observers receive as a progress
        // notification.
        if (mCount % 11 == 0) {
            setState(3);
        }
        return true;
    }

    @Override
    public void builderHeaderBody(ByteBuffer header) {
        // An 11-byte magic text, then version 1; SmsRecoverSession.handleHeaderBody returns false
        // for any other pair.
        header.put("360BKUP_SMS".getBytes());
        header.putInt(1);
    }
}
