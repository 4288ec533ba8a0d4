/*
 * Avatar click handler for CommentPanel rows. The Integer position tag that getView sets on the
 * avatar selects the comment whose avatarUrl and remark are passed to AlbumUserInfoActivity.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.view.View;

import com.qihoo.yunpan.album.activity.AlbumUserInfoActivity;

/** 点击头像跳转到用户信息页 */
class UserNameClickListener implements View.OnClickListener{
    final CommentPanel adapter;

     UserNameClickListener(CommentPanel commentPanel) {
        adapter = commentPanel;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer; a view without one fails this unboxing.
        int position = (Integer) v.getTag();
        AlbumUserInfoActivity.start(adapter.context, adapter.comments.get(position).avatarUrl,
                adapter.comments.get(position).remark);
    }
}
