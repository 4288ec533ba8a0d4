package com.qihoo.yunpan.core.beans;

import com.qihoo.yunpan.album.model.Recipient;

/**
 * Adds nothing to Recipient.
 */
public class AlbumBean extends Recipient {
}
