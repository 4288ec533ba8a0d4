/*
 * Holds the label, free-space text and check-icon views of one storage-card row, which
 * SdCardAdapter caches in the row's tag.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.widget.ImageView;
import android.widget.TextView;

public class SdCardViewHolder {
  
  public TextView cardName=null;
  public TextView spaceText=null;
  public ImageView checkIcon=null;
  final SdCardSelectDialog dialog;
  
  public SdCardViewHolder(SdCardSelectDialog d) {
      this.dialog=d;
  }
  
  
}
