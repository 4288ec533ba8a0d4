/*
 * Avatar click listener for the new-shares list. It looks up the qid and name at the clicked
 * position in the share adapter and opens AlbumUserInfoActivity. Positions whose qid is null or
 * empty are skipped.
 */
package com.qihoo.yunpan.phone.fragment;

import android.text.TextUtils;

import com.qihoo.yunpan.album.activity.AlbumUserInfoActivity;
import com.qihoo.yunpan.album.adapter.ChatAvatarListener;

class NewSharesItemClickListener
    implements ChatAvatarListener
{

    final NewSharesFragment fragment;

    NewSharesItemClickListener(NewSharesFragment newsharesfragment)
    {
        fragment = newsharesfragment;
    }

    @Override
    public void onAvatarClick(int i)
    {
        String qid = fragment.shareAdapter.getQid(i);
        String name = fragment.shareAdapter.getName(i);
        if(!TextUtils.isEmpty(qid))
            AlbumUserInfoActivity.start(fragment.getActivity(), qid, name);
    }
}
