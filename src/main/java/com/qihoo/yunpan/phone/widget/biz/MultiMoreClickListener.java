/*
 * Toggles MultiBottomMenu's more popup. If none is showing, it rebuilds the popup, shows it
 * anchored left and bottom at the more button's height, and animates it in. Otherwise it closes it
 * through dismissMore.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class MultiMoreClickListener implements View.OnClickListener {

    final MultiBottomMenu menu;

    MultiMoreClickListener(MultiBottomMenu multibottommenu1) {
	menu = multibottommenu1;
    }

    public void onClick(View v) {
	if (menu.moreDialog == null || !menu.moreDialog.isShowing()) {
	    menu.moreButton.setSelected(true);
	    menu.buildMoreDialog();
	    int[] l = new int[2];
	    v.getLocationInWindow(l);
	    menu.moreDialog.showAtLocation(v, Gravity.LEFT | Gravity.BOTTOM, 0,
		    v.getHeight());
	    menu.moreLayout.startAnimation(CommonUtils.createSlideInFromBottom());
	    menu.moreBg.startAnimation(CommonUtils.createFadeInAnimation());
	} else {
	    menu.dismissMore();
	}
    }
}
