/*
 * Task callback for the new-finds count. It shows the count as a formatted badge or hides the
 * badge. On success it also dispatches the count through the fragment's manager with the argument
 * 2.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class NewFindsCountCallback
    implements SimpleTaskCallback
{

    final NewFindsFragment fragment;

    NewFindsCountCallback(NewFindsFragment newfindsfragment)
    {
        fragment = newfindsfragment;
    }

    @Override
    public Object taskFailed(Object obj)
    {
        // Failure hides the badge rather than keeping an earlier count on screen.
        if(fragment.isAdded())
            fragment.newBadgeText.setVisibility(View.GONE);
        return null;
    }

    @Override
    public Object taskFinished(Object obj)
    {
        if(fragment.isAdded())
        {
            int i = ((Integer)obj).intValue();
            if(i > 0)
            {
                fragment.newBadgeText.setVisibility(View.VISIBLE);
                fragment.newBadgeText.setText(CommonUtils.formatBadgeCount(i));
            } else
            {
                fragment.newBadgeText.setVisibility(View.GONE);
            }
            // Dispatches even when the count is 0, so receivers also learn when the count drops.
            fragment.manager.dispatch(308019201, Integer.valueOf(2), Integer.valueOf(i));
        }
        return null;
    }
}
