/*
 * Set on every comment name view by CommentPanel. The row's position comes from the view tag,
 * which getView sets to an Integer before attaching this listener.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.graphics.Rect;
import android.view.View;

class CommentTouchListener implements View.OnClickListener {
    final CommentPanel adapter;

    CommentTouchListener(CommentPanel adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Rect rect = new Rect();
        boolean isVisible = v.getGlobalVisibleRect(rect);
    }
}
