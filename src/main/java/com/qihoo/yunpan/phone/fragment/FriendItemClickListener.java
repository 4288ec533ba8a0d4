/*
 * Opens the user info screen for the friend at the clicked position. It passes the fileId and
 * display name of the item read from the fragment's adapter.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.album.activity.AlbumUserInfoActivity;
import com.qihoo.yunpan.album.adapter.FriendSelectListener;
import com.qihoo.yunpan.album.model.CloudItem;

class FriendItemClickListener implements FriendSelectListener {

  FriendItemClickListener(FriendsFragment fragment) {
    this.fragment = fragment;
  }

  final FriendsFragment fragment;

  @Override
  public void onItemClick(int position) {
    CloudItem item = fragment.friendsAdapter.getFriend(position);
    AlbumUserInfoActivity.start(fragment.getActivity(), item.fileId, item.getDisplayName());
  }
}
