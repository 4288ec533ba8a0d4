package com.qihoo.yunpan.phone.fragment.dialogs;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.ShareLink;

/**
 * Finishes a single-file share once its thumbnail is loaded; the same listener as
 * ShareThumbLoadingListener.
 */
class ShareSingleThumbCallback extends ShareThumbLoadingListener {

    /**
     * Nothing is overridden, so changes to ShareThumbLoadingListener apply here too.
     */
    ShareSingleThumbCallback(ShareFileAction action, FileNode node, ShareLink link, boolean moments) {
        super(action, node, link, moments);
    }
}
