/*
 * Handler bound to a NewFindsFragment that reads each message's object as a Map of session
 * statuses.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class NewFindsMessageHandler extends Handler {
    final NewFindsFragment fragment;

    NewFindsMessageHandler(NewFindsFragment newfindsfragment)
    {
        fragment = newfindsfragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        Map map = (Map)message.obj;
    }
}
