package com.qihoo.yunpan.core.manager.util;

/**
 * Registers a listener with no action filter.
 */
public interface ListenerRegistry {
    public void addListener(ActionListener listener);
}
