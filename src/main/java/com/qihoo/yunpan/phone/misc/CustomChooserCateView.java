/*
 * Draws an action-bar button that opens a modal dropdown list of ChooserItem entries anchored to
 * it. The constructor inflates the category layout into this view and wires one click handler to
 * the button and to the popup's item clicks and dismissal. It also registers a data observer on
 * the adapter that backs the list. The popup is created lazily and sized to the adapter's widest
 * item when it is shown, and a global layout listener is registered while it is up; dismissPopup
 * and detaching remove that listener. Attachment gates showIfAttached, and hasSubMenu gates
 * togglePopup and the button's enabled state.
 */
package com.qihoo.yunpan.phone.misc;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.actionbarsherlock.internal.widget.IcsLinearLayout;
import com.actionbarsherlock.internal.widget.IcsListPopupWindow;
import com.actionbarsherlock.view.ActionProvider;
import com.qihoo.yunpannew.R;

import java.util.List;

public class CustomChooserCateView extends ViewGroup {
	private final FrameLayout expandButton;
	private final ImageView iconView;
	private final IcsLinearLayout contentView;
	/**
	 * The same instance is added in showPopup and removed in dismissPopup and
	 * onDetachedFromWindow, so it must stay one object for the removal to match.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new CateViewLayoutListener(this);
	private final CateViewAdapter dataModel;
	private final CateViewClickListener clickHandler;
    private final int popupWidth;
    private final Context context;
    private IcsListPopupWindow listPopupWindow;
    private boolean attachedToWindow;
    PopupWindow.OnDismissListener dismissListener;
    OnIndexSelectListener itemChooserListener;
    ActionProvider provider;
    
    boolean hasSubMenu = true;	// default true;
    
	public CustomChooserCateView(Context context) {
		this(context, null);
	}
	
	public CustomChooserCateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CustomChooserCateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.abs__custom_cate_chooser_view, this, true);
		
		// Created before the button and the popup are wired, because both take this same object as
		// their listener.
		clickHandler = new CateViewClickListener(this);
		
		contentView = (IcsLinearLayout) findViewById(R.id.abs_custom_chooser_view_content);
		
		expandButton = (FrameLayout) findViewById(R.id.abs_expand_custom_button);
        expandButton.setOnClickListener(clickHandler);
        expandButton.setBackgroundResource(R.drawable.filelist_transfer_bg_suc);

        iconView = (ImageView) expandButton.findViewById(R.id.abs__image);
        
        dataModel = new CateViewAdapter(this);
        dataModel.registerDataSetObserver(new CateViewDataObserver(this));
        
        Resources resources = context.getResources();
        // The larger of half the screen width and the preference-dialog dimension; on a
        // 1080-pixel-wide screen with a smaller dimension, this gives 540.
        this.popupWidth = Math.max(resources.getDisplayMetrics().widthPixels / 2,
                resources.getDimensionPixelSize(R.dimen.abs__config_prefDialogWidth));
	}
	
	public void setCustomChooserData(List<ChooserItem> list){
		dataModel.setItems(list);
		// A showing popup is closed and reopened so that showPopup measures the width of the new
		// items again; a hidden popup picks them up on its next show.
		if(isPopupShowing()){
			dismissPopup();
			showIfAttached();
		}
	}
	
	public void setOnItemChooserListener(OnIndexSelectListener listener){
		itemChooserListener = listener;
	}
	
	public void setExpandActivityOverflowButtonResource(int resId){
		iconView.setImageResource(resId);
	}
	
	public void setExpandActivityOverflowButtonContentDescription(int resId){
		CharSequence contentDescription = context.getString(resId);
        iconView.setContentDescription(contentDescription);
	}
	
	public void setProvider(ActionProvider provider){
		this.provider = provider;
	}
	
	/**
     * Shows the popup window if it is not showing yet and the view is
     * attached to a window.
     *
     * @return True if the popup was shown.
     *
     * @see #isPopupShowing()
     */
	public boolean showIfAttached(){
		boolean result = false;
		// Returns false without showing when the popup is already up or the view is detached, for
		// example after onDetachedFromWindow has cleared the flag.
		if (!isPopupShowing() && attachedToWindow) {
			showPopup();
			result = true;
		}
		
		return result;
	}
	
