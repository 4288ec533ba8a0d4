/*
 * Handles the result of a move started by MoveAction. It hides the progress dialog, then shows
 * either a toast naming what was moved or a failure message. The owner's onSuccess gets the moved
 * nodes only when the list of nodes that could not be moved is empty.
 */
package com.qihoo.yunpan.mailbox.action;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.MailBoxManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class MoveCallback implements SimpleTaskCallback {
   final MoveAction owner;

   MoveCallback(MoveAction owner) {
      this.owner = owner;
   }

   @Override
   public Object taskFailed(Object error) {
      this.owner.setProgressDialogVisibility(false);
      ApiException exception = (ApiException)error;
      // The exception's own message is preferred; otherwise MailBoxManager builds one from the
      // error object.
      if(exception.errorMsg != null) {
         CommonUtils.showToast(this.owner.mContext, exception.errorMsg);
      } else {
         String message = MailBoxManager.errorMessage(error);
         CommonUtils.showToast(this.owner.mContext, message);
      }

      return Boolean.TRUE;
   }

   @Override
   public Object taskFinished(Object result) {
      // first: the moved nodes, second: the nodes that could not be moved
      Pair pair = (Pair)result;
      this.owner.setProgressDialogVisibility(false);
      // The size check sends the case where every target failed straight to move_fail. Example:
      // with three targets, second holding three gives move_fail here, and second holding one
      // gives move_fail in the inner else.
      if(pair != null && this.owner.getTarget().size() != ((ArrayList)pair.second).size()) {
         if(((ArrayList)pair.second).isEmpty()) {
            if(((ArrayList)pair.first).size() > 0) {
               String movedName;
               if(((ArrayList)pair.first).size() == 1) {
                  movedName = ((FileNode)((ArrayList)pair.first).get(0)).name;
               } else {
                  // Several moved nodes are summed up as the first node's name plus the count, for
                  // example that name and 3.
                  movedName = this.owner.mContext.getString(R.string.total_files,
                        ((FileNode)((ArrayList)pair.first).get(0)).name,
                        Integer.valueOf(((ArrayList)pair.first).size()));
               }

               CommonUtils.showToast(this.owner.mContext, this.owner.mContext.getString(R.string.move_out_success, movedName));
            } else {
               CommonUtils.showToastRes(this.owner.mContext, R.string.move_fail);
            }

            // Only the moved nodes from first are passed on.
            this.owner.onSuccess((ArrayList) pair.first);
         } else {
            CommonUtils.showToastRes(this.owner.mContext, R.string.move_fail);
         }
      } else {
         CommonUtils.showToastRes(this.owner.mContext, R.string.move_fail);
      }

      return Boolean.TRUE;
   }
}
