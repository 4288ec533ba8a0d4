package com.qihoo.yunpan.push;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.yunpan.album.model.PushMessage;

/**
 * Entry of the new-message notification: opens the list of the notified message type, or the
 * type overview when no type is given.
 */
public class MessageProxyActivity extends Activity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      int type = getIntent().getIntExtra("big_type_key", 0);
      // The extra defaults to 0 when absent. A type with no category list opens the overview
      // instead.
      if (PushMessage.getTypesForCategory(type) != null) {
         MessageListActivity.start(this, type);
      } else {
         MessageTypeActivity.start(this);
      }
      // This screen shows nothing itself. It forwards and then finishes.
      finish();
   }
}
