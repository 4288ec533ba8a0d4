package com.qihoo.yunpan.phone;

/**
 * The start-up picture the server offers: where to get it, its md5, and whether to show it
 * (showType 0 hides it).
 */
public class SplashInfo {
    public final String url;
    public final String md5;
    public final int showType;

    /**
     * All fields are final, so a new offer needs a new SplashInfo.
     */
    public SplashInfo(String url, String md5, int showType) {
        this.url = url;
        this.md5 = md5;
        this.showType = showType;
    }
}
