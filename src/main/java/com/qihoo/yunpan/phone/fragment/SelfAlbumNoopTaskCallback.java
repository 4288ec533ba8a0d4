/*
 * Task callback for album work whose outcome needs no reaction: both taskFinished and taskFailed
 * return null without touching the fragment.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class SelfAlbumNoopTaskCallback implements SimpleTaskCallback {
    final SelfAlbumListFragment fragment;

    SelfAlbumNoopTaskCallback(SelfAlbumListFragment selfalbumlistfragment)
    {
        super();
        fragment = selfalbumlistfragment;
    }

    public Object taskFinished(Object obj)
    {
        return null;
    }

    public Object taskFailed(Object obj)
    {
        return null;
    }
}
