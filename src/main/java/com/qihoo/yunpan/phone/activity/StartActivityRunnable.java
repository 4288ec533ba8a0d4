/*
 * Runnable that starts the given intent from MainActivity when run, so a launch can be posted to
 * run later.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;

class StartActivityRunnable implements Runnable
{
    final MainActivity activity;
    final Intent intent;
    
    StartActivityRunnable( MainActivity activity, Intent intent )
    {
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public void run()
    {
        activity.startActivity( intent );
    }
}
