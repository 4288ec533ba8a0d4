/*
 * Forwards a click on its view to AlbumMemberManageActivity.onMemberActionClick, whichever view
 * was clicked.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

class MemberManageClickListener implements View.OnClickListener
{
    final AlbumMemberManageActivity activity;

    MemberManageClickListener(AlbumMemberManageActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(View view)
    {
        activity.onMemberActionClick();
    }
}
