package com.qihoo.yunpan.core.util;

/** A storage volume the user can save files to. */
public class SdCardInfo {
    public String path;
    public String label;
    /**
     * Usable bytes at the time of the scan.
     */
    public long freeSpace;
    /** False for a removable card, which the user is warned about. */
    public boolean safe;
}
