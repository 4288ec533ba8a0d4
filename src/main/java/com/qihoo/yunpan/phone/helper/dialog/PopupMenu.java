/*
 * Shows a list of icon-and-title entries in a PopupWindow, either centered on the activity window
 * or placed next to an anchor view. Callers add entries with addItem, may set style, header and
 * listener, and then call a show method. Each show reapplies the window style and builds a fresh
 * MenuAdapter from the current items. PopupTouchListener, MenuAdapter and MenuItemClickListener
 * read the package-private fields here (items, popupWindow, inflater, textColor,
 * itemClickListener) directly.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {
  
  List<ActionEntry> items;
  PopupWindow popupWindow;
  LayoutInflater inflater;
  private Context context;
  private ListView itemList;
  private View contentView;
  private TextView headerTitle;
  /**
   * While it stays at 160 this width is scaled by density. Any other value set through setMinWidth
   * is used as raw pixels (see applyPopupStyle).
   */
  private int minWidth=160;
  private int screenHeight;
  int textColor=0xFF404040;
  private float density;
  private int backgroundRes=R.drawable.pop_top_bg;
  private int dividerRes=R.drawable.line;
  
  public PopupMenu(Context context) {
    this.context=context;
    inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // scaledDensity includes the user's font scale, so the default width grows with larger text
    // settings.
    density=context.getResources().getDisplayMetrics().scaledDensity;
    // Screen height in pixels, read once here. showAnchored uses it to decide whether the popup
    // fits below its anchor.
    screenHeight=context.getResources().getDisplayMetrics().heightPixels;
    items=new ArrayList<ActionEntry>();
    popupWindow=new PopupWindow(context);
    // Installed once for the life of the menu; it dismisses the window on outside touches.
    popupWindow.setTouchInterceptor(new PopupTouchListener(this));
    
    // The views must exist before setDividerRes runs, because it needs itemList.
    initViews(inflater.inflate(R.layout.popup_menu, null));
    //默认设置分割线样式
    setDividerRes(dividerRes);
    }
    
     private void initViews(View root) {
         contentView=root;
         itemList=(ListView)root.findViewById(R.id.items);
         headerTitle=(TextView)root.findViewById(R.id.header_title);
         popupWindow.setContentView(root);
     }
     
     /**
      * Stores the icon resource and the resolved title string, and returns the entry so the caller
      * can set more on it. New items reach the list only at the next show, when a new adapter is
      * built.
      */
     public ActionEntry addItem(int iconRes,int titleRes) {
       ActionEntry item=new ActionEntry();
       item.setResId(iconRes);
       item.setText(context.getString(titleRes));
       items.add(item);
       return item;
    }
    
    public void setDividerRes(int resId){
      Drawable drawable=itemList.getResources().getDrawable(resId);
      setDivider(drawable);
    }
    
    public void setDivider(Drawable drawable){
      itemList.setDivider(drawable);
      // The divider is always 1 px high, whatever the drawable's own height.
      itemList.setDividerHeight(1);
    }
    
    public void show() {
     // With no anchor the popup is centered on the activity's decor view, so context must be an
     // Activity or the cast fails.
     showAnchored(null);
    }
    
    /**
     * 以锚定视图作为参考显示菜单
     */
    public void showAnchored(View anchor){
      // An empty menu is treated as a programming error and throws rather than opening a blank
      // popup.
      if (items.size()==0) {
         throw new IllegalStateException("PopupMenu#add was not called with a menu item to display.");
       }
       applyPopupStyle();
       setupAdapter();
       if (anchor==null) {
        // 获取窗体最顶层的视图View
		        View topView = ((Activity)context).getWindow().getDecorView();
		        popupWindow.showAtLocation(topView, Gravity.CENTER, 0, 0);
      } else {
       int[] location=new int[2];
       
       // location receives the anchor's top-left corner in screen coordinates: [0] is x and [1] is
       // y.
       anchor.getLocationOnScreen(location);  
       // The bottom edge adds the height to location[1], the y coordinate.
       Rect anchorRect=new Rect(location[0], location[1], location[0] 
           + anchor.getWidth(), location[1] + anchor.getHeight());
      // The content is measured before showing because the window has no size yet. The measured
      // height drives the vertical placement.
      contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
      int popupHeight = contentView.getMeasuredHeight();  
         // 计算弹出窗口的水平位置  
      int xPos = anchorRect.centerX() - popupWindow.getWidth() / 2;
      int distanceBelow = anchorRect.top;
          // 计算窗口的垂直位置  
        boolean screenAbove =  anchorRect.bottom+popupHeight>screenHeight;
        int yPos = screenAbove ? anchorRect.top - popupHeight  
        : (anchorRect.bottom > distanceBelow ? anchorRect.bottom-20  
           : anchorRect.top-anchorRect.bottom+50);
        // Gravity 0 means no gravity, so xPos and yPos count from the top-left of the screen.
        popupWindow.showAtLocation(anchor, 0, xPos, yPos);
      }
    }
    
    /**
     * Runs the same empty check and setup as showAnchored, but the caller chooses gravity and
     * offsets.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
     if (items.size()==0) {
        throw new IllegalStateException("PopupMenu#add was not called with a menu item to display.");
      }
      applyPopupStyle();
      setupAdapter();
      popupWindow.showAtLocation(parent, gravity, x, y);
    }
   
   private void setupAdapter() {
     // A new adapter per show picks up items added since the last show, and both objects read this
     // menu's fields.
     MenuAdapter adapter=new MenuAdapter(this,context, items);
        itemList.setAdapter(adapter);
       itemList.setOnItemClickListener(new MenuItemClickListener(this));
    }
   
   /**
    * Takes effect at the next show, when applyPopupStyle loads the drawable.
    */
   public void setBackgroundRes(int bg){
     backgroundRes=bg;
    }
   public void setTextColor(int color){
     textColor=color;
    }
   
   private void applyPopupStyle() {
      int height=ViewGroup.LayoutParams.WRAP_CONTENT;
      int width=this.minWidth;
      // For example, the default 160 at scaledDensity 3.0 becomes 480 px, while setMinWidth(300)
      // stays exactly 300 px.
      if (this.minWidth==160) {
        int bestWidth=(int)(this.minWidth*density);
        width=bestWidth;
      }else{
        width=this.minWidth;
      }
        popupWindow.setWidth(width);
        // WRAP_CONTENT lets the height follow the number of rows.
        popupWindow.setHeight(height);
        
        //if focusable is false,the the outside popupwindow can't detect touch event
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touchability makes the window receive ACTION_OUTSIDE events, which
        // PopupTouchListener turns into a dismiss.
        popupWindow.setOutsideTouchable(true);
     popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
     Drawable bg=context.getResources().getDrawable(backgroundRes);
     popupWindow.setBackgroundDrawable(bg);    
    }
    
   public void dismiss(){
     // Calling this while the popup is hidden does nothing.
     if (popupWindow!=null&&popupWindow.isShowing()) {
         popupWindow.dismiss();
     }
   }
   
   /**
    * Makes the header visible and focused. Nothing in this class hides it again, so it stays for
    * later shows.
    */
   public void setHeaderTitle(CharSequence title){
     headerTitle.setText(title);
     headerTitle.setVisibility(View.VISIBLE);
     headerTitle.requestFocus();
   }
   
   /**
    * Taken as raw pixels unless it equals 160, which applyPopupStyle scales by density.
    */
   public void setMinWidth(int w){
     minWidth=w;
   }
    
   /**
    * Read by MenuItemClickListener at tap time. While it is null, taps only close the popup.
    */
   OnMenuItemClickListener itemClickListener;
    
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
      itemClickListener=listener;
    }
   
}
