/*
 * A click listener that does nothing.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final FriendsCircleAdapter adapter;

    EmptyClickListener(FriendsCircleAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Setting it still makes the view clickable, so taps are taken by the view without any action.
     */
    @Override
    public void onClick(View v) {
        //不做处理
    }
}
