/*
 * Closes the activity's forward dialog on click, if one has been created.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
    final FriendsCircleActivity activity;

    DismissPopupListener(FriendsCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // forwardDialog stays null until a forward is first requested, hence the check.
        if (activity.forwardDialog != null) {
            activity.forwardDialog.dismiss();
        }
    }
}
