/*
 * Applies a recent-group list load to NewFindsFragment, but only while the fragment is still
 * added. Both outcomes schedule a delayed scroll to the top. Success shows the recent-group title
 * only for a non-empty list and passes the list to the group adapter, while failure shows the
 * album manager's error message as a toast.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import java.util.ArrayList;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.manager.GlobalManager;

class NewFindsListCallback implements SimpleTaskCallback
{

    final NewFindsFragment fragment;

    NewFindsListCallback(NewFindsFragment newfindsfragment)
    {
        fragment = newfindsfragment;
    }

    @Override
    public Object taskFailed(Object obj)
    {
        if(fragment.isAdded())
        {
            fragment.delayScrollToTop();
            String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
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
            // A null result leaves the title and the adapter as they were.
            if(list != null)
            {
                if(list.isEmpty())
                    CommonUtils.setVisibilityIfChanged(fragment.recentGroupTitleLayout, View.GONE);
                else
                    CommonUtils.setVisibilityIfChanged(fragment.recentGroupTitleLayout, View.VISIBLE);
                fragment.groupAdapter.setData(list);
            }
        }
        return null;
    }
}
