/*
 * Checks the entered lock password when message 1001 arrives and tracks the remaining attempts in
 * a static counter on ScreenLockInputPassActivity. A match resets the counter to 5, marks the lock
 * as no longer showing and closes the screen. A miss decrements the counter and either clears the
 * input and shows a hint, or, once no attempts remain, resets the lock, clears the stored password
 * and logs out.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.PasswordManager;
import com.qihoo.yunpannew.R;

class ScreenLockInputHandler extends Handler
{
    final LockActivity.ScreenLockInputPassActivity activity;
    
    ScreenLockInputHandler( LockActivity.ScreenLockInputPassActivity activity )
    {
        // The no-argument Handler constructor binds to the looper of the creating thread, so this
        // handler must be created on a thread that has one, such as the UI thread.
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage( Message msg )
    {
        switch ( msg.what )
        {
            case 1001:
                if ( PasswordManager.checkPassword( activity.inputPassword ) )
                {
                    // The counter is static, so it persists across instances of the input screen
                    // and must be reset here on success.
                    LockActivity.ScreenLockInputPassActivity.remainingAttempts = 5;
                    LockActivity.lockShowing.set( false );
                    activity.finish();
                }
                else
                {
                    LockActivity.ScreenLockInputPassActivity.remainingAttempts -= 1;
                    // Example: starting from 5, a miss leaves 4 and the hint shows 4; from 2, a
                    // miss leaves 1 and the last-chance hint appears; from 1, a miss leaves 0 and
                    // the logout branch runs.
                    if ( LockActivity.ScreenLockInputPassActivity.remainingAttempts > 1 )
                    {
                        activity.inputPassword = "";
                        activity.resetInput();
                        activity.hintText.setText( activity.getString( R.string.set_password_change_error1,
                                LockActivity.ScreenLockInputPassActivity.remainingAttempts ) );
                    }
                    else if ( LockActivity.ScreenLockInputPassActivity.remainingAttempts == 1 )
                    {
                        activity.inputPassword = "";
                        activity.resetInput();
                        activity.hintText.setText( R.string.set_password_change_error2 );
                    }
                    else
                    {
                        // no attempts left: clear the password and log out
                        LockActivity.resetLock();
                        // The lock state is reset before the stored password is cleared, and
                        // logout comes last.
                        PasswordManager.savePassword( "" );
                        GlobalManager.getInstance().logout( activity, true );
                    }
                }
                break;
            // Any other message code is ignored.
            default:
                break;
        }
    }
}
