package com.qihoo.yunpan.core.util;

import java.util.concurrent.ConcurrentHashMap;

/** Times or counts by key, shared between threads. */
public class LongCache extends ConcurrentHashMap<String, Long> {

    /**
     * Being a ConcurrentHashMap, it rejects null keys and null values.
     */
    private static final long serialVersionUID = 1L;
}
