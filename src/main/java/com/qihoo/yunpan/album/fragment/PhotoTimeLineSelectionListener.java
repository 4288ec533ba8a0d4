/*
 * Handles the selection bar for the photo timeline: back leaves selection mode, and select-all
 * either selects every photo or clears the selection, then refreshes the bar.
 */
package com.qihoo.yunpan.album.fragment;

import com.qihoo.yunpan.phone.widget.OnSelectBarListener;

class PhotoTimeLineSelectionListener implements OnSelectBarListener
{
    final PhotoTimeLineFragment hostFragment;

    PhotoTimeLineSelectionListener(PhotoTimeLineFragment fragment)
    {
        hostFragment = fragment;
    }

    @Override
    public void onSelectAllClick(boolean isAdd)
    {
        // 全选
        if (isAdd)
        {
            // The toolbar's select-all state is set to the opposite of isAdd: false after
            // selecting all, true after clearing.
            hostFragment.selectToolBar.setSelectAllState(false);
            hostFragment.adapter.selectAll();
        }
        else
        {
            hostFragment.selectToolBar.setSelectAllState(true);
            hostFragment.adapter.clearSelection();
        }

        hostFragment.updateSelectionBar();
    }

    @Override
    public void onBackClick()
    {
        hostFragment.setInActionMode(false);
    }
}
