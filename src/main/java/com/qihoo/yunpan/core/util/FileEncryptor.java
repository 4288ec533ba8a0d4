package com.qihoo.yunpan.core.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a range of a file for upload, as it is or encrypted. An upload sent with "encrypt=1"
 * carries each byte XORed with the repeating bytes of KEY; the storage server XORs again to get
 * the file back.
 */
public class FileEncryptor {

    /**
     * Both sides must use the same bytes in the same order. Changing them breaks encrypted
     * uploads.
     */
    static final byte[] KEY = {0x50, 0x5F, 0x09, 0x36, 0x73, 0x6A, 0x49, 0x3f};

    private final String path;
    private final long offset;
    private final long length;

    public FileEncryptor(String path, long offset, long length) {
        this.path = path;
        this.offset = offset;
        this.length = length;
    }

    public byte[] readRaw() throws IOException {
        RandomAccessFile f = new RandomAccessFile(path, "r");
        try {
            // The whole range is held in memory at once.
            byte[] data = new byte[(int) length];
            f.seek(offset);
            // Throws if the file ends before offset + length.
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }

    public byte[] readEncrypted() throws IOException {
        byte[] data = readRaw();
        for (int i = 0; i < data.length; i++) {
            // The key position follows the byte's place in the file, not in this range, so ranges
            // read separately line up. Example: offset 10, i 0 uses KEY[10 % 8], which is KEY[2].
            data[i] ^= KEY[(int) ((offset + i) % KEY.length)];
        }
        return data;
    }
}
