package com.qihoo.yunpan.friendscircle;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.activity.ActivityBase;

/**
 * Handles the cancel button of the post editor's share dialog: it dismisses that dialog, finishes
 * the activity and leaves it without a transition animation.
 */
class EditSNSInfoCancelListener implements DialogInterface.OnClickListener {
    
    final EditSNSInfoActivity activity;
    
    EditSNSInfoCancelListener(EditSNSInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.shareDialog.dismiss();
        activity.finish();
        ActivityBase.activityTransferNoAnimation(activity);
    }
}
