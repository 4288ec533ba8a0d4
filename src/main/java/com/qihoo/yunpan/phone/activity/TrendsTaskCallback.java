/*
 * Receives the result of the trends load task and picks the screen state, calling
 * stopRefreshDelayed first on both paths. A non-empty list fills the adapter and shows List, and
 * an empty list shows Empty. A failure sets an error text, clears the adapter and shows NetError.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.ActionRecord;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class TrendsTaskCallback implements SimpleTaskCallback {

    final TrendsActivity activity;

    TrendsTaskCallback(TrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object param) {
        activity.stopRefreshDelayed();
        ArrayList trends = (ArrayList) param;
        // A null result changes nothing, so the previous state and items stay on screen.
        if (trends != null) {
            if (trends.isEmpty()) {
                activity.showState(TrendsState.Empty);
            } else {
                activity.showState(TrendsState.List);
                {
                    activity.adapter.setItems(trends);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
        return null;
    }

    @Override
    public Object taskFailed(Object param) {
        activity.stopRefreshDelayed();
        if (param != null) {
            ApiException ex = (ApiException) param;
            // A nonzero server error code is turned into a message through the table schema, with
            // the server's own message passed along. Otherwise the network-disabled text is used.
            if (ex != null && ex.response != null && ex.response.errorCode != 0) {
                String errorMsg = activity.manager.getTableSchema().getErrorMessage(String.valueOf(ex.response.errorCode), ex.response.errorMessage);
                activity.errorView.setText(errorMsg);
            } else {
                activity.errorView.setText(R.string.network_disabled);
            }
        }

        {
            activity.adapter.setItems(new ArrayList<ActionRecord>());
            activity.adapter.notifyDataSetChanged();
        }

        activity.showState(TrendsState.NetError);
        return null;
    }

}
