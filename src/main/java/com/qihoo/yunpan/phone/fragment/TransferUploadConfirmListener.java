/*
 * Resumes uploads once the user chooses to continue in the traffic dialog. paused is cleared and
 * updateButtons(1) is called first, then all uploads start only if logged in; cancel does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

class TransferUploadConfirmListener implements TrafficCallback {

    final TransferUploadFragment fragment;

    TransferUploadConfirmListener(TransferUploadFragment transferuploadfragment){
        super();
        fragment = transferuploadfragment;
    }

    public void onContinue() {
        fragment.paused = false;
        fragment.updateButtons(1);
        if (TansferFragment.coreManager.isLoggedIn()) {
            TansferFragment.coreManager.getUploadDisk().startAll();
        }
    }

    @Override
    public void onCancel() {
    }
}
