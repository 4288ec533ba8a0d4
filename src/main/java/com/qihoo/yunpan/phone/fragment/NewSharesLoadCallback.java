/*
 * Applies a share-list load to NewSharesFragment while it is still added. Both outcomes schedule a
 * delayed scroll to the top. Success hands the list to the share adapter, and failure shows the
 * album manager's error message as a toast.
 */
package com.qihoo.yunpan.phone.fragment;

import java.util.ArrayList;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class NewSharesLoadCallback
    implements SimpleTaskCallback
{

    final NewSharesFragment fragment;

    NewSharesLoadCallback(NewSharesFragment newsharesfragment)
    {
        fragment = newsharesfragment;
    }

    @Override
    public Object taskFailed(Object obj)
    {
        if(fragment.isAdded())
        {
            fragment.delayScrollToTop();
            String message = fragment.manager.getAlbumManager().getErrorMessage(obj);
            CommonUtils.showToast(fragment.getActivity(), message);
        }
        return null;
    }

    @Override
    public Object taskFinished(Object obj)
    {
        if(fragment.isAdded())
        {
            fragment.delayScrollToTop();
            ArrayList list = (ArrayList)obj;
            fragment.shareAdapter.setItems(list);
            // Runs after setItems, so the empty state reflects the new list.
            fragment.refreshEmptyState();
        }
        return null;
    }
}
