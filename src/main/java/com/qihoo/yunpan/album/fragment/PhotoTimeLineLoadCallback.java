/*
 * Node-list callback for the photo timeline: on success, and only while the fragment is attached,
 * it removes the returned nodes from the adapter and leaves selection mode.
 */
package com.qihoo.yunpan.album.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * 更新列表并退出选择模式
 * 
 * 
 */
class PhotoTimeLineLoadCallback extends EmptyNodeListCallback
{
    final PhotoTimeLineFragment hostFragment;

    PhotoTimeLineLoadCallback(PhotoTimeLineFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onSuccess(List<FileNode> nodes)
    {
        if (hostFragment.isAdded())
        {
            hostFragment.adapter.removePhotos(nodes);
            hostFragment.setInActionMode(false);
        }
    }

    @Override
    public void onFailure()
    {
        // Failure leaves selection mode without the attachment check and keeps every photo in the
        // adapter.
        hostFragment.setInActionMode(false);
    }

}
