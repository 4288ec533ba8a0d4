/*
 * Removes all child views from AlbumMemberManageActivity's animationContainer once posted by
 * HideAnimationListener, and does nothing if the container is null.
 */
package com.qihoo.yunpan.album.activity;

class ClearViewRunnable implements Runnable
{
    final HideAnimationListener owner;

    ClearViewRunnable(HideAnimationListener listener)
    {
        owner = listener;
    }

    @Override
    public void run()
    {
        if(owner.activity.animationContainer != null) {
            owner.activity.animationContainer.removeAllViews();
        }
    }
}
