/*
 * Clickable span over a commenter's name. The clicked widget is the name TextView, whose Integer
 * tag holds the row position set in getView and picks the comment to open.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qihoo.yunpan.album.activity.AlbumUserInfoActivity;

/** 点击用户名跳转到用户信息页 */
class UserNameSpan extends ClickableSpan {
    final CommentPanel adapter;

    UserNameSpan(CommentPanel commentPanel) {
        adapter = commentPanel;
    }

    @Override
    public void onClick(View widget) {
        int position = (Integer) widget.getTag();
        AlbumUserInfoActivity.start(adapter.context, adapter.comments.get(position).avatarUrl,
                adapter.comments.get(position).remark);
    }

    /**
     * Overriding without calling super keeps the default link color and underline off the name,
     * leaving the HTML font color in place.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
