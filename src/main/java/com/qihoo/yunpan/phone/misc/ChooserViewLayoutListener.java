package com.qihoo.yunpan.phone.misc;

import android.view.ViewTreeObserver;

/**
 * Shows or dismisses the popup on layout changes depending on whether the view is shown.
 */
class ChooserViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    /**
     * Keeps the popup in step with visibility of the view on each layout pass.
     */
    final CustomChooserView view;

    ChooserViewLayoutListener(CustomChooserView view){
        this.view = view;
    }

    @Override
    public void onGlobalLayout(){
        if (view.isPopupShowing()) {
            // Dismisses the popup once the anchor view is no longer shown; otherwise shows it
            // again so it follows the new layout.
            if (!view.isShown()) {
                view.getListPopupWindow().dismiss();
            } else {
                view.getListPopupWindow().show();
                if (view.provider != null) {
                    view.provider.subUiVisibilityChanged(true);
                }
            }
        }
    }
}
