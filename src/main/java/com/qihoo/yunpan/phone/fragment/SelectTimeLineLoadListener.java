package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelectTimeLineLoadListener
    implements PullToRefreshBase.OnLastItemVisibleListener
{

    final SelectCategoryFileTimeLineFragment fragment;

    SelectTimeLineLoadListener(SelectCategoryFileTimeLineFragment selectcategoryfiletimelinefragment)
    {
        fragment = selectcategoryfiletimelinefragment;
    }

    @Override
    public void onLastItemVisible()
    {
        // Asks for the page starting after the photos already shown; the label is updated before the
        // request.
        int i = fragment.selectionAdapter.getPhotoCount();
        fragment.countText.setText("\u6b63\u5728\u52a0\u8f7d...");
        fragment.fileListLoader.loadPage(i, false);
    }
}
