/*
 * Acts on the album status string returned by a status check. Status "1" shows state 4 and
 * schedules SelfAlbumStatusRetryRunnable after 5000 ms; that runnable checks again with the
 * fragment's statusCallback, so polling repeats while the status stays "1". Status "2" shows state
 * 5, and any other value loads the albums.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class SelfAlbumStatusCallback implements SimpleTaskCallback
{
    final SelfAlbumListFragment fragment;

    SelfAlbumStatusCallback(SelfAlbumListFragment selfalbumlistfragment)
    {
        fragment = selfalbumlistfragment;
    }

    /**
     * A failure shows state 2 without the isAdded check that taskFinished makes.
     */
    public Object taskFailed(Object obj)
    {
        SelfAlbumListFragment.showState(fragment,2);
        return null;
    }

    public Object taskFinished(Object obj)
    {
        if(fragment.isAdded())
        {
            String status = (String)obj;
            if(status.equals("1"))
            {
                SelfAlbumListFragment.showState(fragment,4);
                fragment.handler.postDelayed(new com.qihoo.yunpan.phone.fragment.SelfAlbumStatusRetryRunnable(this), 5000L);
            } else
            if(status.equals("2"))
                SelfAlbumListFragment.showState(fragment,5);
            else
            {
                SelfAlbumListFragment.loadAlbums(fragment, false);
                // The prompt is scheduled 2000 ms later only on the first check and only for
                // status "0". firstStatusCheck is then cleared whatever the status.
                if(fragment.firstStatusCheck && status.equals("0"))
                    fragment.handler.postDelayed(fragment.showPromptRunnable, 2000L);
            }
            fragment.firstStatusCheck = false;
        }
        return null;
    }
}
