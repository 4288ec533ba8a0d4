/*
 * Maps the button id picked in the share menu to a ShareFileAction channel and a link-share flag,
 * then starts the share and closes the menu.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

import com.qihoo.yunpannew.R;

class ShareChannelListener implements DialogInterface.OnClickListener
{
    final ShareFileAction owner;

    ShareChannelListener(ShareFileAction owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        int channel = -1;
        boolean shareLink = false;
        // Contacts, email, others and the share-link button set the link flag. btnFriends,
        // btnWeiXin and btn_share_friend leave it false.
        switch (which)
        {
            case R.id.btnContacts:
                channel = ShareFileAction.CHANNEL_CONTACTS;
                shareLink = true;
                break;
            case R.id.btnFriends:
                channel = ShareFileAction.CHANNEL_WEIXIN_TIMELINE;
                break;
            case R.id.btnWeiXin:
                channel = ShareFileAction.CHANNEL_WEIXIN;
                break;
            case R.id.btnSendMail:
                channel = ShareFileAction.CHANNEL_EMAIL;
                shareLink = true;
                break;
            case R.id.btnOthers:
                channel = ShareFileAction.CHANNEL_OTHERS;
                shareLink = true;
                break;
            case R.id.btn_share_friend:
                channel = ShareFileAction.CHANNEL_FRIEND;
                break;
            case R.id.btnShareLink:
                channel = ShareFileAction.CHANNEL_DEFAULT;
                shareLink = true;
                break;
        }
        // Any other id leaves channel at -1, which fails the 0 to 7 range check, so nothing is
        // shared, though the dialog is still dismissed.
        if (channel >= 0 && channel <= 7)
        {
            owner.shareToChannel(channel, shareLink);
        }

        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
