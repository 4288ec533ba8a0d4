/*
 * Describes one local photo or video for backup, with its size, times, local and remote paths,
 * status and media type.
 */
package com.qihoo.yunpan.core.beans;

public class BackupMediaItem {

    public String name;
    public String bucketName;
    public long size;
    public long modifiedTime;
    public long addedTime;
    public String localPath;
    public String remotePath;
    public int status;
    public int mediaType;

    /**
     * Two items count as equal whenever their hash codes match, so name and bucketName must both
     * be non-null.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && hashCode() == o.hashCode();
    }

    @Override
    public int hashCode() {
        return name.hashCode() + bucketName.hashCode() + ((int) size << 32) + (int) size;
    }

    @Override
    public String toString() {
        return String.format("[BackupMediaItem: name=%s, bucketName=%s, size=%d, localPath=%s, remotePath=%s]",
                name, bucketName, size, localPath, remotePath);
    }

}
