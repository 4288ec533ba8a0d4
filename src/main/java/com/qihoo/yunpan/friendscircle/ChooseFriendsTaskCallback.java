/*
 * Receives the result of loading the friends list for sharing. On success the returned members
 * replace the adapter's list; on failure the album manager's error text is shown as a toast.
 */
package com.qihoo.yunpan.friendscircle;

import java.util.ArrayList;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class ChooseFriendsTaskCallback implements SimpleTaskCallback
{
    final ChooseFriendsToShareActivity activity;
    
    ChooseFriendsTaskCallback(ChooseFriendsToShareActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public Object taskFinished(Object result)
    {
        // Results that arrive after the activity has started finishing are dropped, so a closing
        // screen is never updated.
        if (!activity.isFinishing())
        {
            ArrayList<CloudItem> members = (ArrayList<CloudItem>) result;
            
            // A null result leaves the current list as it is.
            if (members != null)
            {
                activity.adapter.setMembers(members);
            }
        }
        return null;
    }
    
    @Override
    public Object taskFailed(Object errorResult)
    {
        if (!activity.isFinishing())
        {
            String text = GlobalManager.getInstance().getAlbumManager().getErrorMessage(errorResult);
            CommonUtils.showToast(activity, text);
        }
        return null;
    }
}
