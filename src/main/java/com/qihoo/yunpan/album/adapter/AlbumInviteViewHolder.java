/*
 * Holds the widgets of one invitation row and the Recipient bound to it; it is the tag of both the
 * row and its accept button.
 */
package com.qihoo.yunpan.album.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.Recipient;

/**
 * 邀请视图持有者。
 */
public class AlbumInviteViewHolder {
    final AlbumInviteAdapter adapter;

    /**
     * getView rewrites this on every bind, so it names the row's current invitation.
     */
    public Recipient invite;
    ImageView avatar;
    TextView name;
    Button acceptButton;

    public AlbumInviteViewHolder(AlbumInviteAdapter adapter) {
        this.adapter = adapter;
    }
}
