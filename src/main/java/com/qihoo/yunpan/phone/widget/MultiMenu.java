/*
 * A full-screen frame that holds two vertical containers, one pinned to the top and one to the
 * bottom, which receive the menu bars or extra items. The show calls make the frame visible and
 * slide the containers in from their edges. The hide calls slide them back out and attach an end
 * listener of this class, chained ahead of any caller listener. The menu starts GONE, and hide()
 * with no argument drops it at once.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 多选菜单: an overlay with a bar at the top and a bar at the bottom that slide in and out.
 */
public class MultiMenu extends FrameLayout {

    /**
     * Milliseconds for every slide; the top and bottom slides share it, so they end together.
     */
    private static final long DURATION = 250;

    private final LinearLayout topContainer;
    private final LinearLayout bottomContainer;
    private View topBar;
    private View bottomBar;

    public MultiMenu(Context context) {
        this(context, null);
    }

    public MultiMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        topContainer = new LinearLayout(context);
        topContainer.setOrientation(LinearLayout.VERTICAL);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bottomContainer = new LinearLayout(context);
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Starts hidden, so the menu appears only through a show call.
        setVisibility(View.GONE);
    }

    public void setTopMenu(View view) {
        // Clears the whole top container, including views added by addItem, before putting in the
        // new bar; a null view just empties it.
        topContainer.removeAllViews();
        topBar = view;
        if (view != null) {
            topContainer.addView(view);
        }
    }

    public View getTopBar() {
        return topBar;
    }

    public void setBottomMenu(View view) {
        bottomContainer.removeAllViews();
        bottomBar = view;
        if (view != null) {
            bottomContainer.addView(view);
        }
    }

    public void setBottomBar(View view) {
        setBottomMenu(view);
    }

    public View getBottomBar() {
        return bottomBar;
    }

    public void addItem(View view) {
        topContainer.addView(view);
    }

    public void addBottomItem(View view) {
        bottomContainer.addView(view);
    }

    /**
     * Stays true during a slide-out, because visibility changes only once the menu is made GONE.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    private static Animation slide(boolean top, boolean in, Animation.AnimationListener listener) {
        // Values are fractions of the container's own height: a top slide-in runs from -1 (one
        // height above) to 0, and a bottom slide-out runs from 0 to 1 (one height below).
        float from = in ? (top ? -1f : 1f) : 0f;
        float to = in ? 0f : (top ? -1f : 1f);
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        a.setDuration(DURATION);
        if (listener != null) {
            a.setAnimationListener(listener);
        }
        return a;
    }

    /** Shows both bars sliding in; the listener hears the bottom bar's animation. */
    public void show(Animation.AnimationListener listener) {
        setVisibility(View.VISIBLE);
        topContainer.startAnimation(slide(true, true, null));
        // Only the bottom slide carries the listener, so the caller hears one set of callbacks,
        // not two.
        bottomContainer.startAnimation(slide(false, true, listener));
    }

    public void showAnimated(Animation.AnimationListener listener) {
        show(listener);
    }

    public void startShowAnimation(Animation.AnimationListener listener) {
        show(listener);
    }

    /** Slides both bars out and hides the menu at the end. */
    public void hide(Animation.AnimationListener listener) {
        Animation.AnimationListener end = new MultiMenuHideListener(this);
        topContainer.startAnimation(slide(true, false, null));
        // When a caller listener is given, ChainListener runs this class's end listener before the
        // caller's on each event.
        bottomContainer.startAnimation(slide(false, false, listener == null ? end : new ChainListener(end, listener)));
    }

    public void hideAnimated(Animation.AnimationListener listener) {
        hide(listener);
    }

    public void dismiss(Animation.AnimationListener listener) {
        hide(listener);
    }

    /** Hides at once, without animation. */
    public void hide() {
        // Stops any running slide on the frame and on both containers before hiding, so no slide
        // keeps running on the hidden views.
        clearAnimation();
        topContainer.clearAnimation();
        bottomContainer.clearAnimation();
        setVisibility(View.GONE);
    }

    public void showBottomBar(Animation.AnimationListener listener) {
        setVisibility(View.VISIBLE);
        // The bottom container is made visible again here, in case an earlier call left it hidden.
        bottomContainer.setVisibility(View.VISIBLE);
        bottomContainer.startAnimation(slide(false, true, listener));
    }

    /** Slides the bottom bar out, then collapses the menu. */
    public void hideBottomBar(Animation.AnimationListener listener) {
        Animation.AnimationListener end = new MultiMenuCollapseListener(this);
        // Only the bottom container slides; the top one is left alone.
        bottomContainer.startAnimation(slide(false, false, listener == null ? end : new ChainListener(end, listener)));
    }

    /** Passes each animation event to two listeners. */
    private static final class ChainListener implements Animation.AnimationListener {
        private final Animation.AnimationListener first;
        private final Animation.AnimationListener second;

        ChainListener(Animation.AnimationListener first, Animation.AnimationListener second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Each event reaches first before second. Both must be non-null, which holds here
            // because every caller passes the end listener as first.
            first.onAnimationStart(animation);
            second.onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            first.onAnimationEnd(animation);
            second.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            first.onAnimationRepeat(animation);
            second.onAnimationRepeat(animation);
        }
    }
}
