/*
 * Holds one BackupVo and turns it into a payload to send: an in-memory byte array prefixed by a
 * small header, the path of a header-prefixed copy of the vo's file, or the vo's mData unchanged.
 * encrypted() DES-encrypts the vo in place at most once. allocateBuffer caches its result, so
 * encryption done after the first allocateBuffer call does not reach the cached payload. reset()
 * clears the vo, the cached payload and the encryption flag together.
 */
package com.qihoo360.mobilesafe.businesscard.session;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.businesscard.model.BackupVo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReadSession extends Session {
    private static final String TAG = "ReadSession";
    private BackupVo mBackupVo = null; // 按文件设计

    /**
     * Holds a byte[] when vo.data is set, a String path when filePath is set, or vo.mData
     * otherwise; getDataLength casts by the same rule.
     */
    private Object mBuffer; // 数据BUFF（字节数组）或文件路径
    public boolean encrypted;

    public ReadSession(int sessionType) {
        super(sessionType);
    }

    /**
     * Writes a short 1, the vo type and the file length, then the file body, to a new path built
     * from the session id; returns that path, or null when the source file is missing or writing
     * fails.
     */
    public String allocateFile() {
        BackupVo vo = mBackupVo;
        // mBackupVo must be set first; a null vo throws here.
        File f = new File(vo.filePath);
        if (f.exists()) {
            String fName = DataUtils.getTitleDataPath(true, getSessionId());
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(fName);

                os.write(DataUtils.ShortToBytes((short) 1));
                os.write(DataUtils.ShortToBytes((short) vo.type));
                os.write(DataUtils.IntToBytes((int) f.length()));

                DataUtils.writeFileToStream(os, f);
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
        }
        return null;
    }

    /**
     * 根据type和data构架buffer。
     */
    public Object allocateBuffer() {
        // The cached payload is returned even if setBackupVo has changed the vo since; only
        // reset() drops it.
        if (mBuffer != null) {
            return mBuffer;
        }
        if (mBackupVo.data != null) {
            // Capacity is the 8-byte header plus the data: 100 bytes of data give 108, which the
            // puts fill exactly, so array() holds only payload.
            ByteBuffer mBuffer2 = ByteBuffer.allocate(6 + mBackupVo.data.length + 2);
            mBuffer2.order(ByteOrder.LITTLE_ENDIAN);
            mBuffer2.putShort((short) 1);
            mBuffer2.putShort((short) mBackupVo.type);
            mBuffer2.putInt(mBackupVo.data.length);
            mBuffer2.put(mBackupVo.data);
            mBuffer2.flip();
            mBuffer = mBuffer2.array();
        } else if (!TextUtils.isEmpty(mBackupVo.filePath)) {
            // A null result from allocateFile leaves mBuffer null, so the next call tries again.
            mBuffer = allocateFile();
        } else if (mBackupVo.mData != null) {
            mBuffer = mBackupVo.mData;
        }
        return mBuffer;

    }

    public void setBackupVo(BackupVo vo) {
        mBackupVo = vo;
    }

    public BackupVo getBackupVo() {
        return mBackupVo;
    }

    /**
     * Returns true at once if already encrypted; otherwise encrypts data in memory or the file
     * through DataUtils.
     */
    public boolean encrypted(String desKey) {
        if (encrypted) { // 已经加密
            return true;
        }

        BackupVo vo = getBackupVo();
        // A vo that has only mData cannot be encrypted and yields false.
        if (vo == null || (vo.data == null && TextUtils.isEmpty(vo.filePath))) {
            return false;
        }
        if (vo.data != null) {
            // A null result leaves data unchanged and the flag unset.
            byte[] newData = DataUtils.des_encrypt(vo.data, desKey);
            if (newData == null)
                return false;
            vo.data = newData;
        } else {
            if (!DataUtils.desEncryptBackupVo(vo, desKey)) {
                return false;
            }
        }

        encrypted = true;
        return true;
    }

    /**
     * After allocateBuffer this counts the prepared payload with its header (108 for 100 data
     * bytes); before it, the raw data or file length (100).
     */
    public long getDataLength() {
        if (mBuffer != null) {
            if (mBackupVo.data != null) {
                return ((byte[]) mBuffer).length;
            } else if (!TextUtils.isEmpty(mBackupVo.filePath)) {
                // Here mBuffer is the path returned by allocateFile.
                return DataUtils.getFileSize((String) mBuffer);
            }
        }
        if (mBackupVo != null && (mBackupVo.data != null || !TextUtils.isEmpty(mBackupVo.filePath))) {
            long mLength = 0;
            if (mBackupVo.data != null) {
                mLength = mBackupVo.data.length;
            } else {
                File file = new File(mBackupVo.filePath);
                // A missing file counts as length 0.
                if (file.exists()) {
                    mLength = file.length();
                }
            }
            return mLength;
        }
        return 0;
    }

    @Override
    public void reset() {
        super.reset();
        this.setBackupVo(null);
        mBuffer = null;
        encrypted = false;
    }

}
