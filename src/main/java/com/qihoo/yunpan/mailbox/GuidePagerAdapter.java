/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page object is the view itself,
 * which is what isViewFromObject compares.
 */
package com.qihoo.yunpan.mailbox;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {

	final MailBoxGuide guide;
	private List<View> pages;

	public GuidePagerAdapter(MailBoxGuide own, List views) {
		guide = own;
		pages = views;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same instance is added here and removed by position in destroyItem, so a view may
		// appear only once in the list.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}
}
