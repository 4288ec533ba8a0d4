/*
 * When the listened animation ends, the activity's animationContainer is hidden at once, and a
 * posted ClearViewRunnable removes its children 50 ms later.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class HideAnimationListener extends AnimationEndListener
{
    final AlbumMemberManageActivity activity;

    HideAnimationListener(AlbumMemberManageActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.animationContainer.setVisibility(View.GONE);
        activity.animationContainer.postDelayed(new ClearViewRunnable(this), 50L);
    }
}
