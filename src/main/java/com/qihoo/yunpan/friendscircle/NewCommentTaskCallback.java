/*
 * Completes a comment request by passing the result to the activity's actionPerformed, tagged with
 * the request code given at construction. On failure it shows the album manager's error text,
 * hides the loading indicator and hint, and shows the send button again. Neither path checks
 * whether the activity is finishing.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class NewCommentTaskCallback implements SimpleTaskCallback {
    
    final FriendsNewCommentActivity activity;
    final int requestCode;
    
    NewCommentTaskCallback(FriendsNewCommentActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }
    
    @Override
    public Object taskFinished(Object result) {
        activity.actionPerformed(314572807, result, this.requestCode);
        return null;
    }
    
    @Override
    public Object taskFailed(Object errorResult) {
        String text = GlobalManager.getInstance().getAlbumManager().getErrorMessage(errorResult);
        CommonUtils.showToast(activity, text);
        CommonUtils.setVisibilityAll(View.GONE, new View[] {
                activity.loadingIndicator, activity.loadingHint });
        CommonUtils.setVisibilityAll(View.VISIBLE, new View[] {activity.sendButton});
        return null;
    }
}
