/*
 * Applies the result of a friend-list load to a FriendsFragment. Both outcomes act only while the
 * fragment is still added, and both first scroll the list to the top. Success switches the title
 * and empty layouts and hands the list to the adapter, while failure shows the album manager's
 * error message as a toast.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import java.util.ArrayList;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FriendsTaskCallback implements SimpleTaskCallback {
    final FriendsFragment fragment;

    FriendsTaskCallback(FriendsFragment friendsfragment)
    {
        fragment = friendsfragment;
    }

    @Override
    public Object taskFinished(Object obj)
    {
        if(fragment.isAdded())
        {
            fragment.scrollToTop();
            ArrayList list = (ArrayList)obj;
            // A null result changes nothing beyond the scroll. An empty list hides the title and
            // shows the empty layout; any other list does the reverse.
            if(list != null)
            {
                if(list.isEmpty())
                {
                    com.qihoo.yunpan.core.util.CommonUtils.setVisibilityIfChanged(fragment.titleLayout, View.GONE);
                    com.qihoo.yunpan.core.util.CommonUtils.setVisibilityIfChanged(fragment.emptyLayout, View.VISIBLE);
                } else
                {
                    com.qihoo.yunpan.core.util.CommonUtils.setVisibilityIfChanged(fragment.titleLayout, View.VISIBLE);
                    com.qihoo.yunpan.core.util.CommonUtils.setVisibilityIfChanged(fragment.emptyLayout, View.GONE);
                }
                // The adapter receives the list even when it is empty, so rows from an earlier
                // load are replaced.
                fragment.friendsAdapter.setItems(list);
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object obj)
    {
        if(fragment.isAdded())
        {
            fragment.scrollToTop();
            String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
            CommonUtils.showToast(fragment.getActivity(), message);
        }
        return null;
    }
}
