/*
 * Opens the matching edit screen for the feed item stored in the clicked view's tag, then closes
 * the forward dialog if one exists.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.View;

import com.qihoo.yunpan.album.model.ShareTarget;

class EditMenuListener implements View.OnClickListener {

    final FriendsCircleActivity activity;

    EditMenuListener(FriendsCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be a ShareTarget; it decides which editor opens.
        ShareTarget share = (ShareTarget)v.getTag();
        // Each type code maps to its own editor; an unlisted code opens nothing but still
        // dismisses the dialog below.
        if (share.getTypeCode() == 1000){
            EditSNSInfoActivity.startWithFeed(activity, share);
        } else if (share.getTypeCode() == 1001){
            EditSNSInfoFileActivity.startWithFeed(activity,share);
        } else if (share.getTypeCode() == 1002){
            EditSNSOnlyTextActivity.startWithFeed(activity,share);
        }

        if (activity.forwardDialog!=null){
            activity.forwardDialog.dismiss();
        }
    }
}
