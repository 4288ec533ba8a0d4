/*
 * Pull-to-refresh handler for the trends list. Each pull calls loadTrends(true) on the activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TrendsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final TrendsActivity activity;

    TrendsRefreshListener(TrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadTrends(true);
    }

}
