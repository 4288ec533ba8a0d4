/*
 * Scrolls the location bar's scrollView to its right end (66 is View.FOCUS_RIGHT), and skips this
 * when scrollView is null.
 */
package com.qihoo.yunpan.phone.widget;

class FileLocationBarScroller
    implements Runnable
{
    final FileLocationBarView locationBar;

    FileLocationBarScroller(FileLocationBarView locationBar)
    {
        super();
        this.locationBar = locationBar;
    }

    public void run()
    {
        if (locationBar.scrollView != null)
            locationBar.scrollView.fullScroll(66);
    }
}
