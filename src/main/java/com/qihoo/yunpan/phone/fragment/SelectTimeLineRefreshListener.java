package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.g;

class SelectTimeLineRefreshListener
    implements g
{

    final SelectCategoryFileTimeLineFragment fragment;

    SelectTimeLineRefreshListener(SelectCategoryFileTimeLineFragment selectcategoryfiletimelinefragment)
    {
        fragment = selectcategoryfiletimelinefragment;
    }

    @Override
    public void onRefresh()
    {
        // Pull-to-refresh reloads the picker from the start instead of loading the next page.
        fragment.categoryPicker.reload();
    }
}
