/*
 * Click handler for hot album rows that reads the row's AlbumItemHolder from the view tag and
 * ignores rows without one. An album already marked checked opens directly in AlbumNodeActivity.
 * Otherwise a progress dialog is shown and applyJoin is called, so the result arrives at the
 * fragment's addAlbumCallback.
 */
package com.qihoo.yunpan.album.fragment;

import android.view.View;

import com.qihoo.yunpan.album.activity.AlbumNodeActivity;
import com.qihoo.yunpan.album.adapter.AlbumItemHolder;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

/**
 * item点击进入相册或加入相册
 */
class HotItemClickListener implements View.OnClickListener
{
    final AlbumFoundListHotFragment hostFragment;

    HotItemClickListener(AlbumFoundListHotFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        AlbumItemHolder holder = (AlbumItemHolder) view.getTag();
        if (holder != null)
        {
            if (holder.album.checked)
            {
                // 是我加入的相册，直接跳转
                AlbumNodeActivity.startAlbum(hostFragment.getActivity(), holder.album, 1);
            }
            else
            {
                hostFragment.setProgressDialogVisibility(true, R.string.waitting_operation, hostFragment.progressDialogListener);
                GlobalManager.getInstance().getAlbumManager().applyJoin(hostFragment.addAlbumCallback, holder.album);
            }
        }
    }

}
