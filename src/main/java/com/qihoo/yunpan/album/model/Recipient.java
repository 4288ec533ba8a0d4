/*
 * Plain selectable recipient record; getRecipientName just returns recipientName, and ShareConfig
 * wraps one instance.
 */
package com.qihoo.yunpan.album.model;

public class Recipient {
    public String recipientId;
    public String recipientName;
    public String avatarUrl;
    public boolean isSelected;
    public int type;

    public String getRecipientName() {
        return recipientName;
    }
}
