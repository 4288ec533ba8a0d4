/*
 * Click handler bound to one tab position at construction; a click switches the strip's pager to
 * that page.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

class PagerTabClickListener
    implements android.view.View.OnClickListener
{

    final PagerSlidingTabStrip strip;
    final int position;

    PagerTabClickListener(PagerSlidingTabStrip strip, int position)
    {
        super();
        this.strip = strip;
        this.position = position;
    }

    public void onClick(View v)
    {
        strip.pager.setCurrentItem(position);
    }
}
