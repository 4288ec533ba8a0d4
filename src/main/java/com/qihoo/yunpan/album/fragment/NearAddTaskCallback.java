/*
 * Handles the result of an album join request for the nearby list fragment. On success it hides
 * the progress dialog, shows the add-success toast and reloads the list; NearJoinTaskCallback
 * shows its toast but does not reload. On failure it hides the dialog and shows the album
 * manager's error text for the result. A detached fragment gets null back and no UI change; the
 * handled paths return true.
 */
package com.qihoo.yunpan.album.fragment;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

class NearAddTaskCallback implements SimpleTaskCallback
{
    final AlbumFoundListNearFragment hostFragment;

    NearAddTaskCallback(AlbumFoundListNearFragment fragment)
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
        CommonUtils.showToastRes(hostFragment.getActivity(), R.string.album_add_success);
        hostFragment.loadData(true);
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
