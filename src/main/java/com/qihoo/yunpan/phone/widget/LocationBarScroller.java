/*
 * Calls fullScroll with View.FOCUS_RIGHT (value 66) on the location bar's containerWrapper, doing
 * nothing while it is null.
 */
package com.qihoo.yunpan.phone.widget;

class LocationBarScroller
    implements Runnable
{
    final LocationBarView locationBar;

    LocationBarScroller(LocationBarView view)
    {
        super();
        locationBar = view;
    }

    public void run()
    {
        if (locationBar.containerWrapper != null)
        {
            locationBar.containerWrapper.fullScroll(66);
        }
    }
}
