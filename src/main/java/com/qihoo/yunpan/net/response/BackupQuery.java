package com.qihoo.yunpan.net.response;

/**
 * One backup record of the backup server: which backup (id, also read as versionId), of what
 * (type, model), when (timestamp in seconds, also read as time, backupTime and summary), with how
 * many items (comment, also read as detail, itemCount and contactsCount), and its file.
 */
public class BackupQuery {
    public String type;
    public String id;
    public String versionId;
    public String comment;
    public String detail;
    public String itemCount;
    public String contactsCount;
    public String model;
    public String md5;
    public String timestamp;
    public String time;
    public String backupTime;
    public String summary;
    /**
     * A Long rather than long, so a record without a size keeps it null.
     */
    public Long size;
    public String entryKey;
    public String status;
}
