/*
 * Plain holder of one file's server ids, names, hash, size, modify time, and thumbnail, preview
 * and short-link addresses, with no logic.
 */
package com.qihoo.yunpan.core.beans;

/**
 * One file an activity-timeline entry (ActionRecord) is about.
 */
public class ExtraItem {
    public String nid;
    public String pid;
    public String name;
    public String fileName;
    public String fileHash;
    public long fileSize;
    public long modifyTime;
    public String scid;
    public String thumbUrl;
    public String thumb1;
    public String previewUrl;
    public String shortUrl;
}
