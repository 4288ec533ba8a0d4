/*
 * Receives the result of loading the recommended-app list and switches the activity between empty,
 * list and network-error states, marking each app as installed by checking its package name before
 * handing the list to the adapter.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.album.model.RecommendedApp;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class RecommendAppTaskCallback implements SimpleTaskCallback {
    final RecommendAppActivity activity;
            
    RecommendAppTaskCallback(RecommendAppActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public Object taskFinished(Object result) {
        ArrayList<RecommendedApp> rc = (ArrayList<RecommendedApp>) result;
        // A null result leaves the current screen state unchanged; only an empty list shows the
        // Empty state.
        if (rc != null) {
            if (rc.isEmpty()) {
                activity.showState(RecommendListState.Empty);
            } else {
                activity.showState(RecommendListState.List);
                ArrayList<RecommendedApp> dataSource = new ArrayList<RecommendedApp>();
                for (RecommendedApp item : rc) {
                    // Only sets installed to true and never back to false, so the flag may already
                    // be set on the loaded item.
                    if (activity.isPackageInstalled(item.packageName)) {
                        item.installed = true;
                    }
                    dataSource.add(item);
                }
                activity.adapter.setItems(dataSource);
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        // Any failure is shown as a network error, whatever the result object holds.
        activity.showState(RecommendListState.NetError);
        return null;
    }
}
