/*
 * Maps the button id pressed in the share dialog to a share type and a withText flag, starts the
 * share through ShareChooser.shareTo and closes the dialog.
 */
package com.qihoo.yunpan.mailbox.action;

import android.content.DialogInterface;

import com.qihoo.yunpannew.R;

class ShareOptionClickListener implements DialogInterface.OnClickListener {
   final ShareChooser owner;


   ShareOptionClickListener(ShareChooser owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      boolean withText = false;
      // The default is 1, so btnShareLink, which only sets withText, shares with type 1, the mail
      // link branch in dispatchShare.
      int shareType = 1;
      switch(which) {
      case R.id.btnWeiXin:
         shareType = 3;
         break;
      case R.id.btnFriends:
         shareType = 4;
         break;
      case R.id.btnContacts:
         shareType = 0;
         withText = true;
         break;
      case R.id.btnSendMail:
         shareType = 5;
         withText = true;
         break;
      case R.id.btn_share_friend:
         shareType = 7;
         break;
      case R.id.btnOthers:
         shareType = 2;
         withText = true;
         break;
      case R.id.btnShareLink:
         withText = true;
         break;
      default:
         shareType = -1;
         break;
      }

      // Unknown ids get -1 and start nothing, but the dialog is still dismissed below.
      if(shareType >= 0 && shareType <= 7) {
         this.owner.shareTo(shareType, withText);
      }

      if(dialog != null) {
         dialog.dismiss();
      }

   }
}
