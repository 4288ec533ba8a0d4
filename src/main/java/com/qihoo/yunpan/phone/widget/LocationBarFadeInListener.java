/*
 * Makes the given TextView visible only once the animation it is attached to ends, so the text
 * appears after that animation instead of during it.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class LocationBarFadeInListener extends AnimationEndListener
{

    final LocationBarView locationBar; 
    final TextView textView;

    LocationBarFadeInListener(LocationBarView locationBar, TextView textView)
    {
        super();
        this.locationBar = locationBar;
        this.textView = textView;
    }

    public void onAnimationEnd(Animation animation)
    {
        textView.setVisibility(View.VISIBLE);
    }
}
