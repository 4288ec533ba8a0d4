package com.qihoo.yunpan.album.model;

/**
 * A person in a friend list: cloud id, shown name and phone number.
 */
public interface TimelineFriend {
    /**
     * The cloud id, the same as getKey.
     */
    String getQid();

    String getName();

    /**
     * May be null: the base entry has no secondary name.
     */
    String getMobile();
}
