/*
 * Listener for an avatar upload started from IndexFragment, holding the bitmap that was uploaded.
 * Failure shows a fixed toast. Success records the returned URL on the session user and shows the
 * local bitmap at once. It then asks ImageHelper to display the avatar for the user's qid in the
 * same view.
 */
package com.qihoo.yunpan.phone.fragment;

import android.graphics.Bitmap;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.api.operations.listeners.HeadShotListener;

class IndexAvatarUploadCallback
    implements HeadShotListener
{

    final Bitmap avatar;
    final IndexFragment fragment;

    IndexAvatarUploadCallback(IndexFragment indexfragment, Bitmap bitmap)
    {
        fragment = indexfragment;
        avatar = bitmap;
    }

    @Override
    public void onError(int type, int code, String message)
    {
        CommonUtils.showToastRes(fragment.getActivity(), R.string.setting_change_head_fail);
    }

    @Override
    public void onSuccess(String headShotUrl, String q, String t)
    {
        User user = GlobalManager.getInstance().getSession().user;
        user.userDetail.avatarUrl = headShotUrl;
        fragment.avatarView.setImageBitmap(avatar);
        ImageHelper.displayUserAvatar(user.userCenterUser.qid, fragment.avatarView, null);
    }
}
