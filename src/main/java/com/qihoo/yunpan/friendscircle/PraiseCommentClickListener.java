/*
 * Handles taps on a feed row's praise zone and comment entry zone, both tagged with the row
 * position. Praise forwards the row and item to the action listener unless the user already
 * praised it; the comment entry forwards the row and the zone's on-screen y coordinate.
 */
package com.qihoo.yunpan.friendscircle;

import android.graphics.Rect;
import android.view.View;

import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

class PraiseCommentClickListener implements View.OnClickListener {
    final FriendsCircleAdapter adapter;

    PraiseCommentClickListener(FriendsCircleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer position; the adapter sets it on both zones.
        int position = (Integer)v.getTag();

        switch (v.getId()){
            case R.id.praise_zone:
            //执行赞操作
            if (!((ShareTarget)adapter.getItem(position)).isMine){
                adapter.actionListener.actionPerformed(314572802, position,adapter.getItem(position));
            } else {
                CommonUtils.showToastRes(adapter.context, R.string.already_praised);
            }
            break;
            case R.id.comment_zone_n:
            //通知上级，传递点击位置的纵坐标
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            // location[1] is the zone's top edge in screen coordinates, letting the receiver place
            // the comment input near the row.
            adapter.actionListener.actionPerformed(314572803, position,location[1]);
            break;
        }
    }
}
