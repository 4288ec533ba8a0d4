/*
 * Builds a bottom action bar for one file node. The constructor picks one of five menu layouts
 * from the node's kind, fills a BottomToolBar with labelled, iconed items that each carry an
 * integer action id, and hands the stored action listener to that bar. The bar is then added as
 * this layout's child. Callers later reach the bar's overflow popup through getMoreDialog and
 * close it with dismissMenu; both just forward to the inner bar.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.widget.BottomMenuItem;
import com.qihoo.yunpan.phone.widget.BottomToolBar;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class NodeToolBar extends LinearLayout {
    /**
     * Created once in the constructor and kept so the popup helpers below can forward to it.
     */
    private BottomToolBar toolBar;
    /**
     * Kept as a field because each setup method reads it, not a parameter, when wiring the bar.
     */
    private ActionListener actionListener;
    /**
     * fileNode must be non-null, since its kind checks run straight away. The same listener
     * receives the clicks of every item, whichever menu is built.
     */
    public NodeToolBar(Context context, FileNode fileNode, ActionListener actionListener) {
        super(context);
        // Must be assigned before any setup call, or the bar would be given a null listener.
        this.actionListener = actionListener;
        
        toolBar = new BottomToolBar(getContext());
        // The checks run in a fixed order and the first match wins. A node that reports both
        // safe-box and group gets the safe-box menu; a node matching none gets the default menu.
        if (fileNode.isSafeBoxNode()) {
        	setupSafeBoxMenu(toolBar);
        } else if (fileNode.isGroupNode()) {
        	setupGroupMenu(toolBar);
        } else if (fileNode.isFavoriteFileNode()) {//收藏
        	setupFavoriteMenu(toolBar);
        } else if(fileNode.isMailBoxNode()) {
        	setupMailBoxMenu(toolBar);
        } else {
        	setupDefaultMenu(toolBar);
        }
        // The bar is added only after its items and listener are set, so it is complete when
        // attached.
        this.addView(toolBar);
    }
    
    /**
     * Favourites get only download, share and delete. They reuse the same ids as the default menu,
     * so one listener can serve both.
     */
    private void setupFavoriteMenu(BottomToolBar toolBar) {
    	List<BottomMenuItem> items = new ArrayList<BottomMenuItem>();
    	// the last argument is the action id handed to the action listener
    	items.add(new BottomMenuItem(getContext().getString(R.string.download), getResources().getDrawable(R.drawable.ic_bottom_menu_download), 406323210));
        items.add(new BottomMenuItem(getContext().getString(R.string.share), getResources().getDrawable(R.drawable.ic_bottom_menu_share), 406323212));
        items.add(new BottomMenuItem(getContext().getString(R.string.delete), getResources().getDrawable(R.drawable.ic_bottom_menu_del), 406323211));
        toolBar.setItems(items);
        toolBar.setActionListener(actionListener);
    }
    
    
    /**
     * The fullest menu has six items; its last item sends the node into the safe box.
     */
    private void setupDefaultMenu(BottomToolBar toolBar) {
        List<BottomMenuItem> items = new ArrayList<BottomMenuItem>();
        items.add(new BottomMenuItem(getContext().getString(R.string.download), getResources().getDrawable(R.drawable.ic_bottom_menu_download), 406323210));
        items.add(new BottomMenuItem(getContext().getString(R.string.share), getResources().getDrawable(R.drawable.ic_bottom_menu_share), 406323212));
        items.add(new BottomMenuItem(getContext().getString(R.string.delete), getResources().getDrawable(R.drawable.ic_bottom_menu_del), 406323211));
        items.add(new BottomMenuItem(getContext().getString(R.string.file_move), getResources().getDrawable(R.drawable.ic_bottom_menu_move), 406323213));
        items.add(new BottomMenuItem(getContext().getString(R.string.file_rename), getResources().getDrawable(R.drawable.ic_bottom_menu_rename), 406323214));
        items.add(new BottomMenuItem(getContext().getString(R.string.move2safe_box), getResources().getDrawable(R.drawable.ic_bottom_menu_move_in_safebox), 406323219));
        toolBar.setItems(items);
        toolBar.setActionListener(actionListener);
    }
    
    /**
     * Group nodes start with a save action and offer no share.
     */
    private void setupGroupMenu(BottomToolBar toolBar) {
    	List<BottomMenuItem> items = new ArrayList<BottomMenuItem>();
        items.add(new BottomMenuItem(getContext().getString(R.string.group_save), getResources().getDrawable(R.drawable.ic_bottom_menu_save), 406323218));
        items.add(new BottomMenuItem(getContext().getString(R.string.download), getResources().getDrawable(R.drawable.ic_bottom_menu_download), 406323210));
        items.add(new BottomMenuItem(getContext().getString(R.string.delete), getResources().getDrawable(R.drawable.ic_bottom_menu_del), 406323211));
        items.add(new BottomMenuItem(getContext().getString(R.string.file_move), getResources().getDrawable(R.drawable.ic_bottom_menu_move), 406323213));
        items.add(new BottomMenuItem(getContext().getString(R.string.file_rename), getResources().getDrawable(R.drawable.ic_bottom_menu_rename), 406323214));
        toolBar.setItems(items);
        toolBar.setActionListener(actionListener);
    }
    
    
    /**
     * The labels come from safe-box strings, but the ids match the default menu's for download,
     * delete, move and rename. Only the move-out item has an id of its own.
     */
    private void setupSafeBoxMenu(BottomToolBar toolBar) {
    	List<BottomMenuItem> items = new ArrayList<BottomMenuItem>();
        items.add(new BottomMenuItem(getContext().getString(R.string.safebox_toolbar_download), getResources().getDrawable(R.drawable.ic_bottom_menu_download), 406323210));
        items.add(new BottomMenuItem(getContext().getString(R.string.safebox_toolbar_delete), getResources().getDrawable(R.drawable.ic_bottom_menu_del), 406323211));
        items.add(new BottomMenuItem(getContext().getString(R.string.safebox_toolbar_move), getResources().getDrawable(R.drawable.ic_bottom_menu_move), 406323213));
        items.add(new BottomMenuItem(getContext().getString(R.string.safebox_toolbar_rename), getResources().getDrawable(R.drawable.ic_bottom_menu_rename), 406323214));
        items.add(new BottomMenuItem(getContext().getString(R.string.safebox_toolbar_move_out), getResources().getDrawable(R.drawable.ic_bottom_menu_move_out_safebox), 406323224));
        toolBar.setItems(items);
        toolBar.setActionListener(actionListener);
    }
    
    /**
     * Rename here uses the plain rename string, not file_rename. Move-out carries its own id,
     * distinct from the safe-box one.
     */
    private void setupMailBoxMenu(BottomToolBar toolBar) {
    	List<BottomMenuItem> items = new ArrayList<BottomMenuItem>();
        items.add(new BottomMenuItem(getContext().getString(R.string.download), getResources().getDrawable(R.drawable.ic_bottom_menu_download), 406323210));
        items.add(new BottomMenuItem(getContext().getString(R.string.delete), getResources().getDrawable(R.drawable.ic_bottom_menu_del), 406323211));
        items.add(new BottomMenuItem(getContext().getString(R.string.rename), getResources().getDrawable(R.drawable.ic_bottom_menu_rename), 406323214));
        items.add(new BottomMenuItem(getContext().getString(R.string.mailbox_toolbar_move_out), getResources().getDrawable(R.drawable.ic_bottom_menu_save), 406323225));
        toolBar.setItems(items);
        toolBar.setActionListener(actionListener);
    }
    
    
    /**
     * Returns null only when the inner bar is missing; otherwise it gives back whatever the bar
     * reports.
     */
    public PopupWindow getMoreDialog() {
    	return toolBar != null ? toolBar.getMoreDialog() : null;
    }
    
    /**
     * Hides the bar's overflow menu with its animation; it does nothing if there is no bar.
     */
    public void dismissMenu() {
    	if (toolBar != null)
    		toolBar.hideMoreAnimated();
    }
}
