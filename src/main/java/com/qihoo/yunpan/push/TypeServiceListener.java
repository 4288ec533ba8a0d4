/*
 * Service event listener for MessageTypeActivity: every message, whatever its sender, text or tag,
 * posts a count refresh to the UI thread.
 */
package com.qihoo.yunpan.push;

import com.qihoo.yunpan.core.service.ServiceEventListener;

class TypeServiceListener implements ServiceEventListener {
   final MessageTypeActivity activity;
   
   TypeServiceListener(MessageTypeActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onMessage(String from, String message, int tag) {
      activity.runOnUiThread(new TypeRefreshTask(this));
   }
}
