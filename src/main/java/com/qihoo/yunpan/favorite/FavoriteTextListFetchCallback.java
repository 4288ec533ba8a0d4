package com.qihoo.yunpan.favorite;

import android.view.View;

import java.util.ArrayList;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FavoriteTextListFetchCallback implements SimpleTaskCallback {

    final FavoriteTextListFragment fragment;

    /**
     * When append is true, the fetched nodes are added to the current ones; scrollOnFinish asks
     * for a scroll back to the top after display.
     */
    private final boolean append;

    private boolean scrollOnFinish;

    public FavoriteTextListFetchCallback(FavoriteTextListFragment fragment, boolean append) {
        this(fragment, append, false);
    }

    public FavoriteTextListFetchCallback(FavoriteTextListFragment fragment, boolean append, boolean scrollOnFinish) {
        super();
        this.fragment = fragment;
        this.append = append;
        this.scrollOnFinish = scrollOnFinish;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object taskFinished(Object param) {
        if (!fragment.isAdded()) {
            return null;
        }

        fragment.onLoadFinished();
        ArrayList doneNodes = (ArrayList) param;
        fragment.showNodes(doneNodes, append);
        fragment.adapter.notifyDataSetChanged();
        // Fast scroll depends on the total adapter count, so 200 rows plus a 101-row page turns it
        // on. The list or empty state and the header both follow the
        // whole list. The scroll is delayed by 1000 ms so the new rows are laid out first.
        fragment.listView.setFastScrollEnabled(((fragment.adapter.getCount() > 300)));
        if (fragment.adapter.getCount()>0) { // 网络数据加载成功
            fragment.updateState(FavoriteViewState.List);
        } else {
            fragment.updateState(FavoriteViewState.Empty);
        }
        if (fragment.adapter.getCount() == 0) {
            CommonUtils.setVisibilityAll(8, new View[] { fragment.headerView });
        } else {
            CommonUtils.setVisibilityAll(0, new View[] { fragment.headerView });
        }
        fragment.updateViews();
        if (scrollOnFinish) {
            fragment.listView.postDelayed(new FavoriteTextListScrollToTopTask(this), 1000L);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object param) {
        if (fragment.isAdded()) {
            fragment.onLoadFinished();
        }
        return null;
    }
}
