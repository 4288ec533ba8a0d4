/*
 * Removes every child view of AlbumNodeActivity's multiMenu once posted by NodeAnimationListener,
 * and skips a null menu.
 */
package com.qihoo.yunpan.album.activity;

class ClearNodeViewRunnable implements Runnable
{
    final NodeAnimationListener owner;

    ClearNodeViewRunnable(NodeAnimationListener a)
    {
        owner = a;
    }

    @Override
    public void run()
    {
        if(owner.activity.multiMenu != null) {
            owner.activity.multiMenu.removeAllViews();
        }
    }
}
