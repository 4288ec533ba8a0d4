/*
 * Reports the outcome of an asynchronous friends-circle action back to its activity. On success it
 * forwards the result and its stored message to the activity's action handler. On failure it shows
 * the album manager's error text as a toast. Both paths do nothing once the activity is finishing.
 */
package com.qihoo.yunpan.friendscircle;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class ActionTaskCallback implements SimpleTaskCallback {
    final FriendsCircleActivity activity;
    final String message;

    ActionTaskCallback(FriendsCircleActivity activity, String message) {
        this.activity = activity;
        this.message=message;
    }

    @Override
    public Object taskFinished(Object result) {
        // The screen may be closing by the time the task ends, so the result is dropped rather
        // than touching a dying activity.
        if (activity.isFinishing()){
            return null;
        }
        // The fixed action code tells actionPerformed which branch to run; the message captured at
        // construction travels with the result.
        activity.actionPerformed(314572801,result,message);
        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        if (activity.isFinishing()){
            return null;
        }
        // The raw failure result is turned into user-facing text by the album manager before it is
        // shown.
        String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
        CommonUtils.showToast(activity, error);
        return null;
    }
}
