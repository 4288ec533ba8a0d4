package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

import android.view.animation.Animation;

/**
 * Ends the show or hide animation of the album's view-style bar, leaving it visible or gone.
 */
class StyleGroupAnimListener extends AnimationEndListener {
    final AlbumNodeActivity activity;
    final View view;
    final boolean show;

    StyleGroupAnimListener(AlbumNodeActivity activity, View view, boolean show) {
        this.activity = activity;
        this.view = view;
        this.show = show;
    }

    /**
     * Visibility changes only once the animation ends, so a hide plays out fully before the view
     * becomes GONE.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
