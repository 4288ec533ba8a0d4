package com.fenredex.api.anim;

/**
 * Told when a GL animation starts, repeats and ends.
 */
public interface AnimationListener {
    /**
     * Called from calculate on the first frame after start, not from start() itself.
     */
    void onAnimationStart(Animation animation);

    void onAnimationEnd(Animation animation);

    void onAnimationRepeat(Animation animation);
}
