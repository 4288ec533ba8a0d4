/*
 * Lets the single child of a ScrollView be pulled past either end, then eases it back.
 * onTouchEvent keeps the total pull in offsetY and applies it by scrolling the child's content
 * rather than this view. On release it sets step to about a tenth of the offset, sets rebounding
 * and sends message 0 to ScrollHandler.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view whose content follows the finger past its ends by half the distance and slides
 * back when let go.
 */
public class ReboundScrollView extends ScrollView {

    View contentView;
    int offsetY;
    int step;
    boolean rebounding;
    private float lastY;
    private final ScrollHandler handler = new ScrollHandler(this);

    public ReboundScrollView(Context context) {
        this(context, null);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is tracked. With no child, onTouchEvent hands every touch to
        // ScrollView.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    private boolean atEdge(float dy) {
        // The bottom edge is reached when the scroll position plus this view's height covers the
        // child's measured height.
        return contentView != null && (getScrollY() == 0 && dy > 0 || getScrollY() + getHeight() >= contentView.getMeasuredHeight() && dy < 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rebounding = false;
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (atEdge(dy) || offsetY != 0) {
                    // Negative while pulled down and positive while pulled up, because scrollTo
                    // shifts content the other way. For example, a 20 px move down subtracts 10.
                    offsetY -= (int) (dy / 2);
                    contentView.scrollTo(0, offsetY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offsetY != 0) {
                    // Example: offsetY 37 gives step 3. For offsetY 6, 6/10 is 0, so step becomes
                    // 1 to keep the offset moving. offsetY -4 gives step -1.
                    step = offsetY / 10 != 0 ? offsetY / 10 : (offsetY > 0 ? 1 : -1);
                    rebounding = true;
                    handler.sendEmptyMessage(0);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
