/*
 * Turns the hot album list fetch result into one of the fragment's view states. On success it ends
 * loading, then shows Empty for an empty list, or gives the list to the adapter and shows List. On
 * failure it ends loading, shows NetError and shows the album manager's error text as a toast. A
 * detached fragment is skipped, and every path returns null.
 */
package com.qihoo.yunpan.album.fragment;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

/**
 * 列表获取完成后回调
 */
class HotListTaskCallback implements SimpleTaskCallback
{
    final AlbumFoundListHotFragment hostFragment;

    HotListTaskCallback(AlbumFoundListHotFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public Object taskFinished(Object result)
    {
        if (!hostFragment.isAdded())
        {
            return null;
        }

        hostFragment.finishLoading();
        ArrayList data = (ArrayList) result;
        if (data.isEmpty())
        {
            hostFragment.setViewState(HotViewState.Empty);
        }
        else
        {
            // The adapter only gets data when the list is non-empty, so an empty result leaves the
            // adapter's previous rows unchanged behind the Empty state.
            hostFragment.adapter.setData(data);
            hostFragment.setViewState(HotViewState.List);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object result)
    {
        if (!hostFragment.isAdded())
        {
            return null;
        }

        hostFragment.finishLoading();
        hostFragment.setViewState(HotViewState.NetError);
        String hint = hostFragment.globalManager.getAlbumManager().getErrorMessage(result);
        CommonUtils.showToast(hostFragment.getActivity(), hint);
        return null;
    }
}
