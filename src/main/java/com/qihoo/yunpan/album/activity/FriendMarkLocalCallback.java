/*
 * Completes a local remark change for FriendMarkLocalActivity. Success dispatches node event
 * 301465602, returns the Pair's qid and name to the caller with RESULT_OK, finishes, and updates
 * the album name globally. Failure only toasts the album manager's error message.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FriendMarkLocalCallback implements SimpleTaskCallback {

    final FriendMarkLocalActivity activity;

    FriendMarkLocalCallback(FriendMarkLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object taskFinished(final Object response) {
        GlobalManager.getInstance().getNodeManager().dispatch(301465602, new Object[0]);
        @SuppressWarnings("unchecked")
        final Pair<String, String> rst = (Pair<String, String>) response;
        final Intent intent = new Intent();
        // A null Pair still produces RESULT_OK, just without the qid and name extras.
        if (rst != null) {
            intent.putExtra("qid", rst.first);
            intent.putExtra("name", rst.second);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        GlobalManager.getInstance().updateAlbumName(rst.first, rst.second);
        return null;
    }

    @Override
    public Object taskFailed(final Object ex) {
        final String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(ex);
        CommonUtils.showToast(activity, message);
        return null;
    }
}
