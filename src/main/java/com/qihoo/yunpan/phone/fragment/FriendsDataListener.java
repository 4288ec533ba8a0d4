/*
 * Forwards chat-session change maps to the FriendsFragment's handler. Each callback wraps the map
 * in a pooled Message and sends it, so the adapter update runs on the handler's thread.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Message;

import java.util.HashMap;

import com.qihoo.yunpan.core.api2.ChatSessionListener;
import com.qihoo.yunpan.core.api2.TimeStatus;

class FriendsDataListener implements ChatSessionListener {
    final FriendsFragment fragment;

    FriendsDataListener(FriendsFragment friendsfragment)
    {
        fragment = friendsfragment;
    }

    @Override
    public void onSessionsChanged(HashMap<String, TimeStatus> hashmap)
    {
        Message message = Message.obtain(fragment.handler);
        message.obj = hashmap;
        message.sendToTarget();
    }
}
