/*
 * Runnable that hides the AllFriendsFragment's overlay text by setting it GONE, and does nothing
 * when that view is null.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class AllFriendsHideRunnable implements Runnable
{

    final AllFriendsFragment fragment;

    AllFriendsHideRunnable(AllFriendsFragment allfriendsfragment)
    {
        fragment = allfriendsfragment;
    }

    @Override
    public void run()
    {
        if(fragment.overlayText != null)
            fragment.overlayText.setVisibility(View.GONE);
    }
}
