/*
 * Adds per-action subscription, removal and dispatch of action codes with parameters to listener
 * registration.
 */
package com.qihoo.yunpan.core.manager.util;

public interface ActionDispatcher extends ListenerRegistry {
    public void addListener(ActionListener listener, int... actions);

    public void removeListener(ActionListener listener);

    public void dispatch(int action, Object... parameters);
}
