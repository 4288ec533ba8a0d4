/*
 * Click handler for the button on category 200 rows: while the message's receiver flag is 1, a
 * click disables the button, relabels it and passes the message content to the adapter's openChat.
 */
package com.qihoo.yunpan.push;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.qihoo.yunpan.album.model.PushMessage;

class ApproveClickListener implements OnClickListener {
   final MessageListAdapter adapter;
   final PushMessage item;

   ApproveClickListener(MessageListAdapter adapter, final PushMessage item) {
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public void onClick(View v) {
      if (1 == item.getReceiver()) {
         Button b = (Button) v;
         b.setText("已通过");
         adapter.setButtonState(b, false);
         // Setting receiver to 2 turns later clicks into no-ops, and rebinding this row then shows
         // the disabled label.
         item.setReceiver(2);
         adapter.openChat(item.getContent());
      }
   }
}
