/*
 * Forwards changed chat session statuses to the fragment's ShareHandler by wrapping the map in a
 * pooled Message. The adapter is therefore updated on the handler's thread rather than the
 * caller's.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Message;

import com.qihoo.yunpan.core.api2.ChatSessionListener;
import com.qihoo.yunpan.core.api2.TimeStatus;

import java.util.HashMap;

class ShareResultCallback implements ChatSessionListener
{
    final ShareFragment fragment;

    ShareResultCallback(ShareFragment sharefragment)
    {
        fragment = sharefragment;
    }

    public void onSessionsChanged(HashMap<String, TimeStatus> hashmap)
    {
        Message message = Message.obtain(fragment.handler);
        message.obj = hashmap;
        message.sendToTarget();
    }
}
