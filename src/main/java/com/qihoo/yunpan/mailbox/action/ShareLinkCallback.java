/*
 * Receives the result of the share link request made by ShareChooser and hides its progress
 * dialog. It then passes the name and url pair to dispatchShare, using the share type fixed at
 * construction, or shows an error toast.
 */
package com.qihoo.yunpan.mailbox.action;

import android.util.Pair;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class ShareLinkCallback implements SimpleTaskCallback {
   final ShareChooser owner;
   final int shareType;


   ShareLinkCallback(ShareChooser owner, int shareType) {
      this.owner = owner;
      this.shareType = shareType;
   }

   @Override
   public Object taskFailed(Object error) {
      this.owner.setProgressDialogVisibility(false);
      if(error != null) {
         ApiException exception = (ApiException)error;
         // A non-zero server error code is mapped to a message through the table schema. A null
         // error or a zero code falls through to the generic toast.
         if(exception != null && exception.response != null && exception.response.errorCode != 0) {
            String message = this.owner.mGlobalManager.getTableSchema().getMessage(String.valueOf(exception.response.errorCode), exception.response.errorMessage);
            CommonUtils.showToast(this.owner.context, message);
            return null;
         }
      }

      CommonUtils.showToast(this.owner.context, "获取分享链接失败");
      return null;
   }

   @Override
   public Object taskFinished(Object result) {
      this.owner.setProgressDialogVisibility(false);
      Pair pair = (Pair)result;
      // A null result gets the same generic toast as a failure.
      if(pair == null) {
         CommonUtils.showToast(this.owner.context, "获取分享链接失败");
      } else {
         this.owner.dispatchShare(this.shareType, R.string.waitting_operation, pair);
      }

      return null;
   }
}
