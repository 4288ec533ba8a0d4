/*
 * Base click listener that passes a click on to onDebouncedClick unless the same view id was
 * accepted less than 500 ms ago; a click on another id always passes and becomes the new
 * reference.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

public abstract class DebouncedClickListener
    implements android.view.View.OnClickListener
{
	
    static final int CLICK_INTERVAL = 500;
    long lastClickTime;
    int lastClickViewId;
    
    public DebouncedClickListener()
    {
        super();
    }

    public abstract void onDebouncedClick(View view);

    public void onClick(View view)
    {
        if (lastClickViewId == view.getId() && Math.abs(lastClickTime - System.currentTimeMillis()) < 500L)
        {
            return;
        }
        else
        {
            lastClickTime = System.currentTimeMillis();
            lastClickViewId = view.getId();
            onDebouncedClick(view);
            return;
        }
    }
}
