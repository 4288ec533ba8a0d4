/*
 * Result callback for a message send in MessageSendActivity. Success hides the progress dialog,
 * clears the input and shows the success toast; failure hides the dialog and shows the failure
 * toast but keeps the typed text.
 */
package com.qihoo.yunpan.push;

import android.widget.Toast;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class SendTaskCallback implements SimpleTaskCallback {
   final MessageSendActivity activity;
   
   SendTaskCallback(MessageSendActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public Object taskFinished(Object obj) {
      // All UI work is skipped once the activity is finishing, so a late result leaves a closing
      // screen alone.
      if (!activity.isFinishing()) {
         activity.setProgressDialogVisibility(false, null);
         activity.messageInput.setText("");
         Toast.makeText(activity, R.string.push_message_send_success,
             Toast.LENGTH_LONG).show();
      }
      return null;
   }

   @Override
   public Object taskFailed(Object obj) {
      if (!activity.isFinishing()) {
         activity.setProgressDialogVisibility(false, null);
         Toast.makeText(activity, R.string.push_message_send_failed,
             Toast.LENGTH_LONG).show();
      }
      return null;
   }
}
