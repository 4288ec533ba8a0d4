/*
 * Task callback that rebuilds the MoreFragment's items when loading finishes and the fragment is
 * still added. Failures are ignored, and both methods return null.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class MoreLoadCallback
    implements SimpleTaskCallback
{

    final MoreFragment fragment;

    MoreLoadCallback(MoreFragment morefragment)
    {
        fragment = morefragment;
    }

    @Override
    public Object taskFailed(Object obj)
    {
        return null;
    }

    @Override
    public Object taskFinished(Object obj)
    {
        if(fragment.isAdded())
            fragment.refreshMoreItems();
        return null;
    }
}
