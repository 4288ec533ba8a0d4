/*
 * Holds a single Recipient fixed at construction, next to integer mode constants named by count.
 */
package com.qihoo.yunpan.album.model;

/**
 * 分享配置。
 */
public final class ShareConfig {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_FIVE = 5;
    public static final int MODE_TEN = 10;
    public static final int MODE_NONE = 0;

    final Recipient recipient;

    public ShareConfig(Recipient recipient) {
        this.recipient = recipient;
    }
}
