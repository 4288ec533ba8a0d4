/*
 * Closes the downloaded list's popup window if one is showing and nulls the field. A repeated
 * click then finds null and does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final DownloadedListActivity activity;

    DismissPopupClickListener(DownloadedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.popupWindow != null) {
            this.activity.popupWindow.dismiss();
            this.activity.popupWindow = null;
        }
    }
}
