/*
 * GL click handler for the left tab button. It looks up the left scroll tab inside the owning
 * fragment's list view. Only if that view exists does it swap the two tab backgrounds, so the left
 * one is drawn pressed and the right one normal. It then fires that view's own click, so the
 * list-side tab does the actual work.
 */
package com.qihoo.yunpan.album.fragment;

import android.view.View;

import com.fenredex.api.ui.OnGLClickListener;
import com.fenredex.api.ui.GLView;
import com.qihoo.yunpannew.R;

class LeftTabClickListener implements OnGLClickListener {

	final TabButtonsLayout tabs;
	final PhotoTimeLineFragmentEx owner;

	LeftTabClickListener(TabButtonsLayout tabs, PhotoTimeLineFragmentEx owner) {
		this.tabs = tabs;
		this.owner = owner;
	}

	@Override
	public void onClick(GLView view) {
		View leftTab = tabs.owner.listView.findViewById(R.id.scroll_tab_left);
		if (leftTab != null) {
			tabs.leftTab.setBackground(tabs.context, R.drawable.delog_btn_pressed, true);
			tabs.rightTab.setBackground(tabs.context, R.drawable.delog_btn_normal, true);
			leftTab.performClick();
		}
	}

}
