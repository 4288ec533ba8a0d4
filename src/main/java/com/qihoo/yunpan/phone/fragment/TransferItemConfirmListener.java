/*
 * Traffic-dialog callback for one transfer item: continuing resumes that stored item through the
 * fragment's resumeTask, and cancelling leaves it untouched.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.helper.adapter.TransferItem;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

class TransferItemConfirmListener implements TrafficCallback {
    final TansferFragment fragment;
    private final TransferItem task;

    public TransferItemConfirmListener(TansferFragment tansferfragment, TransferItem TransferItem) {
        fragment = tansferfragment;
        task = TransferItem;
    }

    public void onContinue() {
        fragment.resumeTask(task);
    }

    @Override
    public void onCancel() {
    }
}
