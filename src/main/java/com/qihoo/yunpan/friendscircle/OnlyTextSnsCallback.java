/*
 * Reports the end of a text-only send task to EditSNSOnlyTextActivity. Success shows a toast and
 * calls onSendSuccess, and failure shows the album manager's error text and clears the activity's
 * sending flag.
 */
package com.qihoo.yunpan.friendscircle;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class OnlyTextSnsCallback implements SimpleTaskCallback {
    final EditSNSOnlyTextActivity activity;

    OnlyTextSnsCallback(EditSNSOnlyTextActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object obj) {
        // Neither path checks isFinishing or touches a progress dialog.
        CommonUtils.showToastRes(activity, R.string.send_sns_suc);
        activity.onSendSuccess();
        return null;
    }

    @Override
    public Object taskFailed(Object obj) {
        String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
        CommonUtils.showToast(activity, error);
        activity.sending = false;
        return null;
    }
}
