/*
 * Opens an album when its list row is tapped and picks the screen by album type: auto-upload
 * albums go to PanAlbumActivity, all others to SelfAlbumNodeActivity.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.album.activity.PanAlbumActivity;
import com.qihoo.yunpan.album.activity.SelfAlbumNodeActivity;
import com.qihoo.yunpan.album.adapter.AlbumListViewHolder;
import com.qihoo.yunpan.album.model.AlbumInfo;

class SelfAlbumItemClickListener implements View.OnClickListener {
    final SelfAlbumListFragment fragment;

    SelfAlbumItemClickListener(SelfAlbumListFragment selfalbumlistfragment) {
        fragment = selfalbumlistfragment;
    }

    public void onClick(View view)
    {
        // The clicked view's tag must be an AlbumListViewHolder; a holder whose album is null is
        // ignored.
        AlbumInfo albuminfo = ((AlbumListViewHolder)view.getTag()).album;
        if(albuminfo != null)
            if(albuminfo.isAutoUpload())
                PanAlbumActivity.start(fragment.getActivity(), albuminfo);
            else
                SelfAlbumNodeActivity.start(fragment.getActivity(), albuminfo);
    }
}
