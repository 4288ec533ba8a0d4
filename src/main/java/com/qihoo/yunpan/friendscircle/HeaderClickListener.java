package com.qihoo.yunpan.friendscircle;

import android.view.View;

import com.qihoo.yunpan.album.activity.AlbumUserInfoActivity;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

/**
 * Handles taps on the list header: the avatar opens the current user's info, and the comment zone
 * opens new comments.
 */
class HeaderClickListener implements View.OnClickListener {
    
    final FriendsCircleListView listView;
    
    HeaderClickListener(FriendsCircleListView listView)
    {
        this.listView = listView;
    }
    
    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        switch (viewId)
        {
            case R.id.header_avatar:
                // Reads the qid from the global session, so a user must be logged in.
                AlbumUserInfoActivity.start(listView.activity,
                    GlobalManager.getInstance()
                    .getSession().user.userCenterUser.qid,
                    CommonUtils.getUserDisplayName());
                break;
            case R.id.new_cmt_zone:
                FriendsNewCommentActivity.start(listView.activity);
                break;
            default:
                break;
        }
    }
}
