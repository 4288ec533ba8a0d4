package com.qihoo.yunpan.phone.activity;

/**
 * Pull-to-refresh reloads the trends list with the refresh flag set.
 */
class TrendsRefreshListener implements com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener {

    final TrendsActivity activity;

    TrendsRefreshListener(TrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadTrends(true);
    }

}
