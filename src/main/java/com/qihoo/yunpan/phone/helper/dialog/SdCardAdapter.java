/*
 * Lists the storage cards held by an SdCardSelectDialog and marks the selected one with a check
 * icon. The list lives in the dialog, so every method reads dialog.sdCards directly instead of
 * keeping a copy. The dialog's item listener changes the selection through setSelectedIndex, and
 * confirmSelection reads it back through getSelectedIndex.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.util.SdCardInfo;
import com.qihoo.yunpannew.R;

public class SdCardAdapter extends BaseAdapter {

  private Context context;
  final SdCardSelectDialog dialog;
  /**
   * -1 means no card is selected, in which case confirming shows the nocheck hint instead of
   * closing.
   */
  int selectedIndex = -1;
  
  public SdCardAdapter(SdCardSelectDialog d,Context context){
      this.dialog=d;
      this.context=context;
      // The selection is computed once here, so the dialog's sdCards, sdCardCount and currentPath
      // must already be loaded.
      updateSelection();
  }

  @Override
  public int getCount() {
      return dialog.sdCards.size();
  }

  @Override
  public Object getItem(int position) {
      return getCard(position);
  }
  
  public SdCardInfo getCard(int position){
      return dialog.sdCards.get(position);
  }

  @Override
  public long getItemId(int position) {
      return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      SdCardViewHolder holder = null;
      // Child views are looked up only for a newly inflated row and cached in its tag.
      if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.sdcarditem, null);
          holder = new SdCardViewHolder(dialog);
          holder.cardName=(TextView)convertView.findViewById(R.id.textcard);
          holder.spaceText=(TextView)convertView.findViewById(R.id.textspace);
          holder.checkIcon=(ImageView)convertView.findViewById(R.id.check);
          convertView.setTag(holder);
      } else {
          holder = (SdCardViewHolder) convertView.getTag();
      }
      SdCardInfo card = dialog.sdCards.get(position);
      holder.cardName.setText(card.label);
      holder.spaceText.setText(dialog.getFreeSpaceText(card));
      // Both branches set visibility because rows are reused. INVISIBLE keeps the icon's space, so
      // labels do not shift between rows.
      if (selectedIndex==position) {
          holder.checkIcon.setVisibility(View.VISIBLE);
      }else{
          holder.checkIcon.setVisibility(View.INVISIBLE);
      }
      return convertView;
  }
  
  public void updateSelection(){
      // With exactly one card it is selected whatever currentPath holds. With several, the card
      // whose path equals currentPath is chosen, and the last match wins if there are duplicates.
      // If none matches, selectedIndex keeps its earlier value, which is -1 on construction.
      if (dialog.sdCardCount==1) {
          selectedIndex = 0;
      }else{
          for (int i = 0; i < dialog.sdCards.size(); i++) {
              if (dialog.sdCards.get(i).path.equals(dialog.currentPath)) {
                  selectedIndex = i;
              }
          }
      }
  }
  
  public void setSelectedIndex(int index){
      this.selectedIndex=index;
      // Redraws the rows so the check icon moves to the new index.
      notifyDataSetChanged();
  }
  
  public int getSelectedIndex(){
      return this.selectedIndex;
  }
}
