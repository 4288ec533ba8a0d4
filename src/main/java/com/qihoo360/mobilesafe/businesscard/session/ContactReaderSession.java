/*
 * Backs up contacts: load() streams each contact's vCard text into a UTF-8 temp file through the
 * onConatactItemLoaded callback, then gzips that file into the session's block file. The writer
 * field is shared between load() and the callback, so it must be open before loadAllContact starts
 * calling back. refresh() fills the total count that canEnabled() checks, and findChange and
 * setChange do nothing here.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import android.content.Context;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.model.BackupVo;
import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;
import com.qihoo360.mobilesafe.businesscard.vcard.CallBack;
import com.qihoo360.mobilesafe.businesscard.vcard.ContactAccessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Reads the phone's contacts into a gzipped block of vCards, one a contact.
 */
public class ContactReaderSession extends BackupReaderBaseSession implements CallBack {

    private static final String TAG = "ContactReaderSession";

    private Writer writer;

    public ContactReaderSession(Context context, int sessionId, String cacheReason) {
        super(context, sessionId, cacheReason);
    }

    @Override
    public BackupVo load() {
        mCount = 0;
        String tempFileName = DataUtils.getZDDataPath(true, getSessionId(), false, false);
        String zipFileName = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(tempFileName), "UTF-8");
            int loaded;
            try {
                loaded = ContactAccessor.getInstance().loadAllContact(getContext().getContentResolver(), true, 0, this);
            } finally {
                // Closed in finally so the temp file is flushed and released before it is gzipped
                // or deleted, even when loading throws.
                writer.close();
            }
            // A block is made only when loading did not report -1, nothing cancelled the session
            // and at least one contact was written; otherwise zipFileName stays null and load()
            // returns null.
            if (loaded != -1 && !isCancelled() && mCount > 0) {
                zipFileName = DataUtils.getZDDataPath(true, getSessionId(), true, false);
                DataUtils.GzipOneFile(new File(tempFileName), new File(zipFileName));
            }
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
            zipFileName = null;
        } finally {
            // The plain temp file is removed on success and on failure alike; only the .gz file is
            // left.
            new File(tempFileName).delete();
        }
        return zipFileName == null ? null : new BackupVo(getSessionId(), zipFileName, mCount);
    }

    @Override
    public boolean onConatactItemLoaded(ContactInfo contact) {
        if (isCancelled()) {
            return false;
        }
        try {
            writer.write(contact.toVCardString());
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
            // A failed write gives false, the same answer as a cancelled session.
            return false;
        }
        mCount++;
        // Setting the running state again still notifies observers, so every 11th contact (11, 22,
        // 33...) acts as a progress tick.
        if (mCount % 11 == 0) {
            setState(3);
        }
        return true;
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
        setTotalCount(ContactAccessor.getInstance().loadContactCount(getContext().getContentResolver()));
        return true;
    }
}
