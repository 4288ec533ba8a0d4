/*
 * Applies the result of loading the self album list. Both outcomes skip all work if the fragment
 * is no longer added. Otherwise both first clear isLoading and end the pull-to-refresh animation.
 * A successful list has its special leading albums filtered out, and is then either shown in the
 * adapter or replaced by an empty state. A null list leaves the view as it was.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class SelfAlbumLoadTaskCallback implements SimpleTaskCallback {
    final SelfAlbumListFragment fragment;

    SelfAlbumLoadTaskCallback(SelfAlbumListFragment selfalbumlistfragment) {
        super();
        fragment = selfalbumlistfragment;
    }

    public Object taskFinished(Object obj)
    {
        if(fragment.isAdded())
        {
            fragment.isLoading = false;
            fragment.refreshListView.onRefreshComplete();
            ArrayList list = (ArrayList)obj;
            if(list != null)
            {
                // A list with a single entry skips the filtering.
                if(list.size() > 1)
                {
                    // The first entry is kept as deviceAlbum even when it is removed below, so
                    // SelfAlbumPhotoSaveCallback can still submit photos to it.
                    fragment.deviceAlbum = (AlbumInfo)list.get(0);
                    int index = 0;
                    // Drop an empty device album at the head, then an auto-upload album right after it
                    if(fragment.deviceAlbum != null && fragment.deviceAlbum.isDeviceAlbum() && fragment.deviceAlbum.imageWidth == 0)
                        list.remove(0);
                    else
                        index = 1;
                    // Example: [empty device album, auto-upload, A] becomes [auto-upload, A] and
                    // then [A]. With a non-empty device album, index 1 is checked instead, so
                    // [device, auto-upload, A] becomes [device, A].
                    AlbumInfo albuminfo = (AlbumInfo)list.get(index);
                    if(albuminfo != null && albuminfo.isAutoUpload())
                        list.remove(index);
                }
                // A list emptied by the filtering, such as [empty device album, auto-upload],
                // leads to state 1 rather than an empty adapter.
                if(list.isEmpty())
                    SelfAlbumListFragment.showState(fragment,1);
                else
                {
                    SelfAlbumListFragment.showState(fragment,3);
                    fragment.albumAdapter.setAlbums(list);
                }
            }
        }
        return null;
    }

    public Object taskFailed(Object obj)
    {
        if(fragment.isAdded())
        {
            fragment.isLoading = false;
            fragment.refreshListView.onRefreshComplete();
            // The error state appears only when nothing was loaded before; otherwise the old
            // albums stay and only the toast is shown.
            if(fragment.albumAdapter.getCount() == 0)
                SelfAlbumListFragment.showState(fragment,2);
            String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
            CommonUtils.showToast(fragment.getActivity(), message);
        }
        return null;
    }
}
