/*
 * Routes photo timeline menu taps by tag. Tag 1 opens the upload screen for category path 1 at the
 * root node, whatever the selection state. Tags 2, 4, 8, 64 and 32 work in two steps. The first
 * tap enters selection mode, refreshes the selection bar and sets the toolbar's action mode to
 * that tag. A tap while selecting then runs share, save, delete, move to safe box or backup on the
 * selected photos.
 */
package com.qihoo.yunpan.album.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.activity.FileUploadActivity;
import com.qihoo.yunpan.phone.fragment.FileCategoryHelper;
import com.qihoo.yunpan.phone.widget.OnMenuClickListener;

class PhotoTimeLineMenuListener implements OnMenuClickListener
{
    final PhotoTimeLineFragment hostFragment;

    PhotoTimeLineMenuListener(PhotoTimeLineFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onClick(int tag)
    {
        switch (tag)
        {
            case 1:
                // 上传
                FileUploadActivity.start(hostFragment.getActivity(), FileCategoryHelper.getCategoryPath(1), FileNode.RootNode, FileUploadActivity.TYPE_ALBUM_LIST);

                break;
            case 2:
                // Example: tapping tag 8 while isSelecting is false only enters selection mode
                // with action mode 8, and a second tap of tag 8 then calls deleteSelected.
                if (hostFragment.isSelecting())
                {
                    hostFragment.shareSelected();
                }
                else
                {
                    hostFragment.setInActionMode(true);
                    hostFragment.updateSelectionBar();
                    hostFragment.selectToolBar.setActionMode(tag);
                }
                break;
            case 4:
                if (hostFragment.isSelecting())
                {
                    hostFragment.saveSelected();
                }
                else
                {
                    hostFragment.setInActionMode(true);
                    hostFragment.updateSelectionBar();
                    hostFragment.selectToolBar.setActionMode(tag);
                }
                break;
            case 8:
                if (hostFragment.isSelecting())
                {
                    hostFragment.deleteSelected();
                }
                else
                {
                    hostFragment.setInActionMode(true);
                    hostFragment.updateSelectionBar();
                    hostFragment.selectToolBar.setActionMode(tag);
                }
                break;
            case 64:
                if (hostFragment.isSelecting())
                {
                    hostFragment.moveSelectedToSafeBox();
                }
                else
                {
                    hostFragment.setInActionMode(true);
                    hostFragment.updateSelectionBar();
                    hostFragment.selectToolBar.setActionMode(tag);
                }
                break;
            case 32:
                if (hostFragment.isSelecting())
                {
                    hostFragment.backupSelected();
                }
                else
                {
                    hostFragment.setInActionMode(true);
                    hostFragment.updateSelectionBar();
                    hostFragment.selectToolBar.setActionMode(tag);
                }
                break;
            // An unknown tag only enters selection mode with that tag as the action mode; a tap
            // while already selecting does nothing.
            default:
                // 不在选择模式时先进入选择模式
                if (!hostFragment.isSelecting())
                {
                    hostFragment.setInActionMode(true);
                    hostFragment.updateSelectionBar();
                    hostFragment.selectToolBar.setActionMode(tag);
                }
                break;
        }
    }
}
