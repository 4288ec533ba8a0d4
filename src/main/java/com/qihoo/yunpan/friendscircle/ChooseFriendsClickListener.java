/*
 * Forwards clicks on a friend row's checkbox to the activity, which flips the selection using the
 * clicked view.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.View;

class ChooseFriendsClickListener implements View.OnClickListener
{
    final ChooseFriendsToShareActivity activity;
    
    ChooseFriendsClickListener(ChooseFriendsToShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.toggleSelection(v);
    }
}
