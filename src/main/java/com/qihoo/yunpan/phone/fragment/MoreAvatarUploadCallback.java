/*
 * Listener for an avatar upload started from MoreFragment, holding the bitmap that was uploaded.
 * Failure shows a fixed toast. Success stores the returned URL on the session user and shows the
 * local bitmap immediately. It then has ImageHelper display the avatar for the user's qid in the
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

class MoreAvatarUploadCallback
    implements HeadShotListener
{

    final Bitmap avatar;
    final MoreFragment fragment;

    MoreAvatarUploadCallback(MoreFragment morefragment, Bitmap bitmap)
    {
        fragment = morefragment;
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
