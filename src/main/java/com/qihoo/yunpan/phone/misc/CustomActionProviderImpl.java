/*
 * Supplies an action-bar action view that shows a list of menu entries and passes the chosen one
 * to the hosting activity as an options-item selection. Callers fill the item list and the
 * overflow entry through addItem, addCheckableItem, setOverflowItem or configureOverflowItem, then
 * choose the view type and the sub-menu flag. After that, onCreateActionView builds either a
 * CustomChooserView or a CustomChooserCateView from this state and registers this provider as its
 * selection listener. The created view is kept so that toggleChooser and dismissChooser can drive
 * its popup later.
 */
package com.qihoo.yunpan.phone.misc;

import android.content.Context;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class CustomActionProviderImpl extends ActionProvider implements OnIndexSelectListener {
	protected final Context					context;
	protected List<ChooserItem> items;
	protected ChooserItem 			overflowItem = null;
	/**
	 * Receives every dispatched selection; while it is null, dispatchMenuItem drops selections
	 * silently.
	 */
	protected ActivityBase 			activity;
	protected boolean 				hasSubMenu = true;
	protected boolean 				useChooserView = false;
	/**
	 * Set only by onCreateActionView, so toggleChooser and dismissChooser do nothing until a view
	 * has been created.
	 */
	protected View 					actionView = null;
	
	public CustomActionProviderImpl(Context context) {
        super(context);
        this.context = context;
        this.items = new ArrayList<ChooserItem>();
        
        overflowItem = new ChooserItem();
    }
	
	public void setActivity(ActivityBase activity){
		this.activity = activity;
	}
	
	public void setHasSubMenu(boolean hasSubMenu) {
		this.hasSubMenu = hasSubMenu;
	}
	
	public void setUseChooserView(boolean useChooserView) {
		this.useChooserView = useChooserView;
	}

	protected void dispatchMenuItem(com.actionbarsherlock.view.MenuItem item){
		if(activity != null) {
			activity.onOptionsItemSelected(item);
		}
	}
	
	public void toggleChooser(){
		if(actionView != null){
			if(actionView instanceof CustomChooserView) {
				((CustomChooserView) actionView).togglePopup();
			} else if(actionView instanceof CustomChooserCateView) {
				((CustomChooserCateView) actionView).togglePopup();
			}
		}
	}
	
	public void dismissChooser() {
		if (actionView != null) {
			if (actionView instanceof CustomChooserView) {
				((CustomChooserView) actionView).dismissPopup();
			} else if (actionView instanceof CustomChooserCateView) {
				((CustomChooserCateView) actionView).dismissPopup();
			}
		}
	}
	
	@Override
    public View onCreateActionView() {
        View ret = null;
        // The overflow icon, its description and hasSubMenu are passed to the view once here, so
        // later calls to setOverflowItem, configureOverflowItem or setHasSubMenu do not change the
        // button of a view that already exists.
        if(useChooserView){
        	CustomChooserView chooserView = new CustomChooserView(context);
        	ret = chooserView;
        	chooserView.setCustomChooserData(items);
        	chooserView.setOnItemChooserListener(this);
        	chooserView.setExpandActivityOverflowButtonResource(overflowItem.getIconRes());
        	chooserView.setProvider(this);
        	chooserView.setExpandActivityOverflowButtonContentDescription(overflowItem.getTitleRes());
        	chooserView.setHasSubMenu(hasSubMenu);
        	
        	actionView = ret;
        }else{
        	CustomChooserCateView chooserView = new CustomChooserCateView(context);
        	ret = chooserView;
        	chooserView.setCustomChooserData(items);
        	chooserView.setOnItemChooserListener(this);
        	chooserView.setExpandActivityOverflowButtonResource(overflowItem.getIconRes());
        	chooserView.setProvider(this);
        	chooserView.setExpandActivityOverflowButtonContentDescription(overflowItem.getTitleRes());
        	chooserView.setHasSubMenu(hasSubMenu);
        	
        	actionView = ret;
        }
        
        return ret;
    }
    
    @Override
    public boolean hasSubMenu() {
        return hasSubMenu;
    }

	@Override
	public void onIndexSelected(int index) {
		// -1 stands for the overflow entry; any other index is a position in items, so the order
		// of the add calls decides which entry an index reaches.
		if (index != -1) {
			dispatchMenuItem(items.get(index));
		}else{
			dispatchMenuItem(overflowItem);
		}
	}
	
	public void clearItems(){
		if(items != null){
			items.clear();
		}
	}
	
	public void addItem(int id, int titleRes, int iconRes){
		if(items == null){
			items = new ArrayList<ChooserItem>();
		}
		ChooserItem item = new ChooserItem();
		item.setId(id);
		// The title text is resolved from the resource once, when the item is added.
		item.setTitle(context.getString(titleRes));
		item.setIconRes(iconRes);
		items.add(item);
	}

	public void addCheckableItem(int id, int titleRes, int iconRes, boolean checked){
		if(items == null){
			items = new ArrayList<ChooserItem>();
		}
		ChooserItem item = new ChooserItem();
		item.setId(id);
		item.setTitle(context.getString(titleRes));
		item.setIconRes(iconRes);
		// Only a checked item gets the check icon; an unchecked item is added with no check icon
		// set.
		if(checked){
			item.setCheckIconRes(R.drawable.ic_menu_checked);
		}
		items.add(item);
	}
	
	public void setOverflowItem(int titleRes, int iconRes){
		if(overflowItem == null){
			overflowItem = new ChooserItem();
		}
		// Unlike configureOverflowItem, this always forces the id to -1 and overwrites both the
		// title and the icon.
		overflowItem.setId(-1);
		overflowItem.setTitleRes(titleRes);
		overflowItem.setTitle(context.getString(titleRes));
		overflowItem.setIconRes(iconRes);
	}
	
	public void configureOverflowItem(int id, int titleRes, int iconRes){
		if(overflowItem == null){
			overflowItem = new ChooserItem();
		}
		overflowItem.setId(id);
		// A value of 0 or less leaves the current title or icon as it is; for example,
		// configureOverflowItem(5, 0, 0) changes only the id, to 5.
		if(titleRes > 0){
			overflowItem.setTitleRes(titleRes);
		}
		if(titleRes > 0){
			overflowItem.setTitle(context.getString(titleRes));
		}
		if(iconRes > 0){
			overflowItem.setIconRes(iconRes);
		}
	}
}
