/*
 * Click handler that closes the self album prompt dialog.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class SelfAlbumDismissClickListener implements View.OnClickListener
{
    final SelfAlbumListFragment fragment;

    SelfAlbumDismissClickListener(SelfAlbumListFragment selfalbumlistfragment)
    {
        fragment = selfalbumlistfragment;
    }

    public void onClick(View view)
    {
        if(fragment.promptDialog != null)
        {
            fragment.promptDialog.dismiss();
            // Clearing the field lets null checks on promptDialog, such as the one in
            // SelfAlbumDelayedLoadRunnable, show a prompt again.
            fragment.promptDialog = null;
        }
    }
}
