/*
 * Completes a post send started from EditSNSInfoActivity, doing nothing if the activity is already
 * finishing. Both outcomes hide the sending progress dialog. Success shows a confirmation toast
 * and schedules the activity's timeout, while failure shows the album manager's error text.
 */
package com.qihoo.yunpan.friendscircle;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class EditSNSSendCallback implements SimpleTaskCallback
{
    final EditSNSInfoActivity activity;
    
    EditSNSSendCallback(EditSNSInfoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public Object taskFinished(Object result)
    {
        if (!activity.isFinishing())
        {
            activity.setProgressDialogVisibility(false, R.string.op_sending_sns,
                activity.dialogClickListener);
            CommonUtils.showToastRes(activity, R.string.send_sns_suc);
            activity.scheduleTimeout();
        }
        return null;
    }
    
    @Override
    public Object taskFailed(Object errorResult)
    {
        if (!activity.isFinishing())
        {
            activity.setProgressDialogVisibility(false, R.string.op_sending_sns,
                activity.dialogClickListener);
            String text = GlobalManager.getInstance().getAlbumManager().getErrorMessage(errorResult);
            CommonUtils.showToast(activity, text);
            // Only failure clears the sending flag; after success the flag stays set.
            activity.sending = false;
        }
        return null;
    }
}
