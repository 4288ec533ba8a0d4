/*
 * Toggles CategoryBottomMenu's more popup. When none is showing, it builds the popup, shows it
 * above the bar with slide-in and fade-in animations, and reports the open action code. Otherwise
 * it starts the animated close.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class MoreButtonClickListener implements View.OnClickListener {

    final CategoryBottomMenu menu;

    MoreButtonClickListener(CategoryBottomMenu categorybottommenu) {
	menu = categorybottommenu;
    }

    public void onClick(View v) {
	if (menu.moreDialog == null || !menu.moreDialog.isShowing()) {
	    menu.moreButton.setSelected(true);
	    // When showMoreDialog returns false, nothing is shown or reported, but the button stays
	    // selected.
	    if (menu.showMoreDialog()) {
		int[] l = new int[2];
		v.getLocationInWindow(l);
		menu.moreDialog.showAtLocation(v, Gravity.LEFT | Gravity.BOTTOM,
			0, v.getHeight());
		menu.actionListener
			.actionPerformed(406323204);
		menu.moreLayout.startAnimation(CommonUtils
			.createSlideInFromBottom());
		menu.moreBg.startAnimation(CommonUtils.createFadeInAnimation());
	    }
	} else {
	    menu.animateMoreDismiss();
	}
    }
}
