/*
 * Click handler for the button on category 1005 rows; it opens MessageSendActivity through the
 * adapter's activity with the qid and showName extras taken when the row was bound.
 */
package com.qihoo.yunpan.push;

import android.view.View;
import android.view.View.OnClickListener;

class ReplyClickListener implements OnClickListener {
   final MessageListAdapter adapter;
   final String qid;
   final String showName;

   ReplyClickListener(MessageListAdapter adapter, String qid, String showName) {
      this.adapter = adapter;
      this.qid = qid;
      this.showName = showName;
   }

   @Override
   public void onClick(View v) {
      MessageSendActivity.start(adapter.activity, qid, showName);
   }
}
