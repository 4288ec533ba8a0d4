/*
 * Click listener for group rows in the new-finds list. It reads the GroupInfo2 from the row's
 * GroupViewHolder tag and opens GroupActivity for that group. Clicks whose tag is another type, or
 * whose holder has no group, are ignored.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.group.adapter.GroupViewHolder;
import com.qihoo.yunpan.group.activity.GroupActivity;

class NewFindsGroupClickListener
    implements android.view.View.OnClickListener
{

    final NewFindsFragment fragment;

    NewFindsGroupClickListener(NewFindsFragment newfindsfragment)
    {
        fragment = newfindsfragment;
    }

    @Override
    public void onClick(View view)
    {
        // The instanceof check also rejects a null tag.
        if(view.getTag() instanceof GroupViewHolder)
        {
            GroupInfo2 group = ((GroupViewHolder)view.getTag()).group;
            if(group != null)
            {
                // Highlights the group and redraws before opening it, so returning to the list
                // shows it highlighted.
                fragment.groupAdapter.setHighlightedGroupId(group.gid);
                fragment.groupAdapter.notifyDataSetChanged();
                GroupActivity.start(fragment.getActivity(), group);
            }
        }
    }
}
