/*
 * Just before drawing, makes the address input's drop-down as wide as the measured recipient list.
 * It then removes itself from inputLayout's observer, and returning true lets the draw go ahead.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.ViewTreeObserver;

class SendEmailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SendEmailActivity activity;

    SendEmailPreDrawListener(SendEmailActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.emailInput.setDropDownWidth(activity.emailList.getMeasuredWidth());
        activity.inputLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
