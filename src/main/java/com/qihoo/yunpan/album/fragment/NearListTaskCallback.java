/*
 * Turns the nearby album list fetch result into a view state. On success it stops loading, then
 * shows Empty for an empty list, or gives the list to the adapter and shows List. On failure it
 * stops loading and shows NetError with a toast. A detached fragment is skipped, and every path
 * returns null.
 */
package com.qihoo.yunpan.album.fragment;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

/**
 * 列表获取完成后回调
 *
 */
class NearListTaskCallback implements SimpleTaskCallback
{
    final AlbumFoundListNearFragment hostFragment;

    NearListTaskCallback(AlbumFoundListNearFragment fragment)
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
            hostFragment.setViewState(NearViewState.Empty);
        }
        else
        {
            hostFragment.adapter.setData(data);
            hostFragment.setViewState(NearViewState.List);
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
        hostFragment.setViewState(NearViewState.NetError);

        // A null failure result is treated as a failure to get the current location and gets a
        // fixed message; any other result is passed to the album manager for its error text.
        if (result == null)
        {
            // 获取不到当前位置
            CommonUtils.showToast(hostFragment.getActivity(), "无法定位当前位置");
        }
        else
        {
            String hint = hostFragment.globalManager.getAlbumManager().getErrorMessage(result);
            CommonUtils.showToast(hostFragment.getActivity(), hint);
        }
        return null;
    }
}
