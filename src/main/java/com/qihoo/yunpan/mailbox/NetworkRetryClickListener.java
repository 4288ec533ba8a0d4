/*
 * On click it starts a ShareChooser for the controller's current folder. It shows a toast and
 * stops instead when the network is down or the current folder isn't loaded yet.
 */
package com.qihoo.yunpan.mailbox;

import android.view.View;

import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.mailbox.action.ShareChooser;
import com.qihoo.yunpannew.R;

class NetworkRetryClickListener
        implements android.view.View.OnClickListener {

    final MailBoxFileListFrament fragment;

    NetworkRetryClickListener(MailBoxFileListFrament fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public void onClick(View view) {
        // Connectivity is tested first, so offline users get the network message even when the
        // folder is also missing.
        if (!NetworkMonitor.isConnected(fragment.getActivity()))
            CommonUtils.showToastRes(fragment.getActivity(), R.string.network_disabled);
        else if (fragment.controller.currentFolder == null)
            CommonUtils.showToast(fragment.getActivity(), fragment.getString(R.string.load_root_node));
        else
            (new ShareChooser(fragment.getActivity(), fragment.controller.currentFolder)).start();
    }
}
