package com.qihoo.yunpan.core.beans;

/**
 * What the upgrade check tells about the newest app version.
 */
public class UpdateInfo {
    public int versionCode;
    public String versionName;
    public String description;
    public String downloadUrl;
    public String md5;
    /**
     * Plain ints, 0 until set.
     */
    public int rolloutPercent;
    public int allowMobileNetwork;
}
