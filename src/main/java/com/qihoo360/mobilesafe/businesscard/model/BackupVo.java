package com.qihoo360.mobilesafe.businesscard.model;

/**
 * One block of a backup file: its type (1 contacts, 2 sms, 9 call log) and its data, held in
 * memory (data) or in a file (filePath).
 */
public class BackupVo {

    public int type;

    public String filePath;

    public byte[] data;

    public Object mData;

    public int count;

    public BackupVo(int type, String filePath, int count) {
        this.type = type;
        this.filePath = filePath;
        this.count = count;
    }

    /**
     * For data held in memory filePath stays null and count 0.
     */
    public BackupVo(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
