/*
 * Forwards chat-session change maps to the NewSharesFragment's handler. Each callback wraps the
 * map in a pooled Message and sends it, so NewSharesMessageHandler processes it on its own thread.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Message;

import java.util.HashMap;

import com.qihoo.yunpan.core.api2.ChatSessionListener;
import com.qihoo.yunpan.core.api2.TimeStatus;

class NewSharesDataListener
    implements ChatSessionListener
{

    final NewSharesFragment fragment;

    NewSharesDataListener(NewSharesFragment newsharesfragment)
    {
        fragment = newsharesfragment;
    }

    @Override
    public void onSessionsChanged(HashMap<String, TimeStatus> hashmap)
    {
        Message message = Message.obtain(fragment.handler);
        message.obj = hashmap;
        message.sendToTarget();
    }
}
