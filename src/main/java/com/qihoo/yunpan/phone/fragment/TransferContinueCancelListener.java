/*
 * Traffic-dialog callback that performs action 0x960001b on the fragment when the user continues,
 * and does nothing on cancel.
 */
package com.qihoo.yunpan.phone.fragment;

class TransferContinueCancelListener implements com.qihoo.yunpan.phone.helper.dialog.TrafficCallback
{
    final TansferFragment fragment;

    TransferContinueCancelListener(TansferFragment tansferfragment)
    {
        fragment = tansferfragment;
    }

    public void onCancel()
    {}

    public void onContinue()
    {
        fragment.actionPerformed(0x960001b);
    }
}
