/*
 * Click handler for nearby album rows that takes the AlbumItemHolder from the view tag and ignores
 * rows without one. An album already marked checked opens directly. Otherwise a progress dialog is
 * shown and applyJoin is called with a callback chosen by album type: addAlbumCallback for type 0
 * and joinAlbumCallback for type 1.
 */
package com.qihoo.yunpan.album.fragment;

import android.view.View;

import com.qihoo.yunpan.album.activity.AlbumNodeActivity;
import com.qihoo.yunpan.album.adapter.AlbumItemHolder;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

/**
 * 点击Item进入相册或加入相册
 *
 */
class NearItemClickListener implements View.OnClickListener
{
    final AlbumFoundListNearFragment hostFragment;

    NearItemClickListener(AlbumFoundListNearFragment fragment)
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
                // 是我加入的，直接跳转
                AlbumNodeActivity.startAlbum(hostFragment.getActivity(), holder.album, 1);
            }
            else
            {
                hostFragment.setProgressDialogVisibility(true, R.string.waitting_operation, hostFragment.progressDialogListener);

                // 没有加入的，按相册类型调用对应的加入接口
                if (holder.album.type == 0)
                {
                    GlobalManager.getInstance().getAlbumManager().applyJoin(hostFragment.addAlbumCallback, holder.album);
                }
                else if (holder.album.type == 1)
                {
                    GlobalManager.getInstance().getAlbumManager().applyJoin(hostFragment.joinAlbumCallback, holder.album);
                }
                else
                {
                    // Any other type has no join route, so the dialog shown just above is hidden
                    // right away and the album_add_none toast appears instead. For example, an
                    // album of type 2 never reaches the album manager.
                    hostFragment.setProgressDialogVisibility(false, R.string.waitting_operation, hostFragment.progressDialogListener);
                    CommonUtils.showToastRes(hostFragment.getActivity(), R.string.album_add_none);
                }
            }
        }
    }

}
