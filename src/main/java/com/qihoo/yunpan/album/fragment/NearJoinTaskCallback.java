/*
 * Handles an album join result for the nearby list fragment. On success it hides the progress
 * dialog and shows the join-success toast without reloading the list. On failure it hides the
 * dialog and shows the error text the album manager builds from the result. A detached fragment
 * gets null back with no UI change, while both handled paths return true.
 */
package com.qihoo.yunpan.album.fragment;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

/**
 * 加入相册完成回调
 *
 */
class NearJoinTaskCallback implements SimpleTaskCallback
{
    final AlbumFoundListNearFragment hostFragment;

    NearJoinTaskCallback(AlbumFoundListNearFragment fragment)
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

        hostFragment.setProgressDialogVisibility(false, R.string.waitting_operation, hostFragment.progressDialogListener);
        CommonUtils.showToastRes(hostFragment.getActivity(), R.string.album_join_success);
        return true;
    }

    @Override
    public Object taskFailed(Object result)
    {
        if (!hostFragment.isAdded())
        {
            return null;
        }

        hostFragment.setProgressDialogVisibility(false, R.string.waitting_operation, hostFragment.progressDialogListener);
        String hint = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
        CommonUtils.showToast(hostFragment.getActivity(), hint);
        return true;
    }
}
