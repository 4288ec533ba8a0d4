/*
 * Click handler that closes the screen-lock close activity when its view is tapped.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class ScreenLockCloseListener implements View.OnClickListener
{
    final LockActivity.ScreenLockCloseActivity activity;
    
    ScreenLockCloseListener( LockActivity.ScreenLockCloseActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( View v )
    {
        activity.finish();
    }
}
