/*
 * Node-list callback that leaves selection mode on success without changing the adapter, and does
 * nothing on failure, so the selection stays active after a failed action.
 */
package com.qihoo.yunpan.album.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * 成功后退出选择模式
 * 
 * 
 */
class PhotoTimeLineSilentLoadCallback extends EmptyNodeListCallback
{
    final PhotoTimeLineFragment hostFragment;

    PhotoTimeLineSilentLoadCallback(PhotoTimeLineFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onSuccess(List<FileNode> nodes)
    {
        hostFragment.setInActionMode(false);
    }

    @Override
    public void onFailure()
    {

    }
}
