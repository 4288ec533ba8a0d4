package com.qihoo.yunpan.core.beans;

import com.qihoo.yunpan.album.model.Recipient;

/**
 * A group member: a Recipient that also knows whether it is already the user's friend.
 */
public class AlbumBean extends Recipient {
    public boolean added;
}
