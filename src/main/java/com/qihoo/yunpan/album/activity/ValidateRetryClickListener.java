/*
 * Retry action for the invite screen: it switches the view to the Progress state, then calls
 * loadInvites to fetch the list again.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

class ValidateRetryClickListener implements View.OnClickListener
{
    final AlbumMembersValidateActivity activity;

    ValidateRetryClickListener(AlbumMembersValidateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(View v)
    {
        activity.setViewState(ValidateState.Progress);
        activity.loadInvites();
    }
}
