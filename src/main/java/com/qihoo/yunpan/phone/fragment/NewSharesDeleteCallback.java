/*
 * Callback for deleting a share record; it reaches the fragment through the dialog listener that
 * started the delete. Failure shows a fixed error toast. Success registers the fragment's state
 * listener again and then clears the album manager's records by setting them to null.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class NewSharesDeleteCallback
    implements SimpleTaskCallback
{

    final NewSharesDeleteDialogListener dialogListener;

    NewSharesDeleteCallback(NewSharesDeleteDialogListener newsharesdeletedialoglistener)
    {
        dialogListener = newsharesdeletedialoglistener;
    }

    @Override
    public Object taskFailed(Object obj)
    {
        CommonUtils.showToastRes(dialogListener.fragment.getActivity(), R.string.album_friend_list_operate_delete_record_err);
        return null;
    }

    @Override
    public Object taskFinished(Object obj)
    {
        dialogListener.fragment.registerStateListener();
        GlobalManager.getInstance().getAlbumManager().setRecords(null);
        return null;
    }
}
