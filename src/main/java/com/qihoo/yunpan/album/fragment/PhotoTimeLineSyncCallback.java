/*
 * On success it leaves selection mode, removes the returned nodes from the adapter and has the
 * node manager dispatch event code 65798148 with an empty argument array. Failure does nothing,
 * and unlike PhotoTimeLineLoadCallback there is no isAdded check first.
 */
package com.qihoo.yunpan.album.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * 更新列表并发出通知
 * 
 * 
 */
class PhotoTimeLineSyncCallback extends EmptyNodeListCallback
{
    final PhotoTimeLineFragment hostFragment;

    PhotoTimeLineSyncCallback(PhotoTimeLineFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onSuccess(List<FileNode> nodes)
    {
        hostFragment.setInActionMode(false);
        hostFragment.adapter.removePhotos(nodes);
        GlobalManager.getInstance().getNodeManager()
                .dispatch(65798148, new Object[0]);
    }

    @Override
    public void onFailure()
    {

    }
}
