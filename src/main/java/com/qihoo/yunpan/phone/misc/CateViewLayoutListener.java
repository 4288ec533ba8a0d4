/*
 * Keeps an open popup in step with its view on every global layout. The popup is dismissed once
 * the view is no longer shown; otherwise it is shown again and the provider is told the sub UI is
 * visible.
 */
package com.qihoo.yunpan.phone.misc;

import android.view.ViewTreeObserver;

class CateViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final CustomChooserCateView view;

    CateViewLayoutListener(CustomChooserCateView view){
        this.view = view;
    }

    @Override
    public void onGlobalLayout(){
        if (view.isPopupShowing()) {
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
