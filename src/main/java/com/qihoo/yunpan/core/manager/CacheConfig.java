package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.MainThreadDispatcher;

/**
 * Relays the file and transfer events of the managers it is attached to (the node and group
 * managers, the transfer queue) to the screens that listen to it.
 */
public class CacheConfig extends MainThreadDispatcher implements ActionListener {

    @Override
    public Object actionPerformed(int action, Object... parameters) {
        dispatch(action, parameters);
        return null;
    }
}
