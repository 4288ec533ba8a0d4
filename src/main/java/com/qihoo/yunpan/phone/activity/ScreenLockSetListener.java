/*
 * Click handler that abandons password setup by finishing ScreenLockSetPassActivity without
 * setting a result here.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class ScreenLockSetListener implements View.OnClickListener
{
    final LockActivity.ScreenLockSetPassActivity activity;
    
    ScreenLockSetListener( LockActivity.ScreenLockSetPassActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick( View v )
    {
        activity.finish();
    }
}
