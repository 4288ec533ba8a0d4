/*
 * Callback for loading the note text in the show activity. Success hides the progress view, stores
 * the text on the node and displays it. Failure also hides progress, and for an ApiException it
 * shows a toast and closes the activity.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpannew.R;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * 拉取文本回调
 */
class FavoriteTextShowCallback implements SimpleTaskCallback {
    final FavoriteTextShowActivity activity;

    FavoriteTextShowCallback(FavoriteTextShowActivity host) {
        this.activity = host;
    }

    @Override
    public Object taskFinished(Object text) {
        activity.setProgressVisible(false, this.activity.progressView);
        activity.node.content = text.toString();
        activity.showContent(activity.node);
        return null;
    }

    @Override
    public Object taskFailed(Object param) {
        activity.setProgressVisible(false, this.activity.progressView);
        // Failures of any other type leave the activity open, with only the progress view hidden.
        if(param instanceof ApiException) {
            // An error whose text contains "9701" gets the not-found message; any other
            // ApiException gets the network message.
            if (param.toString().indexOf("9701")!=-1) {
                CommonUtils.showToastRes(activity, R.string.text_node_not_found);        
            } else {
                CommonUtils.showToastRes(activity, R.string.network_disabled);
            }
            activity.finish();
        }
        return null;
    }
}
