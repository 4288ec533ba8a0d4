/*
 * Dismisses the activity's confirmation dialog and then closes the activity for whichever button
 * was pressed, since onClick ignores which.
 */
package com.qihoo.yunpan.friendscircle;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final EditSNSInfoFileActivity activity;

    DismissAndFinishListener(EditSNSInfoFileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmDialog.dismiss();
        activity.finish();
    }
}
