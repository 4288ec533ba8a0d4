/*
 * Forwards chat-session change maps to the NewFindsFragment's handler. Each callback wraps the map
 * in a pooled Message and sends it, so handling happens on the handler's thread.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Message;

import java.util.HashMap;

import com.qihoo.yunpan.core.api2.ChatSessionListener;
import com.qihoo.yunpan.core.api2.TimeStatus;

class NewFindsDataListener
    implements ChatSessionListener
{

    final NewFindsFragment fragment;

    NewFindsDataListener(NewFindsFragment newfindsfragment)
    {
        fragment = newfindsfragment;
    }

    @Override
    public void onSessionsChanged(HashMap<String, TimeStatus> hashmap)
    {
        Message message = Message.obtain(fragment.handler);
        message.obj = hashmap;
        message.sendToTarget();
    }
}
