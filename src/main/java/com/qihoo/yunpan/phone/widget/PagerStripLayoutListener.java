/*
 * Runs once after the strip's layout: it unregisters itself first, then copies the pager's current
 * item into currentPosition and scrolls that tab into place.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.ViewTreeObserver;

class PagerStripLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    final PagerSlidingTabStrip strip;

    PagerStripLayoutListener(PagerSlidingTabStrip strip)
    {
        super();
        this.strip = strip;
    }

    public void onGlobalLayout()
    {
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        strip.currentPosition = strip.pager.getCurrentItem();
        strip.scrollToChild(strip.currentPosition, 0);
    }
}
