/*
 * Runnable that sets MainActivity's exitPending flag back to false when it runs.
 */
package com.qihoo.yunpan.phone.activity;

class ResetMainFlagRunnable implements Runnable
{
    final MainActivity activity;
    
    ResetMainFlagRunnable( MainActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        activity.exitPending = false;
    }
}
