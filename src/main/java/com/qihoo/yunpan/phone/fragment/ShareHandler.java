/*
 * Delivers session status maps to the share list on the handler's looper thread; message.obj must
 * be a Map, which is what ShareResultCallback sends.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

class ShareHandler extends Handler
{

    final ShareFragment fragment;

    ShareHandler(ShareFragment sharefragment)
    {
        fragment = sharefragment;
    }

    public void handleMessage(Message message)
    {
        Map map = (Map)message.obj;
        fragment.shareAdapter.updateStatus(map);
    }
}
