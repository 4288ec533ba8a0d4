/*
 * Handles taps on a nearby-album row, using the AlbumItemHolder stored as the view's tag. A
 * checked album is opened directly. Otherwise a waiting dialog is shown and applyJoin is sent with
 * a callback chosen by the album's sortOrder.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.fragment.AlbumFoundListNearFragment;

import android.view.View;

import com.qihoo.yunpan.album.adapter.AlbumItemHolder;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

class AlbumFoundListNearClickListener implements View.OnClickListener {

    final AlbumFoundListNearFragment fragment;

    AlbumFoundListNearClickListener(AlbumFoundListNearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AlbumItemHolder itemHolder = (AlbumItemHolder) view.getTag();
        if (itemHolder != null) {
            if (itemHolder.album.checked) {
                AlbumNodeActivity.startAlbum(fragment.getActivity(), itemHolder.album, 1);
            } else {
                fragment.setProgressDialogVisibility(true, R.string.waitting_operation,
                        fragment.progressDialogListener);
                // sortOrder 0 passes the fragment's addAlbumCallback and 1 passes its
                // joinAlbumCallback. Any other value sends no request, so the dialog just shown is
                // hidden again and a fixed toast is shown instead.
                if (itemHolder.album.sortOrder == 0) {
                    GlobalManager.getInstance().getAlbumManager().applyJoin(fragment.addAlbumCallback, itemHolder.album);
                } else if (itemHolder.album.sortOrder == 1) {
                    GlobalManager.getInstance().getAlbumManager()
                            .applyJoin(fragment.joinAlbumCallback, itemHolder.album);
                } else {
                    fragment.setProgressDialogVisibility(false, R.string.waitting_operation,
                            fragment.progressDialogListener);
                    CommonUtils.showToastRes(fragment.getActivity(), R.string.album_add_none);
                }
            }
        }
    }
}
