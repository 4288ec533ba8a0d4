/*
 * Handles the cancel button of the camera activity's share dialog: it dismisses that dialog,
 * finishes the activity and leaves it without a transition animation.
 */
package com.qihoo.yunpan.friendscircle;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.activity.ActivityBase;

class CameraCancelListener implements DialogInterface.OnClickListener
{
    final EditSNSInfoCameraActivity activity;
    
    CameraCancelListener(EditSNSInfoCameraActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.shareDialog.dismiss();
        activity.finish();
        ActivityBase.activityTransferNoAnimation(activity);
    }
}
