/*
 * Handles messages for the post editing screens. Message 1001 makes the album manager dispatch an
 * event with no arguments and then closes the activity; other messages are ignored.
 */
package com.qihoo.yunpan.friendscircle;

import android.os.Handler;
import android.os.Message;

class EditSNSHandler extends Handler
{
    final EditSNSBase activity;
    
    EditSNSHandler(EditSNSBase activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1001:
                activity.manager.getAlbumManager().dispatch(314572804, new Object[0]);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
