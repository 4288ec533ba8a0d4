/*
 * Holds the child views of one message row, so MessageListAdapter.getView looks them up once per
 * inflated row and reuses them when the row is recycled.
 */
package com.qihoo.yunpan.push;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
   final MessageListActivity activity;
   TextView nameView;
   TextView contentView;
   TextView timeView;
   ImageView checkBox;
   ImageView iconView;
   ImageView arrowView;
   Button actionButton;

   ViewHolder(MessageListActivity activity) {
      this.activity = activity;
   }
}