	/**
     * Shows the popup window.
     *
     * @see #isPopupShowing()
     */
	final void showPopup() {
        if (dataModel == null){
            throw new IllegalStateException("No data model. Did you call #setDataModel?");
        }
        
        // Added on every call, including the repeat calls that onLayout makes while the popup is
        // showing.
        getViewTreeObserver().
        	addOnGlobalLayoutListener(layoutListener);
        
        final IcsListPopupWindow popupWindow = getListPopupWindow();
        
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.abs__yunpan_menu_dropdown_panel_holo_dark));
        
        // The width, the show and the provider notification happen only when the popup is not yet
        // up; a repeat call only refreshes the listener and the background.
        if (!popupWindow.isShowing()) {
            popupWindow.setContentWidth(dataModel.measureMaxItemWidth());
            popupWindow.show();
            if (provider != null) {
                provider.subUiVisibilityChanged(true);
            }
            popupWindow.getListView().setContentDescription(context.getString(
                    R.string.abs__activitychooserview_choose_application));
        }
    }
	
	public boolean dismissPopup(){
		// When nothing is showing, this does nothing; the result is true in both cases.
		if (isPopupShowing()) {
            getListPopupWindow().dismiss();
            ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.
                	removeGlobalOnLayoutListener(layoutListener);
            }
        }
        return true;
	}
	
	/**
     * Gets whether the popup window is shown.
     *
     * @return True if the popup is shown.
     *
     * @see #showPopup()
     */
	public boolean isPopupShowing(){
		// Querying this creates the popup window if it does not exist yet.
		return getListPopupWindow().isShowing();
	}
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The removal is guarded because a ViewTreeObserver that is no longer alive rejects calls.
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeGlobalOnLayoutListener(layoutListener);
        }
        attachedToWindow = false;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured with the parent's width spec and an exact height equal to the
        // offered height, and this view takes the content's measured size as its own.
        IcsLinearLayout content = contentView;

        // Measure the hosted views.
        measureChild(content, widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));

        // Measure ourselves.
        setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IcsLinearLayout content = contentView;

        // Lay out the hosted views.
        content.layout(0, 0, r - l, b - t);

        // Refresh the popup if it is showing, otherwise make sure it is dismissed.
        if (getListPopupWindow().isShowing()) {
            showPopup();
        } else {
            dismissPopup();
        }
    }
    
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }
    
    public void setHasSubMenu(boolean hasSubMenu) {
    	this.hasSubMenu = hasSubMenu;
    	
    	updateButtonState();
    }
    
	public void togglePopup() {
		// With hasSubMenu false, a toggle leaves the popup unchanged.
		if (hasSubMenu){
			if (!getListPopupWindow().isShowing()) {
				showPopup();
			} else {
				dismissPopup();
			}
		}
	}
    
    final IcsListPopupWindow getListPopupWindow() {
        // Built once and reused; it uses dataModel as its adapter and clickHandler for item clicks
        // and dismissal, and it is modal and anchored to this view.
        if (listPopupWindow == null) {
            listPopupWindow = new IcsListPopupWindow(getContext());
            listPopupWindow.setAdapter(dataModel);
            listPopupWindow.setAnchorView(CustomChooserCateView.this);
            listPopupWindow.setModal(true);
            listPopupWindow.setOnItemClickListener(clickHandler);
            listPopupWindow.setOnDismissListener(clickHandler);
        }
        return listPopupWindow;
    }
    
    final void updateButtonState() {
    	// The button is disabled only when the adapter is empty and a sub-menu is expected: 0
    	// items with hasSubMenu true disables it, while 0 items with hasSubMenu false, or 3 items
    	// either way, enable it.
    	if (dataModel.getCount() <= 0 && hasSubMenu){
    		expandButton.setEnabled(false);
    	}else{
    		expandButton.setEnabled(true);
    	}
    	
    	// A background resource of 0 removes the content's background, and every call also clears
    	// all of its padding.
    	contentView.setBackgroundResource(0);
    	contentView.setPadding(0, 0, 0, 0);
    }
}
