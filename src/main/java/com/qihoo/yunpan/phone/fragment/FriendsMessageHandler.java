/*
 * Receives the session maps posted by FriendsDataListener and passes each one to the fragment's
 * friends adapter through setSessions, on the handler's thread.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class FriendsMessageHandler extends Handler {
    final FriendsFragment fragment;

    FriendsMessageHandler(FriendsFragment friendsfragment)
    {
        fragment = friendsfragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        Map map = (Map)message.obj;
        fragment.friendsAdapter.setSessions(map);
    }
}
