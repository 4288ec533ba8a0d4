/*
 * Asks BottomToolBar for its more-menu popup and, if it is not already showing, shows it at the
 * bar's top-left, marks the more item selected and starts the slide-in and fade-in animations.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.Gravity;
import android.widget.PopupWindow;

import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * Shows the "more" menu above the bar, sliding its items in.
 */
class ShowMoreRunnable implements Runnable {
    final BottomToolBar owner;

    ShowMoreRunnable(BottomToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PopupWindow dialog = owner.buildMoreDialog();
        // Returning early means a repeated run does not show the popup twice or restart its
        // animations.
        if (dialog.isShowing()) {
            return;
        }
        dialog.showAtLocation(owner, Gravity.TOP | Gravity.LEFT, 0, 0);
        owner.moreItem.setSelected(true);
        owner.moreContent.startAnimation(CommonUtils.createSlideInFromBottom());
        owner.moreBackground.startAnimation(CommonUtils.createFadeInAnimation());
    }
}
