package com.qihoo.yunpan.core.beans;

/**
 * The upgrade server's version record as parsed from its answer.
 */
public class AppVersionInfo extends UpdateInfo {
    /**
     * url is a field of its own, apart from the inherited downloadUrl.
     */
    public int minVersionCode;
    public String url;
    public int rate;
    public int notify3g;
}
