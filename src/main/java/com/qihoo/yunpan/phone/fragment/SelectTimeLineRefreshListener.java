package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

class SelectTimeLineRefreshListener
    implements OnRefreshListener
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
