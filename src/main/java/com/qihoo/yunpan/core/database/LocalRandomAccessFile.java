/*
 * Wraps a RandomAccessFile for positioned reads and writes at explicit offsets. The mode "rws"
 * makes each write push content and metadata to storage synchronously. Reads, writes and closes
 * synchronize on the instance, so each seek stays paired with the read or write that follows it.
 * closeAndDelete closes the handle and then removes the file at path.
 */
package com.qihoo.yunpan.core.database;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LocalRandomAccessFile {
    public String path;
    private RandomAccessFile file;

    public LocalRandomAccessFile(String path) throws FileNotFoundException {
        this.path = path;
        // "rws" creates the file if it is absent; FileNotFoundException is thrown if it cannot be
        // opened.
        this.file = new RandomAccessFile(this.path, "rws");
    }

    /**
     * Checks the path on disk, not the open handle.
     */
    public boolean exists() {
        File localFile = new File(this.path);
        return localFile.isFile();
    }

    public void resize(long size) throws IOException {
        this.file.setLength(size);
    }

    public synchronized void writeAt(byte[] data, long offset) {
        try {
            this.file.seek(offset);
            this.file.write(data);
        } catch (IOException e) {
            // rethrows the checked exception unchanged
            throw LocalRandomAccessFile.<RuntimeException>sneakyThrow(e);
        }
    }

    public synchronized void close() {
        if (this.file != null) {
            try {
                this.file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void closeAndDelete() {
        if (this.file != null) {
            try {
                this.file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            File localFile = new File(this.path);
            localFile.delete();
        }
    }

    public synchronized int readAt(long offset, byte[] buffer)
            throws IOException {
        this.file.seek(offset);
        // May fill less than the whole buffer; returns the byte count, or -1 at end of file.
        return this.file.read(buffer);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
