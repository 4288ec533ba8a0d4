/*
 * Button listener that forwards every click to the activity's inviteFriends method, whichever view
 * was clicked.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

class AlbumInviteFriendsClickListener implements View.OnClickListener {

    final AlbumInviteFriendsActivity activity;

    AlbumInviteFriendsClickListener(AlbumInviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.inviteFriends();
    }
}
