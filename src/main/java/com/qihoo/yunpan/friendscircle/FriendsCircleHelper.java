package com.qihoo.yunpan.friendscircle;

import android.view.View;

/**
 * Helpers of the friends' feed list.
 */
final class FriendsCircleHelper {

    private FriendsCircleHelper() {
    }

    /**
     * Puts the refresh indicator back at rest once its margin has returned to zero.
     */
    static void restoreHeaderState(View indicator) {
        // A null indicator is ignored. The spin animation is cleared before hiding.
        if (indicator != null) {
            indicator.clearAnimation();
            indicator.setVisibility(View.GONE);
        }
    }
}
