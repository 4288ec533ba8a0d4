/*
 * Drives the two-step password setup on ScreenLockSetPassActivity when message 1001 arrives. The
 * first entry is kept as firstPassword and the user is asked again. A matching second entry is
 * saved through PasswordManager and the screen finishes with RESULT_OK; a mismatch resets
 * everything to the first step and shows an error hint.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.PasswordManager;
import com.qihoo.yunpannew.R;

class ScreenLockSetHandler extends Handler
{
    final LockActivity.ScreenLockSetPassActivity activity;
    
    ScreenLockSetHandler( LockActivity.ScreenLockSetPassActivity activity )
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage( Message msg )
    {
        switch ( msg.what )
        {
            case 1001:
                // inputCount counts completed entries: after the first entry it is 1, so the first
                // branch runs; after the second it is 2, so the comparison runs.
                activity.inputCount++;
                if ( activity.inputCount < 2 )
                {
                    activity.titleText.setText( R.string.set_password_input_second );
                    activity.hintText.setText( "" );
                    activity.firstPassword = activity.inputPassword;
                    activity.inputPassword = "";
                    activity.resetInput();
                }
                else if ( activity.inputPassword.equals( activity.firstPassword ) )
                {
                    // The screen finishes with RESULT_OK whether or not saving succeeded; only the
                    // toast differs.
                    if ( PasswordManager.savePassword( activity.firstPassword ) )
                        CommonUtils.showToastRes( activity, R.string.set_password_success );
                    else
                        CommonUtils.showToastRes( activity, R.string.operation_failed );
                    LockActivity.lockShowing.set( false );
                    activity.setResult( Activity.RESULT_OK );
                    activity.finish();
                }
                else
                {
                    // All three values go back to their starting values, so the next 1001 message
                    // is treated as a first entry again.
                    activity.inputCount = 0;
                    activity.inputPassword = "";
                    activity.firstPassword = "";
                    activity.titleText.setText( R.string.set_password_input_first );
                    activity.hintText.setText( R.string.set_password_input_error );
                    activity.resetInput();
                }
                break;
            default:
                break;
        }
    }
}
