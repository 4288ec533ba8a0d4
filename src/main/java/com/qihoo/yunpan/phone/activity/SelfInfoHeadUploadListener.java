package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.api.auth.listener.UploadHeadListener;

/**
 * After a successful upload the avatar shows the local bitmap. Server values passed back are not
 * used.
 */
class SelfInfoHeadUploadListener implements UploadHeadListener {
    final SelfInfoActivity activity;

    SelfInfoHeadUploadListener(SelfInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onUploadHeadSuccess(String username, String nickname, String header) {
        activity.avatarView.setImageBitmap(activity.avatarBitmap);
    }

    @Override
    public void onUploadHeadError(int requestId, int error, String response) {
        // Any upload error shows the same failure toast. The error code and response are ignored.
        CommonUtils.showToastRes(activity, R.string.setting_change_head_fail);
    }
}
