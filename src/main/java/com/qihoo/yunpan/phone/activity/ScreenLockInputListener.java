/*
 * Click handler that sends the whole task to the background instead of finishing the input screen,
 * so the lock screen is still there when the task returns.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class ScreenLockInputListener implements View.OnClickListener
{
    final LockActivity.ScreenLockInputPassActivity activity;
    
    ScreenLockInputListener( LockActivity.ScreenLockInputPassActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( View v )
    {
        activity.moveTaskToBack( true );
    }
}
