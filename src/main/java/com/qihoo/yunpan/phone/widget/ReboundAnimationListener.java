/*
 * Tracks a ReboundListView's rebound animation. On start it clears animationFinished. On end it
 * removes the animation, lays the view back out at normalRect, empties that rect and sets the
 * flag.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.animation.Animation;

class ReboundAnimationListener implements Animation.AnimationListener {

    final ReboundListView listView;

    ReboundAnimationListener(ReboundListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        listView.animationFinished = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listView.clearAnimation();
        listView.layout(listView.normalRect.left, listView.normalRect.top, listView.normalRect.right, listView.normalRect.bottom);
        // The rect is emptied only after the view has been placed at the bounds it holds.
        listView.normalRect.setEmpty();
        listView.animationFinished = true;

    }

}
