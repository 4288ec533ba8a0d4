/*
 * Handles the result of a profile picture upload. Success shows the avatar bitmap the activity
 * already holds, and failure shows a fixed toast.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.api.operations.listeners.HeadShotListener;

class SelfInfoHeadUploadListener implements HeadShotListener {
    final SelfInfoActivity activity;

    SelfInfoHeadUploadListener(SelfInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(String headShotUrl, String q, String t) {
        // The returned URL and the other strings go unused; the view shows the bitmap the activity
        // already keeps.
        activity.avatarView.setImageBitmap(activity.avatarBitmap);
    }

    @Override
    public void onError(int type, int code, String message) {
        CommonUtils.showToastRes(activity, R.string.setting_change_head_fail);
    }
}
