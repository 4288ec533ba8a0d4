/*
 * When the listened animation ends, AlbumNodeActivity's multiMenu is hidden at once, and its
 * children are removed 50 ms later through a posted ClearNodeViewRunnable.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class NodeAnimationListener extends AnimationEndListener
{
    final AlbumNodeActivity activity;

    NodeAnimationListener(AlbumNodeActivity a)
    {
        activity = a;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.multiMenu.setVisibility(View.GONE);
        activity.multiMenu.postDelayed(new ClearNodeViewRunnable(this), 50L);
    }
}
