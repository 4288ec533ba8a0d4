/*
 * Caches the icon, title and divider views of one popup-menu row for reuse.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MenuItemViewHolder {
  ImageView icon;
  TextView title;
  View divider;
}
