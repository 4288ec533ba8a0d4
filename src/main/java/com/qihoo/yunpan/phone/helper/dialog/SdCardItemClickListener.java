/*
 * Handles taps in the storage-card list. Taps are ignored when there is a single card or the
 * tapped card is already selected. A card whose safe flag is set becomes selected; any other card
 * opens a warning instead.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.yunpan.core.util.SdCardInfo;

class SdCardItemClickListener implements AdapterView.OnItemClickListener{

  final SdCardSelectDialog dialog;
  
  SdCardItemClickListener(SdCardSelectDialog d) {
      this.dialog=d;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
      if (dialog.sdCardCount==1) {
          return;
      }
      if(dialog.adapter.selectedIndex!=position){
          SdCardInfo card = dialog.adapter.getCard(position);
          if (!card.safe) {
              // The selection does not move here. Accepting the warning saves that path directly
              // and closes the dialog.
              dialog.showWarning(card.path);
          } else {
              dialog.adapter.setSelectedIndex(position);
          }
      }
  }
}
