package com.qihoo.resources;

/** Raw resource ids. */
public final class ThumbIds {
    /**
     * This is the only raw resource shown. 0x05 is its type byte and it sits at entry 0, so this
     * value changes if another raw resource is placed before it.
     */
    public static final int default_share_thumb = 0x7f050000;
}
