/*
 * Runs each enabled backup reader session in list order, passes the group's DES key to each
 * reader's encrypted step, and then packs the readers' results into one blob. onExecute drives the
 * readers: it drops those whose total count is zero and stops at the first reader that yields
 * nothing. Once every remaining session is complete, it caches their summed data length.
 * allocateBuffer then serialises the enabled readers, either into a little-endian ByteBuffer or,
 * when DataEnv.bUseStream is set, into a temporary file. Both forms hold a short count, then for
 * each reader a short type, an int length and its bytes.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.env.DataEnv;
import com.qihoo360.mobilesafe.businesscard.model.BackupVo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class ReadSessionGroup extends SessionGroup {
    private static final String TAG = "...";

    /**
     * Millisecond timestamps set by onExecute; getExecuteTime returns their difference.
     */
    private long mExeStart, mExeComplete;

    /**
     * Only written after a run in which every session completed, so getDataLength returns 0 before
     * that.
     */
    private long mTotalDataLength;
    private String mDesKey;

    public ReadSessionGroup(int sessionType, String desKey) {
        super(sessionType);
        mDesKey = desKey;
    }

    /**
     * nCount must equal the number of enabled readers in lis, as allocateBuffer counts them. If
     * any enabled reader has no existing file, the partly written file is deleted and null is
     * returned. An exception also returns null.
     */
    public String allocateFile(int nCount, List<Session> lis) {
        String fName = DataUtils.getTmpSavePath(true, "all.dat");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(fName);

            os.write(DataUtils.ShortToBytes((short) nCount));
            for (Session session : lis) {
                BackupReaderBaseSession reader = (BackupReaderBaseSession) session;
                if (!reader.getEnabled()) {
                    continue;
                }
                BackupVo vo = reader.getBackupVo();
                os.write(DataUtils.ShortToBytes((short) vo.type));
                if (!TextUtils.isEmpty(vo.filePath) && new File(vo.filePath).exists()) {
                    File mFile = new File(vo.filePath);
                    os.write(DataUtils.IntToBytes((int) mFile.length()));
                    DataUtils.writeFileToStream(os, mFile);
                } else {
                    (new File(fName)).delete();
                    return null;
                }
            }
            return fName;
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e2) {
                    if (DevEnv.bBackupDebug) {
                        Log.e(TAG, "", e2);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The first pass counts enabled readers and sums their lengths to size the buffer; the second
     * pass writes them.
     */
    public Object allocateBuffer() {
        int nCount = 0;
        int mbufLen = 0;
        List<Session> lis = this.getSessionList(7);
        for (Session session : lis) {
            BackupReaderBaseSession reader = (BackupReaderBaseSession) session;
            if (reader.getEnabled()) {
                mbufLen += reader.getDataLength();
                ++nCount;
            }
        }

        if (!DataEnv.bUseStream) {// 使用内存
            // The size is 2 bytes for the count plus 6 per entry (2 for the type, 4 for the
            // length) plus the payload. For example, two readers of 100 and 50 bytes need 2 + 12 +
            // 150 = 164. Each reader's getDataLength must match its data array length, or the puts
            // exceed capacity.
            ByteBuffer mBuffer = ByteBuffer.allocate(6 * nCount + mbufLen + 2);
            mBuffer.order(ByteOrder.LITTLE_ENDIAN);
            mBuffer.putShort((short) nCount);
            for (Session session : lis) {
                BackupReaderBaseSession reader = (BackupReaderBaseSession) session;
                if (!reader.getEnabled()) {
                    continue;
                }
                BackupVo vo = reader.getBackupVo();
                mBuffer.putShort((short) vo.type);
                mBuffer.putInt(vo.data.length);
                mBuffer.put(vo.data);
            }
            // Sets the limit to the written end and the position back to 0, so the caller reads
            // from the start.
            mBuffer.flip();
            return mBuffer;
        } else {
            return allocateFile(nCount, lis);
        }
    }

    private void setDataLength(long contactsLength) {
        mTotalDataLength = contactsLength;
    }

    @Override
    public long getDataLength() {
        return mTotalDataLength;
    }

    private long calDataLength() {
        long contactsLength = 0;
        List<Session> lis = this.getSessionList(7);
        for (Session session : lis) {
            BackupReaderBaseSession reader = (BackupReaderBaseSession) session;
            if (!reader.getEnabled()) {
                continue;
            }
            contactsLength += reader.getDataLength();
        }
        return contactsLength;
    }

    @Override
    public void cancel() {
        // Disabled and already completed readers are skipped, so finished results stay intact
        // before the group enters state 8.
        for (Session session : mSessions) {
            BackupReaderBaseSession reader = (BackupReaderBaseSession) session;
            if (!reader.getEnabled()) {
                continue;
            }
            if (reader.isCompleted()) {
                continue;
            }
            reader.cancel();
        }
        setState(8);
    }

    @Override
    public void execute(Object input) {
        // An already completed group does not rerun; it only sets state 7 again.
        if (isCompleted()) {
            setState(7);
        } else {
            super.execute(input);
        }
    }

    @Override
    protected void onExecute(Object input) {
        // Both timestamps start equal, so the measured time reads zero until the run ends.
        mExeStart = mExeComplete = System.currentTimeMillis();

        setState(3);

        for (int i = 0; i < mSessions.size(); ++i) {
            Session session = mSessions.get(i);
            if (isCancelled()) {
                break;
            }

            BackupReaderBaseSession reader = (BackupReaderBaseSession) session;
            if (!reader.getEnabled()) {
                continue;
            }

            // Readers flagged as changed are reset before running, so earlier output is not
            // reused.
            if (reader.findChange()) {
                reader.reset();
                reader.setChange(false);
            }
            reader.execute(input);

            // A cancelled reader is skipped. A reader with a total count of zero is removed, and i
            // is stepped back so the session that shifts into its slot still runs. Any other empty
            // reader stops the loop, leaving later sessions unrun.
            if (reader.getBackupVo() == null || reader.getCount() <= 0) {
                if (reader.isCancelled()) {
                    continue;
                }
                reader.refresh();
                if (reader.getTotalCount() == 0) {
                    reader.setState(0);
                    mSessions.remove(i);
                    --i;
                    continue;
                }
                reader.setState(6);
                break;
            }

            // Only readers that pass encrypted get their buffer allocated and reach state 7.
            if (!reader.encrypted(mDesKey)) {
                reader.setState(6);
            } else {
                reader.allocateBuffer();
                reader.setState(7);
            }
        }

        mExeComplete = System.currentTimeMillis();

        if (!isCancelled()) {
            // If every reader was removed for having no data, the completed count is 0 and the
            // group ends in state 6.
            if (getInCompletedCount() == 0 && getCompletedCount() > 0) { // 首次执行完毕
                setDataLength(calDataLength());
                setState(7);
            } else {
                setState(6);
            }

        }
    }

    public boolean refresh() {
        boolean hasData = false;
        // Every session is refreshed; the loop does not stop at the first one that reports data.
        for (Session session : mSessions) {
            if (((BackupReaderBaseSession) session).refresh()) {
                hasData = true;
            }
        }
        return hasData;
    }

    @Override
    public void reset() {
        setState(0);
        for (Session session : mSessions) {
            session.reset();
        }
    }

    @Override
    public long getExecuteTime() {
        return mExeComplete - mExeStart;
    }
}
