/*
 * Caches the views of one suggestion row together with the ContactItem bound to it.
 * FriendSuggestAdapter rebinds item on every getView. The click listeners read the holder back
 * from the button tag.
 */
package com.qihoo.yunpan.album.activity;

import android.widget.Button;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.ContactItem;

class FriendViewHolder {
    Button addButton;
    TextView fromView;
    public ContactItem item;
    TextView nameView;
    final FriendAddContactActivity activity;

    FriendViewHolder(final FriendAddContactActivity activity) {
        super();
        this.activity = activity;
    }
}
