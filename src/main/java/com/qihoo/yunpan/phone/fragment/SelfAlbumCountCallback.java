/*
 * Stores the album item count on the fragment when a count task finishes, then asks the activity
 * to rebuild its options menu so the new count takes effect.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class SelfAlbumCountCallback implements SimpleTaskCallback {
    final SelfAlbumListFragment fragment;

    SelfAlbumCountCallback(SelfAlbumListFragment selfalbumlistfragment) {
        super();
        fragment = selfalbumlistfragment;
    }

    public Object taskFinished(Object obj)
    {
        if(fragment.isAdded())
        {
            ArrayList list = (ArrayList)obj;
            // A null result keeps the old itemCount, but the menu is still invalidated.
            if(list != null)
                fragment.itemCount = list.size();
            fragment.getActivity().supportInvalidateOptionsMenu();
        }
        return null;
    }

    /**
     * Failures change nothing.
     */
    public Object taskFailed(Object obj)
    {
        return null;
    }
}
