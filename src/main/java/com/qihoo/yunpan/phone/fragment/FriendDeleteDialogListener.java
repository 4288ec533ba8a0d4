/*
 * Handles the friend options dialog. Only the delete_record button does anything: it asks the
 * album manager to delete the record for this friend's id, and FriendDeleteCallback handles the
 * reply.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;

import com.qihoo.yunpan.album.adapter.FriendListHolder;
import com.qihoo.yunpannew.R;

class FriendDeleteDialogListener implements DialogInterface.OnClickListener {

  FriendDeleteDialogListener(FriendsFragment fragment,FriendListHolder friend){
    this.fragment = fragment;
    this.friend = friend;
  }

  final FriendsFragment fragment;
  final FriendListHolder friend;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case R.id.delete_record:
        FriendDeleteCallback callback = new FriendDeleteCallback(this);
        fragment.manager.getAlbumManager().deleteRecord(callback, friend.friend.id);
        break;
    }
  }
}
