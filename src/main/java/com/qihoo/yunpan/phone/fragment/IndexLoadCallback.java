/*
 * Task callback that refreshes the IndexFragment's user info when loading finishes and the
 * fragment is still added. Failures are ignored, and both methods return null.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class IndexLoadCallback
    implements SimpleTaskCallback
{

    final IndexFragment fragment;

    IndexLoadCallback(IndexFragment indexfragment)
    {
        fragment = indexfragment;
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
            fragment.updateUserInfo();
        return null;
    }
}
