/*
 * Dialog button listener that stops a running operation by shutting down its cancel token when
 * clicked.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;

class SelfAlbumCancelClickListener implements android.content.DialogInterface.OnClickListener
{

    final SelfAlbumListFragment fragment;
    final com.qihoo.yunpan.phone.fragment.dialogs.CancelToken cancelToken;

    SelfAlbumCancelClickListener(SelfAlbumListFragment selfalbumlistfragment, com.qihoo.yunpan.phone.fragment.dialogs.CancelToken canceltoken)
    {
        fragment = selfalbumlistfragment;
        cancelToken = canceltoken;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // A null token makes the click do nothing, and which button was pressed is not checked.
        if(cancelToken != null)
            cancelToken.shutdown();
    }
}
