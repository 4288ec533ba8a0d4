/*
 * Handles the session maps posted by NewSharesDataListener. It sums the status values into the
 * fragment's unusedIndex and dispatches that total through the manager with the argument 1. It
 * then passes the map to the share adapter and registers the state listener again.
 */
package com.qihoo.yunpan.phone.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.Collection;
import java.util.Map;

import com.qihoo.yunpan.core.api2.TimeStatus;

class NewSharesMessageHandler extends Handler {
    final NewSharesFragment fragment;

    NewSharesMessageHandler(NewSharesFragment newsharesfragment)
    {
        fragment = newsharesfragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        Map map = (Map)message.obj;
        // The total is reset first, so a null map dispatches 0; statuses of 2 and 3 dispatch 5.
        fragment.unusedIndex = 0;
        if(map != null)
        {
            for(TimeStatus timestatus : (Collection<TimeStatus>)map.values())
                fragment.unusedIndex = fragment.unusedIndex + timestatus.status;

        }
        fragment.manager.dispatch(308019201, Integer.valueOf(1), Integer.valueOf(fragment.unusedIndex));
        fragment.shareAdapter.setSessions(map);
        fragment.registerStateListener();
    }
}
