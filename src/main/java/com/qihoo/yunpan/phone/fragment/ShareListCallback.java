/*
 * Fills the share list with the items returned by the list task: the result is cast to List and
 * handed to the adapter, and failures change nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.List;

class ShareListCallback implements SimpleTaskCallback {
    final ShareFragment fragment;

    ShareListCallback(ShareFragment sharefragment){
        super();
        fragment = sharefragment;
    }

    public Object taskFinished(Object obj)
    {
        List list = (List)obj;
        fragment.shareAdapter.setItems(list);
        return null;
    }

    public Object taskFailed(Object obj)
    {
        return null;
    }
}
