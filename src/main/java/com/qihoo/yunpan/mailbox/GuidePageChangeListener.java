/*
 * Keeps the guide's dot indicators and its button in step with the pager. Each time a page is
 * selected, it marks the matching dot and shows the button only on the page at index 3.
 */
package com.qihoo.yunpan.mailbox;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final MailBoxGuide guide;
	final Button button;

	GuidePageChangeListener(MailBoxGuide own, Button button) {
		this.guide = own;
		this.button = button;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Dots are matched to pages by child index, so a position past the last dot leaves every
		// dot unselected.
		for (int i = 0; i < guide.dotsLayout.getChildCount(); i++) {
			if (i == position) {
				guide.dotsLayout.getChildAt(i).setSelected(true);
			}
			else {
				guide.dotsLayout.getChildAt(i).setSelected(false);
			}
		}
		if (position == 3) {
			button.setVisibility(View.VISIBLE);
		}
		else {
			button.setVisibility(View.GONE);
		}
	}

}
