package com.qihoo.yunpan.core.config;

public final class Constants {
    /** Charset of the query strings sent to the update servers. */
    public static final String CHARSET = "UTF-8";

    /**
     * Only static constants live here; the private constructor blocks any instance.
     */
    private Constants() {
    }
}
