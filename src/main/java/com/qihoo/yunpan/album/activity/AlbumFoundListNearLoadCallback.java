/*
 * Receives the nearby-album list load result and switches the fragment between its List, Empty and
 * NetError states. Both paths bail out when the fragment is detached and call finishLoading before
 * changing state.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.fragment.AlbumFoundListNearFragment;
import com.qihoo.yunpan.album.fragment.NearViewState;

import java.util.ArrayList;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class AlbumFoundListNearLoadCallback implements SimpleTaskCallback {

    final AlbumFoundListNearFragment fragment;

    AlbumFoundListNearLoadCallback(AlbumFoundListNearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object taskFinished(Object obj) {
        if (!this.fragment.isAdded()) {
            return null;
        }
        this.fragment.finishLoading();
        // The result is cast to an ArrayList. An empty one shows the Empty state without calling
        // the adapter, so the adapter keeps whatever data it already had.
        ArrayList arraylist = (ArrayList) obj;
        if (arraylist.isEmpty()) {
            this.fragment.setViewState(NearViewState.Empty);
        } else {
            this.fragment.adapter.setData(arraylist);
            this.fragment.setViewState(NearViewState.List);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object obj) {
        if (!this.fragment.isAdded()) {
            return null;
        }
        this.fragment.finishLoading();
        this.fragment.setViewState(NearViewState.NetError);
        // A null failure object gets a fixed message instead of the album manager's error text.
        if (obj == null) {
            CommonUtils.showToast(this.fragment.getActivity(), "\u65e0\u6cd5\u5b9a\u4f4d\u5f53\u524d\u4f4d\u7f6e");
        } else {
            String message = this.fragment.globalManager.getAlbumManager().getErrorMessage(obj);
            CommonUtils.showToast(this.fragment.getActivity(), message);
        }
        return null;
    }
}
