/*
 * Handles a tap on a PopupMenu row. It passes the ActionEntry at the tapped index to the menu's
 * item listener, if one is set, and then always closes the popup.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener{

 final PopupMenu menu;
  
  MenuItemClickListener(PopupMenu menu) {
    this.menu=menu;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
    if(menu.itemClickListener!=null){
      // The index lines up with items because the adapter was built from this same list.
      menu.itemClickListener.onMenuItemClick(menu.items.get(index));
    }
    menu.popupWindow.dismiss();
  }
  
}
