package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

/**
 * After a successful delete, the friend's unread state is cleared and the list is redrawn. A
 * failure only shows a message.
 */
class FriendDeleteCallback implements SimpleTaskCallback {

  FriendDeleteCallback(FriendDeleteDialogListener dialogListener){
    this.dialogListener = dialogListener;
  }

  final FriendDeleteDialogListener dialogListener;

  @Override
  public Object taskFinished(Object data) {
    dialogListener.fragment.friendsAdapter.clearUnread(dialogListener.friend.friend.id, false);
    dialogListener.fragment.friendsAdapter.notifyDataSetChanged();
    return null;
  }

  @Override
  public Object taskFailed(Object data) {
    CommonUtils.showToastRes(dialogListener.fragment.getActivity(),
        R.string.album_friend_list_operate_delete_record_err);
    return null;
  }
}
