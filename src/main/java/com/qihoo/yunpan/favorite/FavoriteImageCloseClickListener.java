/*
 * Hides both views it was built with, the frame and the close view, by setting each to GONE so
 * that neither keeps any layout space.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;

/**
 * Close button of the paused bar: hides the bar and itself.
 */
class FavoriteImageCloseClickListener implements View.OnClickListener {

    final FavoriteImageFragment fragment;
    final View frame;
    final View close;

    FavoriteImageCloseClickListener(FavoriteImageFragment fragment, View frame, View close) {
        this.fragment = fragment;
        this.frame = frame;
        this.close = close;
    }

    @Override
    public void onClick(View v) {
        frame.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
    }
}
