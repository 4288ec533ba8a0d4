package com.qihoo.yunpan.friendscircle;

import android.view.View;

import com.qihoo.yunpan.album.model.ShareTarget;

/**
 * Opens the editor that matches the tapped item's type code: EditSNSInfoActivity for 1000,
 * EditSNSInfoFileActivity for 1001 and EditSNSOnlyTextActivity for 1002. Other codes do nothing.
 * The view tag must hold a ShareTarget.
 */
class SnsItemClickListener implements View.OnClickListener
{
    final FriendsCircleAdapter owner;
    
    SnsItemClickListener(FriendsCircleAdapter owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v)
    {
        ShareTarget item = (ShareTarget) v.getTag();
        if (item.getTypeCode() == 1000)
        {
            EditSNSInfoActivity.startWithFeed(owner.context, item);
        }
        else if (item.getTypeCode() == 1001)
        {
            EditSNSInfoFileActivity.startWithFeed(owner.context, item);
        }
        else if (item.getTypeCode() == 1002)
        {
            EditSNSOnlyTextActivity.startWithFeed(owner.context, item);
        }
    }
}
