package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.ActionRecord;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * Shows the loaded trends, the empty text, or the network error.
 */
class TrendsJobListener implements SimpleTaskCallback {
    final TrendsActivity activity;

    TrendsJobListener(TrendsActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object taskFinished(Object result) {
        // Results that arrive after the screen has started finishing are dropped.
        if (activity.isFinishing()) {
            return null;
        }
        // The result must be a list of ActionRecord.
        activity.adapter.setItems((ArrayList<ActionRecord>) result);
        activity.showState(activity.adapter.isEmpty() ? TrendsState.Empty : TrendsState.List);
        activity.stopRefreshDelayed();
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        if (activity.isFinishing()) {
            return null;
        }
        // A failure keeps items that are already shown. The error state appears only when there is
        // nothing to show.
        activity.showState(activity.adapter.isEmpty() ? TrendsState.NetError : TrendsState.List);
        activity.stopRefreshDelayed();
        return null;
    }
}
