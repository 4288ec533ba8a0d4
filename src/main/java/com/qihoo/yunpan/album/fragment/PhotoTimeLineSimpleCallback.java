/*
 * Node-list callback that leaves selection mode on success; since onFailure is not overridden,
 * failure uses whatever EmptyNodeListCallback does.
 */
package com.qihoo.yunpan.album.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class PhotoTimeLineSimpleCallback extends EmptyNodeListCallback
{
    final PhotoTimeLineFragment hostFragment;

    PhotoTimeLineSimpleCallback(PhotoTimeLineFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onSuccess(List<FileNode> nodes)
    {
        hostFragment.setInActionMode(false);
    }
}
