/*
 * Popup item for a downloaded entry. It runs action 2 with the selection holder captured at
 * construction, then dismisses and nulls the popup. If the popup is already gone, the click is
 * ignored.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.SelectionHolder;

class PopupActionClickListener implements View.OnClickListener {
    final DownloadedListActivity activity;
    final SelectionHolder holder;

    PopupActionClickListener(DownloadedListActivity activity, SelectionHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.popupWindow != null) {
            this.activity.actionPerformed(2, this.holder);
            this.activity.popupWindow.dismiss();
            this.activity.popupWindow = null;
        }
    }
}
