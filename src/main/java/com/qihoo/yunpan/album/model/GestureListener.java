/*
 * Gesture listener tied to a FeedAdapter that only handles touch-down events.
 */
package com.qihoo.yunpan.album.model;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 一个私有的手势监听器
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final FeedAdapter owner;

    GestureListener(FeedAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true lets GestureDetector deliver the later gestures of the same touch.
        return true;
    }
}
