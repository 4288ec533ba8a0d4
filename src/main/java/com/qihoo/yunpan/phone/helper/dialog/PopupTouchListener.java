/*
 * Closes the popup menu's window when a touch lands outside it and consumes that event. Every
 * other touch returns false, so the popup handles it normally.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener{
  
 final PopupMenu popupMenu;
  
  PopupTouchListener(PopupMenu popupMenu) {
    this.popupMenu=popupMenu;
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
       popupMenu.popupWindow.dismiss();
       return true;
     }
    return false;
  }

}
