/*
 * Pull-to-refresh handler for the category file timeline that asks the fragment's fileListLoader
 * to reload on every pull. It uses the raw listener type, so it accepts any refresh view.
 */
package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelectTimeLineRefreshListener
    implements PullToRefreshBase.OnRefreshListener
{

    final SelectCategoryFileTimeLineFragment fragment;

    SelectTimeLineRefreshListener(SelectCategoryFileTimeLineFragment selectcategoryfiletimelinefragment)
    {
        fragment = selectcategoryfiletimelinefragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        fragment.fileListLoader.reload();
    }
}
