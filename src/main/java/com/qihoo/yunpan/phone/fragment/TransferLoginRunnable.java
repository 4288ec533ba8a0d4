/*
 * Starts the link-share login flow from the fragment's activity by launching MainProxyActivity for
 * a result, using an intent with the login action and request code 10.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.Intent;

import com.qihoo.yunpan.phone.MainProxyActivity;

class TransferLoginRunnable implements Runnable
{
    final TansferFragment fragment;

    TransferLoginRunnable(TansferFragment tansferfragment)
    {
        fragment = tansferfragment;
    }

    public void run()
    {
        Intent intent = new Intent();
        intent.setAction("com.qihoo.yunpan.phone.MainProxyActivity.ACTION_LINKSHARE_LOGIN");
        MainProxyActivity.launchForResult(fragment.getActivity(), intent, 10, false);
    }
}
