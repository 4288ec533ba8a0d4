/*
 * Feeds ViewPager page events into PagerSlidingTabStrip and then on to its delegatePageListener.
 * Scroll and scroll-state events are handled and forwarded only while followScroll is set; page
 * selection is always applied and forwarded.
 */
package com.qihoo.yunpan.phone.widget;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final PagerSlidingTabStrip strip;

    PagerPageChangeListener(PagerSlidingTabStrip strip)
    {
        super();
        this.strip = strip;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (strip.followScroll)
        {
            strip.currentPosition = position;
            strip.currentPositionOffset = positionOffset;
            // The pixel offset is the page fraction times the current tab's width, e.g. 0.5 of a
            // 200 px tab scrolls 100 px past it.
            strip.scrollToChild(position, (int) (positionOffset * (float) strip.tabsContainer.getChildAt(position).getWidth()));
            strip.invalidate();
            if (strip.delegatePageListener != null)
            {
                strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    public void onPageScrollStateChanged(int state)
    {
        if (strip.followScroll)
        {
            if (state == ViewPager.SCROLL_STATE_IDLE)
            {
                // When scrolling settles, snaps the tab row to the pager's current item with no
                // offset.
                strip.scrollToChild(strip.pager.getCurrentItem(), 0);
            }
            if (strip.delegatePageListener != null)
            {
                strip.delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    public void onPageSelected(int position)
    {
        strip.setSelectedPosition(position);
        if (strip.delegatePageListener != null)
        {
            strip.delegatePageListener.onPageSelected(position);
        }
    }
}
