/*
 * Dismisses BottomToolBar's more-menu popup through CommonUtils when the animation this listener
 * is attached to ends.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;
import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * Closes the "more" menu once its hide animation ends.
 */
class ToolBarAnimListener extends AnimationEndListener {
    final BottomToolBar owner;

    ToolBarAnimListener(BottomToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The dismiss is skipped when the popup was never built or is already hidden.
        if (owner.moreDialog != null && owner.moreDialog.isShowing()) {
            CommonUtils.dismissPopupSafely(owner.moreDialog, owner.context);
        }
    }
}
