/*
 * Handles the result of the new-friend count request for a FriendsFragment. On success it stores
 * the Integer result in the fragment's userId field and shows it as a badge; on failure it shows
 * the album manager's error message as a toast.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FriendsCountCallback implements SimpleTaskCallback {
    final FriendsFragment fragment;

    FriendsCountCallback(FriendsFragment friendsfragment)
    {
        fragment = friendsfragment;
    }

    @Override
    public Object taskFinished(Object obj)
    {
        // Skips UI work when the fragment is no longer added, because the task may finish after it
        // has left its activity.
        if(fragment.isAdded())
        {
            fragment.userId = ((Integer)obj).intValue();
            // A count of 0 or less hides the badge as INVISIBLE, which keeps its layout space; a
            // result of 3 shows "3".
            if(fragment.userId > 0)
            {
                fragment.newFriendCountView.setVisibility(View.VISIBLE);
                fragment.newFriendCountView.setText(String.valueOf(fragment.userId));
            } else
            {
                fragment.newFriendCountView.setVisibility(View.INVISIBLE);
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object obj)
    {
        String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
        CommonUtils.showToast(fragment.getActivity(), message);
        return null;
    }
}
