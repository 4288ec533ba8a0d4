/*
 * Opens the profile screen for a friend tapped in the friend list, taking the friend at that
 * position from the fragment's adapter.
 */
package com.qihoo.yunpan.phone.fragment;

import android.text.TextUtils;

import com.qihoo.yunpan.album.activity.AlbumUserInfoActivity;
import com.qihoo.yunpan.album.adapter.AlbumItemClickListener;
import com.qihoo.yunpan.album.model.TimelineFriend;

class AllFriendsItemClickListener implements AlbumItemClickListener {
    final AllFriendsFragment fragment;

    AllFriendsItemClickListener(AllFriendsFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onItemClick(int position) {
        TimelineFriend user = fragment.friendAdapter.getFriend(position);
        String qid = user.getQid();
        String name = user.getName();
        String mobile = user.getMobile();
        // A friend with neither a qid nor a mobile number is ignored, because the name alone is
        // not enough to open the profile.
        if (!TextUtils.isEmpty(qid) || !TextUtils.isEmpty(mobile)) {
            AlbumUserInfoActivity.start(fragment.getActivity(), qid, mobile, name);
        }
    }
}
