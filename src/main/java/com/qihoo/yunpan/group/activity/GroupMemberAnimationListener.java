/*
 * When the overlay's animation ends, hides the overlay at once and empties it 50 ms later through
 * GroupMemberClearViewsTask, so the views are removed after this animation callback has returned.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class GroupMemberAnimationListener extends AnimationEndListener {
    final GroupMemberManageActivity activity;

    GroupMemberAnimationListener(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.overlayLayout.setVisibility(View.GONE);
        activity.overlayLayout.postDelayed(new GroupMemberClearViewsTask(this), 50);
    }
}
