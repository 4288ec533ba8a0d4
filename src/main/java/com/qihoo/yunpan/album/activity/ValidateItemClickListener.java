/*
 * Approves the tapped invite in AlbumMembersValidateActivity's list, showing the progress dialog
 * and reporting back through a new ValidateActionCallback. A row without a holder tag does
 * nothing.
 */
package com.qihoo.yunpan.album.activity;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.yunpan.album.adapter.AlbumInviteViewHolder;
import com.qihoo.yunpan.core.manager.GlobalManager;

class ValidateItemClickListener implements View.OnClickListener
{
    final AlbumMembersValidateActivity activity;

    ValidateItemClickListener(AlbumMembersValidateActivity owner)
    {
        activity = owner;
    }

    @Override
    public void onClick(View view)
    {
        AlbumInviteViewHolder holder = (AlbumInviteViewHolder) view.getTag();
        if (holder != null) {
            activity.setProgressDialogVisibility(true, activity.progressDialogListener);
            // The call depends on holder.invite.avatarUrl. When it is empty, verifyMember gets the
            // recipient id and an empty string. Otherwise verifyMemberRequest gets that avatarUrl
            // value and no recipient id. Both calls pass true.
            if (TextUtils.isEmpty(holder.invite.avatarUrl)) {
                GlobalManager.getInstance().getAlbumManager().verifyMember(new ValidateActionCallback(activity), activity.albumId, holder.invite.recipientId, true, "");
            }
            else {
                GlobalManager.getInstance().getAlbumManager().verifyMemberRequest(new ValidateActionCallback(activity), activity.albumId, true, holder.invite.avatarUrl);
            }
        }
    }
}
