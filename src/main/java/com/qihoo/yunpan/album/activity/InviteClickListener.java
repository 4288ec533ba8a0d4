/*
 * Invite button handler for suggestion rows. It takes the FriendViewHolder from the clicked
 * button's tag and asks FriendAddContactActivity to invite that row's contact. Nothing happens
 * when no holder is attached.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final FriendSuggestAdapter adapter;

    InviteClickListener(final FriendSuggestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
        FriendViewHolder holder = (FriendViewHolder)view.getTag();
        if(holder != null) {
            FriendAddContactActivity.inviteContact(this.adapter.activity, holder.item);
        }
    }
}
