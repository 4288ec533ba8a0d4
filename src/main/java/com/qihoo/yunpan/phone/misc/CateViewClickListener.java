/*
 * Routes input for the chooser view. A tap on the view either opens its popup or reports index -1,
 * and a tap on a popup row closes the popup and reports that row. When the popup is dismissed, the
 * view's dismiss listener and provider are told.
 */
package com.qihoo.yunpan.phone.misc;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * Handles clicks, long clicks, item clicks and popup dismissal for the chooser view.
 */
class CateViewClickListener implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener{

    final CustomChooserCateView view;

    CateViewClickListener(CustomChooserCateView view){
        this.view = view;
    }
    // AdapterView.OnItemClickListener
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id){
        // The list must be backed by a CateViewAdapter, or this cast throws; type 0 is that
        // adapter's TYPE_ITEM.
        CateViewAdapter adapter = (CateViewAdapter) parent.getAdapter();
        final int itemType = adapter.getItemViewType(position);
        switch (itemType) {
            case 0: {
                // The popup is closed before the listener hears the index.
                view.dismissPopup();
                if (view.itemChooserListener != null) {
                    view.itemChooserListener.onIndexSelected(position);
                }
                break;
            }
            default:
                throw new IllegalArgumentException();
        }
    }

    // View.OnClickListener
    @Override
    public void onClick(View clickedView){
        if (view.hasSubMenu) {
            view.showPopup();
        } else {
            if (view.itemChooserListener != null) {
                // The listener gets -1 because no list row was picked.
                view.itemChooserListener.onIndexSelected(-1);
            }
        }
    }

    // View.OnLongClickListener
    @Override
    public boolean onLongClick(View clickedView){
        // Returning true marks the long press as handled, so no click follows it.
        return true;
    }

    // PopupWindow.OnDismissListener
    @Override
    public void onDismiss(){
        callDismissListener();
        if (view.provider != null) {
            view.provider.subUiVisibilityChanged(false);
        }
    }

    private void callDismissListener(){
        if (view.dismissListener != null) {
            view.dismissListener.onDismiss();
        }
    }
}
