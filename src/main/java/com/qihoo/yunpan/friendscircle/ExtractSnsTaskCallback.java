/*
 * Reports the end of an extract task to ExtractFromSNSActivity. Success shows a toast and finishes
 * the activity, while failure shows the album manager's error text and leaves the activity open.
 */
package com.qihoo.yunpan.friendscircle;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class ExtractSnsTaskCallback implements SimpleTaskCallback {
    final ExtractFromSNSActivity activity;

    ExtractSnsTaskCallback(ExtractFromSNSActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object taskFinished(Object obj) {
        // No isFinishing check runs first, so the toast is shown even while the activity is
        // closing.
        CommonUtils.showToast(activity, activity.getString(R.string.op_extract_success));
        activity.finish();
        return null;
    }

    @Override
    public Object taskFailed(Object obj) {
        String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
        CommonUtils.showToast(activity, error);
        return null;
    }
}
